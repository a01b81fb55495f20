/*
 * Adds to BaseEntry a list of QuestionDetail records that starts empty, not null.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情基类
 */

public class QuestionDetailBase extends BaseEntry {
    public List<QuestionDetail> questionDetails=new ArrayList<>();
}
