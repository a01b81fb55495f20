/*
 * Adds page counters held as strings to BaseEntry, plus an Items list that starts empty rather
 * than null.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class GetCourseList extends BaseEntry {
	public String Page;
	public String Total;
	public String TotalPage;
	public ArrayList<GetCourseListDetail> Items = new ArrayList<>();
}
