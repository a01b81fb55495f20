/*
 * Holds one news entry. Values whose samples are numbers, such as Type, IsRead, UserId and IsDel,
 * are stored as strings, so checks on them compare text.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class NewsGetListDetail {
    public String Type;            //"Type": 1,
    public String CreateTime;       //"CreateTime": "0001-01-01 00:00:00",
    public String CreateTimeStr;    //"CreateTimeStr": "0001年01月01日   00:00:00",
    public String IsRead;           //"IsRead": 0,
    public String Title;            //"Title": "预约提醒",
    public String Contents;         //"Contents": "标题标题标签",
    public String Image;            //"Image": "",
    public String UserId;           //"UserId": 0,
    public String UserTypeId;       //"UserTypeId": 0,
    /**
     * Each entry can carry its own reservation details; the list starts empty, so iterating it
     * needs no null check unless it is replaced.
     */
    public ArrayList<MyReservationDetail> OrderDesc = new ArrayList<>();
    public String IsDel;            //"IsDel": 0,
    public String TypeAboutId;      //"TypeAboutId": 0
}
