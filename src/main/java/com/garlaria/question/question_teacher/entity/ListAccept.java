/*
 * Extends BaseEntry with an Items list of MyFragmentDetail rows, which the constructor creates
 * empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

//我的接单列表
public class ListAccept extends BaseEntry{
	public ArrayList<MyFragmentDetail> Items;
	
	public ListAccept(){
		Items = new ArrayList<>();
	}
}
