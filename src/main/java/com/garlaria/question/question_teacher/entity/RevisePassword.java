/*
 * Holds a result code, a message and AppendData as a plain string.
 */
package com.garlaria.question.question_teacher.entity;

public class RevisePassword {

    public String Message;
    public String AppendData;
    public int ResultType;


}
