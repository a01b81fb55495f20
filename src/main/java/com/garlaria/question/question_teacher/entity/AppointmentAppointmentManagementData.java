/*
 * Holds a reply whose AppendData is a list of per-type tallies, each with an AppointType number,
 * an AppointText string and a Count. Nothing here sums the counts or checks that types are unique.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.List;

/**
 * @description 描述:约预查询列表
 */
public class AppointmentAppointmentManagementData {

    private int ResultType;
    private String Message;

    /**
     * Null until set rather than empty; the getter returns the stored list itself, not a copy.
     */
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

    public static class AppendDataBean {
        private int AppointType;
        private String AppointText;
        /**
         * An int, so an unset tally reads 0, the same as a set count of zero.
         */
        private int Count;

        public int getAppointType() {
            return AppointType;
        }

        public void setAppointType(int AppointType) {
            this.AppointType = AppointType;
        }

        public String getAppointText() {
            return AppointText;
        }

        public void setAppointText(String AppointText) {
            this.AppointText = AppointText;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }
    }
}
