/*
 * Base reply holder with a result code, a message and a payload kept as a raw String.
 * GetCourseList, GetHistory, GetInfo, Knowledges and ListAccept extend it to add their own fields.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;

public class BaseEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These fields are public and also have accessors, so code may assign them directly without
     * calling the setters.
     */
    public int ResultType;
    public String Message;
    public String AppendData;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getAppendData() {
        return AppendData;
    }

    public void setAppendData(String appendData) {
        AppendData = appendData;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
