/*
 * Holds one reply's media, text and time; isPlay is the only field given a start value, false.
 */
package com.garlaria.question.question_teacher.entity;

/**
 * 回复列表实体
 */

public class QuestionReplyList {
    public String Image;
    public String Audio;
    public String Contents;
    public int AudioTime;
    public String TCreateTime;
    public boolean isPlay=false;

}
