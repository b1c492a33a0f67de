package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/English.txt.
public class English extends NovelQuestionsObj {}
