package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/English2017.txt.
public class English2017 extends NovelQuestionsObj {}
