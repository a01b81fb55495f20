/*
 * Holds a list of MyReservationDetail rows, which starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

/**
 * 我的课程实体
 */

public class MyReservation extends BaseEntry {


    public ArrayList<MyReservationDetail> Items = new ArrayList<>();

}
