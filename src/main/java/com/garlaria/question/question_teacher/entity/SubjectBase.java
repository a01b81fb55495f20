/*
 * Extends BaseEntry with a serializable list of Subject entries that starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 科目基类。
 */

public class SubjectBase extends BaseEntry implements Serializable{
    public List<Subject> list = new ArrayList<>();
}
