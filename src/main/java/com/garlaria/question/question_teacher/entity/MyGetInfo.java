package com.garlaria.question.question_teacher.entity;

/**
 * 我的教师资料信息
 */

public class MyGetInfo extends BaseEntry {
    /**
     * Every field here is a String, even counts and flags such as IsDel and AnswerCount, so
     * numeric use needs parsing and a guard for null or empty text.
     */
    public String UserId; //用户ID
    public String TeacherHead; //教师头像
    public String TeacherName; //教师姓名
    public String CreateTime; //创建时间
    public String TeacherTypeName; //教师类型
    public String SubjectName; //科目
    public String PeriodName; //学段 专业方向
    public String GradeName; //年级方向
    public String GradeSubject; //学科
    public String Score; //超级星值
    public String Education; //教育程度
    public String BoardCount; //获得板书数
    public String BoardTimes; //被点赞的板书次数
    public String TeachingAge; //教学年限
    public String TeachingExp; //教学经历
    public String Profiles; //个人简介
    public String AnswerCount; //历史解答总数
    public String NowAnswerCount; //实时解答总数
    public String IsDel; //是否删除
    public String TeacherStates; //是否在线
    public String SchoolName; //学校名称
    public String Honor; //荣誉奖项
    public String CollectionCount; //收藏数量
    public String IsCollection; //收藏
    public String AllScore; //总星值

}
