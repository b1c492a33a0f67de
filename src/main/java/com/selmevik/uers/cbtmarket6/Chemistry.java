package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Chemistry.txt.
public class Chemistry extends NovelQuestionsObj {}
