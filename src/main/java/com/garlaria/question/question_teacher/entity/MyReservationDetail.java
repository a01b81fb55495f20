/*
 * Holds one booked-course row as public String fields. This includes fields whose sample values
 * are numbers, such as Id, PeriodId and States, so numeric checks need parsing or a string
 * comparison.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

/**
 * 我预约的老师详细
 */

public class MyReservationDetail implements Serializable {

    public String Id;           // 1,
    /**
     * The Str fields sit next to their raw counterparts and are set separately; nothing here keeps
     * them in step.
     */
    public String CreateTimeStr;
    public String CreateTime;
    public String OrderCardId;   // 上课卡id
    public String UserId;
    public String StudentHead;   //"StudentHead": "",
    public String StudentName;
    public String TeacherUserId;
    public String TeacherHead;
    public String TeacherName;

    /**
     * Several class periods arrive in this one string; nothing here splits or parses it.
     */
    public String CourseTimeInfo; //"CourseTimeInfo": "第1节(1:00-2:00),第3节(10:00-12:00)",
    public String CourseId ;     // 1,
    public String CourseBeginTime;
    public String    CourseBeginTimeStr;// 1,
    public String PeriodId;      //"PeriodId": 1,
    public String GradeId;       // 1,
    public String GradeName; //"GradeName": "一年级",
    public String SubjectId;    //"SubjectId": 1,
    public String SubjectName; //"SubjectName": "语文",
    public String States;  //"States": 5,
    public String RejReason;  //"RejReason": "备注",
    public String Infos ;       //"Infos": "多啥",
    public String Images ;       //"Images": "",
    /**
     * Stored beside States, with nothing keeping the two in step.
     */
    public String StatesName;  //"StatesName": "待收款",
    public String ProvinceId ;    //"ProvinceId": 3,
    public String CityId;        //"CityId": 44,
    public String DistrictId ;      //"DistrictId": 484
}
