/*
 * A key/value pair with a boolean flag that the constructor sets to false, which is also Java's
 * default.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

public class Grade implements Serializable {
    public boolean flag;
    public String key;
    public String value;

    public Grade() {
        flag = false;
    }

}
