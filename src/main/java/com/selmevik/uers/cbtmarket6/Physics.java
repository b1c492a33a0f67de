package com.selmevik.uers.cbtmarket6;

// The exam of one subject: its questions come from assets/Physics.txt.
public class Physics extends NovelQuestionsObj {}
