/*
 * Holds a key/value option with a local isChoose flag that defaults to false.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

/**
 * 全部专业表
 */

public class PeriodList implements Serializable{
    public String Key;
    public String Value;
    public boolean isChoose;
}
