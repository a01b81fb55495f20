/*
 * Pairs a result code and message with a list of StudentCollectInfo entries that starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生问答基类.
 */

public class StudentInfoBase {
    public int ResultType;
    public String Message;
    public List<StudentCollectInfo> studentCollectInfos = new ArrayList<>();
}
