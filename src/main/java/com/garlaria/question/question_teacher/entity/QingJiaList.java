/*
 * Carries a list reply of leave requests: a result code and a message, then one AppendDataBean per
 * request. Each entry holds its requester, reason, state, approval details and the shifts it
 * covers, as SchedulingInfosBean entries. All three classes implement Serializable because Java
 * serialization writes the whole object graph, so the list, each entry and each shift must be
 * serializable before an entry can be written out as a whole. The classes only store values and
 * read no meaning into the state codes.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /Teacher/Board/GetMyLeave: the teacher's leave requests. One entry mirrors
 * ArrayClass.AppendDataBean.LeaveDescBean, and is passed between the duty screens as the
 * "qingjia" extra, so it is Serializable. States: 101 cancelled, 10 passed, 20 rejected, else
 * pending.
 */
public class QingJiaList implements Serializable {

    private int ResultType;
    private String Message;
    /**
     * Stays null until set, so callers must tell a missing list apart from an empty one.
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

    public static class AppendDataBean implements Serializable {

        private int Id;
        private int UserId;
        /**
         * Typed Object, so the reply's value is kept as it comes. Callers must check for null and
         * for the type before treating it as text. Any value put here must itself be serializable,
         * or writing the entry fails with NotSerializableException.
         */
        private Object UserName;
        private Object UserSchoolName;
        private Object UserSubjectName;
        /**
         * A single string of scheduling ids, kept next to SchedulingInfos. Nothing here splits the
         * string or keeps the two in step.
         */
        private String SchedulingIds;
        private List<SchedulingInfosBean> SchedulingInfos;
        private String Reason;
        /**
         * A plain int code for the request's state. The screens that read it decide what it means,
         * and it is 0 when never set.
         */
        private int States;
        /**
         * Is 0 when never set.
         */
        private int ApproverUserId;
        /**
         * Typed Object like the name fields above, so it needs the same null and type check and
         * must hold a serializable value.
         */
        private Object RejectionInfo;
        /**
         * Both times are stored as received, as unparsed strings.
         */
        private String ApproverTime;
        private String CreateTime;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public Object getUserName() {
            return UserName;
        }

        public void setUserName(Object UserName) {
            this.UserName = UserName;
        }

        public Object getUserSchoolName() {
            return UserSchoolName;
        }

        public void setUserSchoolName(Object UserSchoolName) {
            this.UserSchoolName = UserSchoolName;
        }

        public Object getUserSubjectName() {
            return UserSubjectName;
        }

        public void setUserSubjectName(Object UserSubjectName) {
            this.UserSubjectName = UserSubjectName;
        }

        public String getSchedulingIds() {
            return SchedulingIds;
        }

        public void setSchedulingIds(String SchedulingIds) {
            this.SchedulingIds = SchedulingIds;
        }

        public List<SchedulingInfosBean> getSchedulingInfos() {
            return SchedulingInfos;
        }

        public void setSchedulingInfos(List<SchedulingInfosBean> SchedulingInfos) {
            this.SchedulingInfos = SchedulingInfos;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String Reason) {
            this.Reason = Reason;
        }

        public int getStates() {
            return States;
        }

        public void setStates(int States) {
            this.States = States;
        }

        public int getApproverUserId() {
            return ApproverUserId;
        }

        public void setApproverUserId(int ApproverUserId) {
            this.ApproverUserId = ApproverUserId;
        }

        public Object getRejectionInfo() {
            return RejectionInfo;
        }

        public void setRejectionInfo(Object RejectionInfo) {
            this.RejectionInfo = RejectionInfo;
        }

        public String getApproverTime() {
            return ApproverTime;
        }

        public void setApproverTime(String ApproverTime) {
            this.ApproverTime = ApproverTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        /**
         * One shift the leave covers.
         */
        public static class SchedulingInfosBean implements Serializable {

            /**
             * Begin and end are unparsed strings. The date is split into three ints that are 0
             * until set, and nothing checks that they form a valid date or agree with the time
             * strings.
             */
            private String BeginTime;
            private String EndTime;
            private int Year;
            private int Month;
            private int Day;

            public String getBeginTime() {
                return BeginTime;
            }

            public void setBeginTime(String BeginTime) {
                this.BeginTime = BeginTime;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public int getYear() {
                return Year;
            }

            public void setYear(int Year) {
                this.Year = Year;
            }

            public int getMonth() {
                return Month;
            }

            public void setMonth(int Month) {
                this.Month = Month;
            }

            public int getDay() {
                return Day;
            }

            public void setDay(int Day) {
                this.Day = Day;
            }
        }
    }
}
