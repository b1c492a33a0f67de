package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Biology.txt.
public class Biology extends NovelQuestionsObj {}
