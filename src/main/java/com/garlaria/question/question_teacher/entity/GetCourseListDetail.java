package com.garlaria.question.question_teacher.entity;

/**
 * Every field is a String, including the ids, counts and times the note lists as int or datetime.
 * Callers must parse them, and a missing value is null, not 0.
 */
public class GetCourseListDetail {
	/*Id	int	排课Id
	UserId	int	老师Id
	StudentUserIds	string	学生Id。以逗号分隔，如1,2,3,4
	StudentNames	string	学生姓名。以逗号分隔，如张三,李四,王五
	SubjectId	int	科目Id
	SubjectName	string	科目名称
	GradeId	int	年级Id
	GradeName	string	年级名称
	TeacherName	string	老师名称
	UserCount	int	从老师角度看，排课的老师总数
	OrderCount	int	从老师角度看，排课的订单总数
	NewOrderCount 从老师角度看，待确认的订单总数
	BeginTime	datetime	开始时间
	BeginTimeStr	string	开始时间，如12:30
	EndTime	datetime	结束时间
	EndTimeStr	string	结束时间，如14:30
	TeacherHead	string	导师头像
	YearStr	string	已废弃，无需理会
	MonthStr	string	已废弃，无需理会
	DayStr	string	已废弃，无需理会*/
	public String Id;
	public String UserId;
	public String StudentUserIds;
	public String StudentNames;
	public String SubjectId;
	public String SubjectName;
	public String GradeId;
	public String BeginTime;
	public String BeginTimeStr;
	public String EndTime;
	public String EndTimeStr;
	public String TeacherHead;
	public String YearStr;
	public String MonthStr;
	public String DayStr;
	public String TeacherName;
	public String GradeName;
	public String UserCount;
	public String OrderCount;
	public String NewOrderCount;
}
