/*
 * Four public string fields with no methods; all of them start null.
 */
package com.garlaria.question.question_teacher.entity;

public class GetProfit {
	public String name;
	public String type;
	public String data;
	public String Image;
}
