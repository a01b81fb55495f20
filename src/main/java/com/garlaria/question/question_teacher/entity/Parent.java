/*
 * Groups Children objects in a public list that starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

public class Parent {

    public List<Children> list = new ArrayList<Children>();

}
