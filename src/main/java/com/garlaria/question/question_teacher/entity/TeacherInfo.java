/*
 * Holds a teacher's account record with a result code and message beside it: contact and profile
 * text, account and signature strings, region, period, grade, subject and school ids with names,
 * bank and age data, and a platform address. Step, ResultType and IsEasyPassWord are ints
 * defaulting to 0; every other field is a string that stays null until set.
 */
package com.garlaria.question.question_teacher.entity;

public class TeacherInfo {

    public String UserId;
    public String UserName;
    public String Mobile;
    public String Profiles;
    public String YXAccid;
    public String YXToken;
    public String RoomCode;
    public String ProvinceId;
    public String ProvinceName;
    public String CityId;
    public String CityName;
    public String DistrictId;
    public String DistrictName;
    public String PeriodId;
    public String PeriodName;
    public String GradeName;
    public String SubjectId;
    public String SubjectName;
    public String SubjectIds;
    public String Sex;
    public String UserHead;
    public String TXYTXAccount;
    public String SchoolId;
    public String SchoolName;
    public String SchoolClassIds;
    public String PlatformApiUrl;
    public String bucket;
    public String usersig;
    public int Step;
    public String TeacherBankName;
    public String TeacherBankCardId;
    public String TeacherAge;
    public String TeacherTypeName;
    public String Message;
    public int ResultType;
    public int IsEasyPassWord;
    public String UserIdStr;


}
