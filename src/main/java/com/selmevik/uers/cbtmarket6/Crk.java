package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Crk.txt.
public class Crk extends NovelQuestionsObj {}
