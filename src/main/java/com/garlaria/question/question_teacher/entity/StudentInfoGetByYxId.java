/*
 * Result code, message and one user's name, grade, ids, head image and duration; serialization
 * writes all eight fields.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

public class StudentInfoGetByYxId  implements Serializable {
    public int ResultType;
    public String Message;
    public String UserName;
    public String GradeName;
    public String UserId;
    public String UserHead;
    public String YXAccid;
    public String Duration;
}
