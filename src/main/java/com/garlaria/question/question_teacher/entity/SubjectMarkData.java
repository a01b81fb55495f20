package com.garlaria.question.question_teacher.entity;

/**
 * 科目成绩对象
 */

public class SubjectMarkData {
    public String SubjectId;//科目ID
    public String SubjectName;//科目名称
    /**
     * An int, so a missing score reads as 0.
     */
    public int Score;//科目成绩
}
