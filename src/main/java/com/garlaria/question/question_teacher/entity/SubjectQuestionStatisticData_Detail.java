/*
 * One count row keyed by a type id and a subject id; Count defaults to 0.
 */
package com.garlaria.question.question_teacher.entity;

/**
 * 题目分类科目统计对象
 */

public class SubjectQuestionStatisticData_Detail {
    public String TypeId;//题目分类ID
    public String SubjectId;
    public String SubjectName;//题目分类名称
    public int Count;//题目数量
}
