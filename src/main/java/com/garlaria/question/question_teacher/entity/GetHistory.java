/*
 * Adds page counters held as strings to BaseEntry, plus an Items list of GetHistoryDetail rows
 * that starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class GetHistory extends BaseEntry {
	public String Page;
	public String Total;
	public String TotalPage;
	public ArrayList<GetHistoryDetail> Items = new ArrayList<>();
}
