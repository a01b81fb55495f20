/*
 * Holds a teacher's public profile: head image, name, honor, education and experience text,
 * scores, collection state, grade, subject, school and answer counts. BoardCount and BoardTimes
 * are ints defaulting to 0; the other counts and scores are strings and need parsing before
 * arithmetic.
 */
package com.garlaria.question.question_teacher.entity;

public class TeacherIntroduce {

    public String UserId;
    public String TeacherHead;
    public String TeacherName;
    public String Honor;
    public String Education;
    public String TeachingExp;
    public String CreateTime;
    public String AllScore;
    public String IsDel;
    public String Score;
    public int BoardCount;
    public int BoardTimes;
    public String CollectionCount;
    public String SubjectName;
    public String GradeName;
    public String GradeSubject;
    public String TeacherTypeName;
    public String TeachingAge;
    public String TeacherStates;
    public String PeriodName;
    public String SchoolName;
    public String IsCollection;
    public String NowAnswerCount;
    public String AnswerCount;
    public String YXAccid;
    public String Profiles;
}
