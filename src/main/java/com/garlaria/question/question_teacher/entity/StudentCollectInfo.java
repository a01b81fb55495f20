/*
 * One student's id, grade, period, user id, head image, name and sex, all strings starting null.
 */
package com.garlaria.question.question_teacher.entity;

public class StudentCollectInfo {
    public String Id;
    public String GradeName;
    public String PeriodName;
    public String UserId;
    public String StudentHead;
    public String StudentName;
    public String StudentSex;
}
