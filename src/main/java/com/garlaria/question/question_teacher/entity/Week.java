/*
 * Extends BaseEntry with a list of WeekDetail items that starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class Week extends BaseEntry{

    public ArrayList<WeekDetail> Items = new ArrayList<>();
}
