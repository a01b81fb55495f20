package com.garlaria.question.question_teacher.entity;

/**
 * Reply of /Teacher/Desc/UpdateInfo: the result code (0 = saved) and the server's message.
 */
public class BaseType {

    private int ResultType;
    private String Message;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
