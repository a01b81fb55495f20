/*
 * Groups, under one subject id and name, a list of SubjectQuestionStatisticData_Detail rows that
 * starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目分类科目统计对象
 */

public class SubjectQuestionStatisticData {
    public String SubjectId;//科目ID
    public String SubjectName;//科目名称
    public List<SubjectQuestionStatisticData_Detail> subjectQuestionStatisticData_details = new ArrayList<>();
}
