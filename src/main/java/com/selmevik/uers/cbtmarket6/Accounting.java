package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Accounting.txt.
public class Accounting extends NovelQuestionsObj {}
