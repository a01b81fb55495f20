/*
 * Holds login and profile data as public strings, plus an int error code, a msg string and a
 * nested Parent. The constructor creates parent up front, so it is non-null after construction
 * unless reassigned. Every string starts null, and numeric-looking ones such as UserId and CityId
 * must be parsed by callers.
 */
package com.garlaria.question.question_teacher.entity;

public class Login {
    public String CityId;
    public String UserId;
    public String Token;
    public String UserTypes;
    public String Account;
    public String Mobile;
    public String IsVerifyMobile;
    public String IsVerifyEmail;
    public String IsRealVerify;
    public String Email;
    public String NickName;
    public String RealName;
    public String IdCard;
    public String Head;
    public String QQ;
    public String Sex;
    public String Birthday;
    public String Address;
    public String Tel;
    public String ZipCode;
    public String CityName;
    public String Bureaus;
    public String LogType;
    public String LogTypeName;
    public String Teacher;
    public String Student;
    public String msg;
    public Parent parent;
    public int error;

    public Login() {
        parent = new Parent();
    }
}
