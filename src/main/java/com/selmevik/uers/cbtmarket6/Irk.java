package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Irk.txt.
public class Irk extends NovelQuestionsObj {}
