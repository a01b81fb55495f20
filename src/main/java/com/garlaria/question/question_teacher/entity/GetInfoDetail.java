/*
 * Holds the same profile strings as GetInfo, minus GradeName, SubjectName and TeacherTypeName. It
 * does not extend BaseEntry, so it has no result code or message.
 */
package com.garlaria.question.question_teacher.entity;

public class GetInfoDetail {
    public String UserId;
    public String SchoolName;
    public String GradeSubject;
    public String TeachingAge;
    public String Score;
    public String Honor;
    public String Profiles;
    public String TeachingExp;
    public String IsDel;
    public String Education;
    public String CreateTime;
    public String NowAnswerCount;
    public String AnswerCount;
    public String CollectionCount;
}
