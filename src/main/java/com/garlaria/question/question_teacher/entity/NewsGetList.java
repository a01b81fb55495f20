/*
 * Holds one page of news entries. The counts are strings even though their samples are numbers,
 * and Items starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class NewsGetList extends BaseEntry {
    public String Total;        //"Total": 0,
    public String Page;        //"Page": 1,
    public String TotalPage;    //"TotalPage": 0,
    public ArrayList<NewsGetListDetail> Items = new ArrayList<>();
}
