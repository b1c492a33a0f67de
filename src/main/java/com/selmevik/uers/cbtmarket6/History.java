package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/History.txt.
public class History extends NovelQuestionsObj {}
