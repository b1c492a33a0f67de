package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Government.txt.
public class Government extends NovelQuestionsObj {}
