/*
 * Holds one course slot entirely as strings, counts included, so UserCount or OrderCount must be
 * parsed before any arithmetic; it also carries teacher, subject and grade data, two forms of
 * begin and end time, weekday, teacher type, and student ids and names.
 */
package com.garlaria.question.question_teacher.entity;

/**
 * 老师试听课程
 */

public class TeacherCourse {
    public String Id;
    public String TeacherHead;//头像地址
    public String TeacherName;//老师名字
    public String GradeName;//年级
    public String SubjectName;//科目
    public String UserId;
    public String SubjectId;
    public String GradeId;
    public String BeginTime;
    public String EndTime;
    public String BeginTimeStr;
    public String EndTimeStr;
    public String TimeDesc;
    public String WeekDay;
    public String TeacherTypeId;
    public String TeacherTypeName;
    public String UserCount;//已经预约数量
    public String CardCount;//课时包的总数量
    public String NewOrderCount;//必过班剩余数量
    public String OrderCount;//剩余数量
    public String StudentUserIds;
    public String StudentNames;
}
