/*
 * Extends BaseEntry with a student's profile strings, a question count and an order count
 * defaulting to 0, and lists of SubjectMarkData, ClassifyStatisticData and
 * SubjectQuestionStatisticData.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生问答主页信息的实体类
 */

public class StudentInfo extends BaseEntry{
    public String UserId; //用户id
    public String StudentName; //姓名
    public String StudentSex; //性别
    public String StudentHead; //头像
    public String SchoolName; //学校
    public String GradeName; //年级
    public int QuestionCount;//答疑问题数量
    public int OrderCount;//试听课程总数
    /**
     * Each of the three lists starts empty, never null at construction.
     */
    public List<SubjectMarkData> subjectMarkDatas = new ArrayList<>();
    public List<ClassifyStatisticData> classifyStatisticData = new ArrayList<>();
    public List<SubjectQuestionStatisticData> subjectQuestionStatisticData = new ArrayList<>();

}
