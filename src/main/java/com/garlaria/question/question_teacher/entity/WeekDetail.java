/*
 * One weekly slot held entirely as strings, counts included: teacher, subject and grade data, time
 * text, weekday, student ids and names, begin and end times in two forms, and ids.
 */
package com.garlaria.question.question_teacher.entity;

public class WeekDetail {

    public String Id;
    public String OrderCount;//订单数量
    public String NewOrderCount;//新订单数量
    public String TeacherHead;
    public String UserCount;//预约学生数量
    public String TeacherName;
    public String SubjectName;
    public String GradeName;
    public String TimeDesc;//时间段

    public String WeekDay;
    public String StudentUserIds;
    public String StudentNames;
    public String UserId;

    public String BeginTimeStr;//开始时间
    public String EndTimeStr;
    public String SubjectId;
    public String GradeId;
    public String BeginTime;
    public String EndTime;

}
