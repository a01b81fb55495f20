/*
 * Delegates straight to Question_MD5.MD5Encode, so equal strings give equal 32-character names.
 */
package com.garlaria.question.question_teacher.util;

/**
 * 缓存文件名用的MD5，与 Question_MD5 相同的算法
 */
public class MD5Util {

    public static String getMD5String(String s) {
        return Question_MD5.MD5Encode(s);
    }
}
