/*
 * Holds a result code, a message, a time string and a list of GetProfit entries. The constructor
 * creates that list empty, so it is non-null until reassigned.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

public class GetProfitBase {
	public int ResultType;
	public String Message;
	public List<GetProfit> getProfits;
	public String time;
	
	public GetProfitBase(){
		getProfits = new ArrayList<>();
	}
}
