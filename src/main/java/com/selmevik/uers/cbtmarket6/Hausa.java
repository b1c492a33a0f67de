package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Hausa.txt.
public class Hausa extends NovelQuestionsObj {}
