/*
 * Holds only an int result code and a message string, both public and without accessors.
 */
package com.garlaria.question.question_teacher.entity;

public class EditHead {
    public int ResultType;
    public String Message;
}
