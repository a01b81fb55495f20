/*
 * One history row held entirely as public strings, so ids, scores and times must be parsed by
 * callers. Pairs such as CreateTime/CreateTimeStr, CourseBeginTime/CourseBeginTimeStr and
 * States/StatesName are set independently, and nothing here keeps them in step.
 */
package com.garlaria.question.question_teacher.entity;

public class GetHistoryDetail {
	public String OrderCardId;
	public String UserId;
	public String CourseId;
	public String TeacherUserId;
	public String CreateTime;
	public String CreateTimeStr;
	public String Score;
	public String States;
	public String SubjectId;
	public String SubjectName;
	public String PeriodId;
	public String GradeId;
	public String CourseBeginTimeStr;
	public String CourseBeginTime;
	public String CourseTimeInfo;
	public String TeacherHead;
	public String StudentHead;
	public String CityId;
	public String DistrictId;
	public String ProvinceId;
	public String Infos;
	public String Images;
	public String RejReason;
	public String KnowledgeName;
	public String TeacherName;
	public String StudentName;
	public String GradeName;
	public String StatesName;
	public String Id;
}
