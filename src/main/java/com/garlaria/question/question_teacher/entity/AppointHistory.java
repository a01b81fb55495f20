/*
 * Serializable holder for a reply whose AppendData is a list of appointment entries, each with
 * theme id and title, appointment id, a state number, a time, question text and an image list. The
 * class only stores values through getters and setters, and nothing here fills or checks them.
 * AppendData and each entry's Images stay null until set, and ints default to 0.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so an instance can be passed or stored whole; this requires every reachable value,
 * the list and its beans included, to be serializable too.
 */
public class AppointHistory implements Serializable{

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
     * Marked Serializable because the outer object's AppendData list contains these beans; a
     * non-serializable element would make serializing the whole history fail.
     */
    public static class AppendDataBean implements Serializable{
        private int ThemeId;
        private String ThemeTitle;
        private int AppointId;
        private int AppointState;
        /**
         * Typed Object, so whatever is stored must itself be serializable, or serializing the
         * outer object fails with NotSerializableException.
         */
        private Object AppointTime;
        private String Question;
        private List<String> Images;

        public int getThemeId() {
            return ThemeId;
        }

        public void setThemeId(int ThemeId) {
            this.ThemeId = ThemeId;
        }

        public String getThemeTitle() {
            return ThemeTitle;
        }

        public void setThemeTitle(String ThemeTitle) {
            this.ThemeTitle = ThemeTitle;
        }

        public int getAppointId() {
            return AppointId;
        }

        public void setAppointId(int AppointId) {
            this.AppointId = AppointId;
        }

        public int getAppointState() {
            return AppointState;
        }

        public void setAppointState(int AppointState) {
            this.AppointState = AppointState;
        }

        public Object getAppointTime() {
            return AppointTime;
        }

        public void setAppointTime(Object AppointTime) {
            this.AppointTime = AppointTime;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public List<String> getImages() {
            return Images;
        }

        public void setImages(List<String> Images) {
            this.Images = Images;
        }
    }
}
