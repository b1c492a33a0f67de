package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Agriculture.txt.
public class Agriculture extends NovelQuestionsObj {}
