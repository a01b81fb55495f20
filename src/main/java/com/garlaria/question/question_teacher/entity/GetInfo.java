/*
 * Extends BaseEntry with profile fields kept as strings, including counts such as AnswerCount that
 * must be parsed before use. These fields sit on the object itself, beside BaseEntry's String
 * AppendData, not inside it.
 */
package com.garlaria.question.question_teacher.entity;

public class GetInfo extends BaseEntry {
    public String UserId;
    public String SchoolName;
    public String GradeName;
    public String GradeSubject;
    public String TeachingAge;
    public String Score;
    public String Honor;
    public String Profiles;
    public String TeacherTypeName;
    public String TeachingExp;
    public String IsDel;
    public String Education;
    public String SubjectName;
    public String CreateTime;
    public String NowAnswerCount;
    public String AnswerCount;
    public String CollectionCount;
}
