/*
 * Response wrapper holding the Period list, which starts empty; each Period carries its own Grade
 * list.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeriodBase extends BaseEntry implements Serializable{
    public List<Period> list = new ArrayList<Period>();
}
