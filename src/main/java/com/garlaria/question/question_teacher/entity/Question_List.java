/*
 * Wraps a list of Question_entity rows that starts empty rather than null.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

public class Question_List {
    public List<Question_entity> list = new ArrayList<>();
}
