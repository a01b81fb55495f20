/*
 * Holds a reply made of an int result code, a message string and a list of AppendDataBean records,
 * each of which may carry a LeaveDescBean with its own list of scheduling entries. Every class
 * here is a plain get/set holder with no logic: each setter stores the value or reference it is
 * given, and each getter returns it unchanged. Nothing keeps paired fields in step, such as a
 * number and its text form, or a time string and Year/Month/Day. Objects and lists stay null until
 * set, and ints stay 0.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * ArrayClass does not implement Serializable, and neither do AppendDataBean or LeaveDescBean; only
 * the innermost SchedulingInfosBean does. Writing an ArrayClass with ObjectOutputStream therefore
 * throws NotSerializableException.
 */
public class ArrayClass {

    private int ResultType;
    private String Message;
    /**
     * Null until setAppendData is called. The list is held by reference, so the setter does not
     * copy it, and edits made through getAppendData change this object's contents.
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

    /**
     * A static nested class, so it can be built without an ArrayClass instance, as in new
     * ArrayClass.AppendDataBean().
     */
    public static class AppendDataBean {

        private int Id;
        private String UserName;
        /**
         * Mobile and UserHead are typed Object, so they accept any value, including a String or
         * null; readers must check the runtime type before casting.
         */
        private Object Mobile;
        private Object UserHead;
        private int UserId;
        private int SchoolId;
        private int SubjectId;
        private int PeriodId;
        private int GradeId;
        /**
         * BeginTime/BeginTimeStr and EndTime/EndTimeStr are independent strings. Setting one never
         * fills in the other, and neither one updates Year, Month or Day.
         */
        private String BeginTime;
        private String BeginTimeStr;
        private String EndTime;
        private String EndTimeStr;
        private int QuestionCount;
        /**
         * Year, Month and Day are separate ints that default to 0, so a record whose date was
         * never set reads as 0/0/0 rather than as a real date.
         */
        private int Year;
        private int Month;
        private int Day;
        private int IsDel;
        private int IsLeave;
        private String CreateTime;
        private String SchoolName;
        private String SubjectNameForPeriod;
        private String WeekDay;
        private String NoticeInfo;
        /**
         * StateString is not derived from States, and OnlineStatesString is not derived from
         * OnlineStates; the caller must set each pair so the two values agree.
         */
        private String StateString;
        private int States;
        /**
         * Null unless setLeaveDesc is called, so check it before reading its fields.
         */
        private LeaveDescBean LeaveDesc;
        private int OnlineStates;
        private String OnlineStatesString;
        /**
         * Starts false and is not filled from any other field here; only setCheck changes it.
         */
        private boolean isCheck;

        /**
         * Under JavaBeans naming, isCheck/setCheck describe a boolean property called check, not
         * isCheck. This matters to any tool that finds properties by accessor name.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public Object getMobile() {
            return Mobile;
        }

        public void setMobile(Object Mobile) {
            this.Mobile = Mobile;
        }

        public Object getUserHead() {
            return UserHead;
        }

        public void setUserHead(Object UserHead) {
            this.UserHead = UserHead;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public int getPeriodId() {
            return PeriodId;
        }

        public void setPeriodId(int PeriodId) {
            this.PeriodId = PeriodId;
        }

        public int getGradeId() {
            return GradeId;
        }

        public void setGradeId(int GradeId) {
            this.GradeId = GradeId;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String BeginTime) {
            this.BeginTime = BeginTime;
        }

        public String getBeginTimeStr() {
            return BeginTimeStr;
        }

        public void setBeginTimeStr(String BeginTimeStr) {
            this.BeginTimeStr = BeginTimeStr;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getEndTimeStr() {
            return EndTimeStr;
        }

        public void setEndTimeStr(String EndTimeStr) {
            this.EndTimeStr = EndTimeStr;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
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

        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
        }

        public int getIsLeave() {
            return IsLeave;
        }

        public void setIsLeave(int IsLeave) {
            this.IsLeave = IsLeave;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(String SchoolName) {
            this.SchoolName = SchoolName;
        }

        public String getSubjectNameForPeriod() {
            return SubjectNameForPeriod;
        }

        public void setSubjectNameForPeriod(String SubjectNameForPeriod) {
            this.SubjectNameForPeriod = SubjectNameForPeriod;
        }

        public String getWeekDay() {
            return WeekDay;
        }

        public void setWeekDay(String WeekDay) {
            this.WeekDay = WeekDay;
        }

        public String getNoticeInfo() {
            return NoticeInfo;
        }

        public void setNoticeInfo(String NoticeInfo) {
            this.NoticeInfo = NoticeInfo;
        }

        public String getStateString() {
            return StateString;
        }

        public void setStateString(String StateString) {
            this.StateString = StateString;
        }

        public int getStates() {
            return States;
        }

        public void setStates(int States) {
            this.States = States;
        }

        public LeaveDescBean getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(LeaveDescBean LeaveDesc) {
            this.LeaveDesc = LeaveDesc;
        }

        public int getOnlineStates() {
            return OnlineStates;
        }

        public void setOnlineStates(int OnlineStates) {
            this.OnlineStates = OnlineStates;
        }

        public String getOnlineStatesString() {
            return OnlineStatesString;
        }

        public void setOnlineStatesString(String OnlineStatesString) {
            this.OnlineStatesString = OnlineStatesString;
        }

        /**
         * Static, so it holds no reference to the record that contains it; the link runs only
         * downward, through setLeaveDesc.
         */
        public static class LeaveDescBean {

            private int Id;
            private int UserId;
            /**
             * UserName, UserSchoolName, UserSubjectName, StatesName and RejectionInfo are typed
             * Object, so any value fits and readers must cast.
             */
            private Object UserName;
            private Object UserSchoolName;
            private Object UserSubjectName;
            /**
             * SchedulingIds is a single String, while SchedulingInfos is a list; no code here
             * splits one into the other or checks that they match.
             */
            private String SchedulingIds;
            private String Reason;
            private int States;
            private Object StatesName;
            private int ApproverUserId;
            private Object RejectionInfo;
            private String ApproverTime;
            private String CreateTime;
            /**
             * The element type is QingJiaList.AppendDataBean.SchedulingInfosBean, not the
             * SchedulingInfosBean nested at the end of this class. The two are distinct types, so
             * a List of one cannot be passed to setSchedulingInfos in place of the other.
             */
            private List<QingJiaList.AppendDataBean.SchedulingInfosBean> SchedulingInfos;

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

            public List<QingJiaList.AppendDataBean.SchedulingInfosBean> getSchedulingInfos() {
                return SchedulingInfos;
            }

            public void setSchedulingInfos(List<QingJiaList.AppendDataBean.SchedulingInfosBean> SchedulingInfos) {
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

            public Object getStatesName() {
                return StatesName;
            }

            public void setStatesName(Object StatesName) {
                this.StatesName = StatesName;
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
             * Implements Serializable but declares no serialVersionUID, so the JVM computes one
             * from the class shape. Adding or renaming a field changes that id, and data written
             * before the change then fails to read.
             */
            public static class SchedulingInfosBean implements Serializable{

                private String BeginTime;
                private String EndTime;
                /**
                 * Year, Month and Day default to 0 and are not parsed from BeginTime or EndTime.
                 */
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
}
