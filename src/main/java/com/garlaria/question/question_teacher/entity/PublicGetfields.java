/*
 * Holds a three-level result: a result code and message at the top, then an AppendDataBean with
 * three int counts and a list of FieldsBean entries, each with an id, name, image address, type,
 * show flag and sort value. Every accessor reads or writes one private field, so values pass
 * through exactly as set. References start null and numbers 0 until set, so a caller walking
 * getAppendData().getFields() must check each step for null.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.List;

public class PublicGetfields {

    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this.
     */
    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean appendData) {
        AppendData = appendData;
    }

    public static class AppendDataBean {

        private int QuestionCount;
        private int Integration;
        private int Evaluate;
        /**
         * Stays null until setFields is called, and the getter hands out the stored list itself,
         * so edits through it change this bean.
         */
        private List<FieldsBean> Fields;

        public int getIntegration() {
            return Integration;
        }

        public void setIntegration(int integration) {
            Integration = integration;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int questionCount) {
            QuestionCount = questionCount;
        }

        public int getEvaluate() {
            return Evaluate;
        }

        public void setEvaluate(int evaluate) {
            Evaluate = evaluate;
        }

        public List<FieldsBean> getFields() {
            return Fields;
        }

        public void setFields(List<FieldsBean> fields) {
            Fields = fields;
        }

        public static class FieldsBean {

            private int Id;
            private String Name;
            private String ImgUrl;
            private int Type;
            private boolean IsShow;
            private int Sort;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String imgUrl) {
                ImgUrl = imgUrl;
            }

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            /**
             * Boolean getter formed from the is-prefix plus the field name IsShow; it returns
             * false until setIsShow runs.
             */
            public boolean isIsShow() {
                return IsShow;
            }

            public void setIsShow(boolean isShow) {
                IsShow = isShow;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int sort) {
                Sort = sort;
            }
        }
    }
}
