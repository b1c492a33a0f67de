package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Literature.txt.
public class Literature extends NovelQuestionsObj {}
