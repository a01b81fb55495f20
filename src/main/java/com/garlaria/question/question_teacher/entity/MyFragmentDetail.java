/*
 * Holds one question item from the list in MyFragmentEntry.Items as public fields. Nearly every
 * value is kept as a String, including ids and times, and only AudiosTime is an int. isPlay starts
 * as false.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

public class MyFragmentDetail implements Serializable {
    public String Id;
    public String UserId;
    public String UserName;
    public String YXAccid;
    public String Head;
    public String QuestionState;
    public String PeriodId;
    public String GradeText;
    public String SubjectText;
    public String KnowledgeName;
    public String Images;
    public String Audios;
    public int AudiosTime;
    public String Infos;
    public String CreateTime;
    public String AcceptTime;
    public String FinishTime;
    public String CardTypeImg;
    public boolean isPlay=false;//是否正处于播放状态
}
