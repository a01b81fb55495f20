/*
 * Passes its input unchanged to Question_MD5.MD5Encode and returns that result.
 */
package com.garlaria.question.question_teacher.util.xlistview;

import com.garlaria.question.question_teacher.util.Question_MD5;

/**
 * 信鸽绑定签名，与 Question_MD5 相同的算法
 */
public class XinGe_MyMD5 {

    public static String MD5Encode(String origin) {
        return Question_MD5.MD5Encode(origin);
    }
}
