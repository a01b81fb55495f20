/*
 * Holds one period with its id, its name and its Grade list, which starts empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Period implements Serializable{

    public String id;
    public String name;
    public List<Grade> list = new ArrayList<Grade>();

}
