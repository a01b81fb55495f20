/*
 * Holds one page of question items. The page and count values are kept as strings, and Items
 * starts as an empty list rather than null.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class MyFragmentEntry extends BaseEntry {
    public String Page;
    public String AcceptCount;

    public String TotalCount;
    public String TotalPage;

    public ArrayList<MyFragmentDetail> Items = new ArrayList<>();


}
