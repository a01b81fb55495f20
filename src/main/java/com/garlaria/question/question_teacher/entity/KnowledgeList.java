/*
 * Serializable key/value strings plus an isChoose flag that starts false.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

public class KnowledgeList implements Serializable{
	public String Key;
	public String Value;
	public boolean isChoose;
}
