/*
 * Public fields for one question: student and teacher names and head images, ids, image and audio
 * strings with an int audio length, time, grade, subject and knowledge text, and a reply list that
 * starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情实体
 */

public class QuestionDetail {
    public String Head;//头像地址
    public String THead;//老师头像地址
    public String UserId;
    public String Id;
    public String YXAccid;//登录云信的账号
    public String TUserName;
    public String UserName;//学生姓名
    public String Images;//图片
    public String Audios;//语音
    public int AudiosTime;//语音时长
    public String CreateTime;//提交时间
    public String GradeText;//年级
    public String SubjectText;
    public String KnowledgeName;//知识点
    public String IsShowScore;//是否展示积分

    public String Infos;

    public List<QuestionReplyList> list_replay=new ArrayList<>();




}
