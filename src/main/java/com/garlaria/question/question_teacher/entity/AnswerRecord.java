/*
 * A page of MyFragmentDetail items; page counts stay strings and Items starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class AnswerRecord extends BaseEntry{
	public String Page;
	public String TotalCount;
	public String TotalPage;
	public ArrayList<MyFragmentDetail> Items = new ArrayList<MyFragmentDetail>();
}
