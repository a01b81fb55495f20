/*
 * Hands MD5Encode straight to Question_MD5.MD5Encode and returns its result unchanged.
 */
package com.garlaria.question.question_teacher.util;

/**
 * 用户接口签名，与 Question_MD5 相同的算法
 */
public class User_MyMD5 {

    public static String MD5Encode(String origin) {
        return Question_MD5.MD5Encode(origin);
    }
}
