/*
 * Pairs a state code string with a day string, both public and unchecked.
 */
package com.garlaria.question.question_teacher.entity;

public class GetUserMonthStatisticDetail {
	/*
	 * 状态	string	1：进行中/已满,2：未确认,3：未开始,4：已完成,5：已取消
	 */
	public String States;
	/**
	 * Kept as a string, like States, so callers must parse it.
	 */
	public String Day;
}
