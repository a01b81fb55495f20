/*
 * A key, a value and a flag that starts false; instances can be serialized.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

/**
 * 科目实体类。
 */

public class Subject implements Serializable {
    public String key;
    public String value;
    public boolean flag = false;//如果该科目被选中过，则需要记录该科目false代表不选中，true代表选中
}
