package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Economics.txt.
public class Economics extends NovelQuestionsObj {}
