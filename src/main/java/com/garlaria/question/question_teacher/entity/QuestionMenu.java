/*
 * Holds a list reply of question-pool menu entries, each a numeric Id and a display Name, under
 * the usual result code and message. The class stores values only.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.List;

/**
 * Reply of /Common/QuestionMenu: the question-pool tabs the teacher may use (one or two).
 */
public class QuestionMenu {

    private int ResultType;
    private String Message;
    private List<AppendDataBean> AppendData;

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

    public List<AppendDataBean> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<AppendDataBean> AppendData) {
        this.AppendData = AppendData;
    }

    /**
     * One menu entry. Id is 0 and Name is null until set, and nothing here checks that ids are
     * unique.
     */
    public static class AppendDataBean {

        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
