package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Mathematics.txt.
public class Mathematics extends NovelQuestionsObj {}
