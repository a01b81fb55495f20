/*
 * Five public String fields with no methods; each value stays null until it is assigned directly.
 */
package com.garlaria.question.question_teacher.entity;

public class Children {
	public String StudentId;
	public String StudentName;
	public String IdCard;
	public String RealtionName;
	public String RelationId;
}
