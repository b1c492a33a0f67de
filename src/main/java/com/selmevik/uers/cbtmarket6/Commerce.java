package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Commerce.txt.
public class Commerce extends NovelQuestionsObj {}
