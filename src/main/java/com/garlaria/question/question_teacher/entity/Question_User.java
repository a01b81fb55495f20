/*
 * Extends BaseEntry with string ids and names for a user's room, region, period, subjects, school
 * and classes; every field stays null until assigned.
 */
package com.garlaria.question.question_teacher.entity;

public class Question_User extends BaseEntry{
	public String UserId;
	public String RoomCode;
	public String CityId;
	public String CityName;

	public String ProvinceId;
	public String ProvinceName;
	public String DistrictId;
	public String DistrictName;


	
	public String PeriodId;
	public String SubjectId;
	public String SubjectIds;
	
	//机构信息
	public String SchoolId;
	public String SchoolClassIds;


}
