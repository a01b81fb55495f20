/*
 * Extends BaseEntry with two string settings and two lists. The constructor creates both lists
 * empty, so callers can append to them right after construction.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Knowledges extends BaseEntry implements Serializable {
	public String IsShow;//0:不显示　1：显示
	public String PeriodId;//学段默认选中的
	public List<KnowledgeList> knowledgeLists;
	public List<PeriodList> periods;

	public Knowledges(){
		knowledgeLists = new ArrayList<>();
		periods = new ArrayList<>();
	}
}
