/*
 * Holds the server's reply listing the course search filters: a result code, a message and four
 * option lists. Each list has its own option type with a Key, a label and a local selection flag.
 * Subject and NearDay keys are strings while States and IsEnter keys are ints, so code reading a
 * key must use the matching type. The types carry only getters and setters and check nothing.
 */
package com.garlaria.question.question_teacher.v3.course;

import java.util.List;

/**
 * Reply of /Teacher/FDWCourse/GetSearchData: the filter options of the course search, each a
 * Key (sent back as the filter value) and a Value (the label).
 */
public class Choose {

    /**
     * This reads 0 when never set, and this class does not decide which codes mean success.
     */
    private int ResultType;
    private String Message;
    /**
     * This is null until set, so callers must check it before reading any filter list.
     */
    private AppendDataBean AppendData;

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

    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean AppendData) {
        this.AppendData = AppendData;
    }

    public static class AppendDataBean {

        /**
         * Each of the four lists is null until set. The given reference is stored as is, so
         * changes to the caller's list show through here.
         */
        private List<SubjectBean> Subject;
        private List<StatesBean> States;
        private List<NearDayBean> NearDay;
        private List<IsEnterBean> IsEnter;

        public List<SubjectBean> getSubject() {
            return Subject;
        }

        public void setSubject(List<SubjectBean> Subject) {
            this.Subject = Subject;
        }

        public List<StatesBean> getStates() {
            return States;
        }

        public void setStates(List<StatesBean> States) {
            this.States = States;
        }

        public List<NearDayBean> getNearDay() {
            return NearDay;
        }

        public void setNearDay(List<NearDayBean> NearDay) {
            this.NearDay = NearDay;
        }

        public List<IsEnterBean> getIsEnter() {
            return IsEnter;
        }

        public void setIsEnter(List<IsEnterBean> IsEnter) {
            this.IsEnter = IsEnter;
        }

        /**
         * This is a subject option. The four option types share one shape but are separate
         * classes, so a list of one cannot hold another, and a change to one is not seen in the
         * others.
         */
        public static class SubjectBean {

            private String Key;
            private String Value;
            /**
             * Local only: whether this filter chip is the selected one.
             */
            private boolean isChoose;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return isChoose;
            }

            /**
             * isChoose starts false and changes only through this setter. Nothing here clears the
             * other options, so keeping one chosen per list is left to the caller.
             */
            public void setChoose(boolean choose) {
                isChoose = choose;
            }
        }

        public static class StatesBean {

            /**
             * This Key is an int, unlike Subject's String Key. It reads 0 when unset, which a
             * caller cannot tell apart from a real 0.
             */
            private int Key;
            private String Value;
            /**
             * Local only: whether this filter chip is the selected one.
             */
            private boolean isChoose;

            public int getKey() {
                return Key;
            }

            public void setKey(int Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }
        }

        public static class NearDayBean {

            /**
             * As with Subject, the key is a String and is null when unset.
             */
            private String Key;
            private String Value;
            /**
             * Local only: whether this filter chip is the selected one.
             */
            private boolean isChoose;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }
        }

        public static class IsEnterBean {

            /**
             * This key is an int like the States key, so code comparing it with a String key must
             * convert one side.
             */
            private int Key;
            private String Value;
            /**
             * Local only: whether this filter chip is the selected one.
             */
            private boolean isChoose;

            public int getKey() {
                return Key;
            }

            public void setKey(int Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }
        }
    }
}
