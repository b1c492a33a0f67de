package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Geography.txt.
public class Geography extends NovelQuestionsObj {}
