/*
 * Holds one server reply: an int result code, a text message, and an AppendDataBean whose fields
 * are ints for ids, counts, price and time plus three text fields. Every member is a plain getter
 * or setter with no checks, so unset fields read back as 0 or null.
 */
package com.garlaria.question.question_teacher.entity;

public class lsthemegetthemedetail {

    private int ResultType;
    private String Message;
    /**
     * Null until setAppendData is called, so a caller reading the nested fields should check it
     * first.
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

    /**
     * Static nested, so an AppendDataBean can be created and filled without any outer
     * lsthemegetthemedetail instance.
     */
    public static class AppendDataBean {

        private int Id;
        private int UserId;
        private String Name;
        private String Title;
        /**
         * Stored as an int with no unit or conversion applied here, so the value comes back
         * exactly as it was set.
         */
        private int Time;
        private String Info;
        /**
         * An int, so the price carries no fractional part, and any scaling is left to the code
         * that sets and reads it.
         */
        private int Price;
        private int SubjectId;
        private int PeriodId;
        /**
         * Like ReviewCount below, this is a plain counter with no lower bound enforced, so a
         * negative value passes through unchanged.
         */
        private int NormalSucessCount;
        private int ReviewCount;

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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getTime() {
            return Time;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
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

        public int getNormalSucessCount() {
            return NormalSucessCount;
        }

        public void setNormalSucessCount(int NormalSucessCount) {
            this.NormalSucessCount = NormalSucessCount;
        }

        public int getReviewCount() {
            return ReviewCount;
        }

        public void setReviewCount(int ReviewCount) {
            this.ReviewCount = ReviewCount;
        }
    }
}
