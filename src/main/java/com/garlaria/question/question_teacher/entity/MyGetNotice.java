package com.garlaria.question.question_teacher.entity;

/**
 * 我的通知实体
 */

public class MyGetNotice {

}
