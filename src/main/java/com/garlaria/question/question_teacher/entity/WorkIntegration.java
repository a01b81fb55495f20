/*
 * Holds a result code, a message and one AppendDataBean of integral data for a teacher: ids,
 * default and changed integral values, a state and time string, a year, a Urls string, school and
 * teacher details, and a list of years. Each accessor reads or writes one private field with no
 * conversion or checks. Ints default to 0 and the rest to null, so AppendData, Years and the three
 * Object fields may all be null when read.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.List;

public class WorkIntegration {

    private int ResultType;
    private String Message;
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

        private int TeacherId;
        private int DefaultIntegral;
        private int ChangeIntegral;
        private String IntegralState;
        private String CreateTime;
        private int Year;
        private String Urls;
        private int SchoolId;
        /**
         * SchoolName, TeacherName and TeacherSubjectName are typed Object, so any value can be
         * stored and a caller must cast or call toString, checking for null first, before using
         * one as text.
         */
        private Object SchoolName;
        private Object TeacherName;
        private Object TeacherSubjectName;
        /**
         * Boxed integers; the list is null until setYears, and the getter returns the stored list
         * itself, so changes through it show in this bean.
         */
        private List<Integer> Years;



        public int getTeacherId() {
            return TeacherId;
        }

        public void setTeacherId(int TeacherId) {
            this.TeacherId = TeacherId;
        }

        public int getDefaultIntegral() {
            return DefaultIntegral;
        }

        public void setDefaultIntegral(int DefaultIntegral) {
            this.DefaultIntegral = DefaultIntegral;
        }

        public int getChangeIntegral() {
            return ChangeIntegral;
        }

        public void setChangeIntegral(int ChangeIntegral) {
            this.ChangeIntegral = ChangeIntegral;
        }

        public String getIntegralState() {
            return IntegralState;
        }

        public void setIntegralState(String IntegralState) {
            this.IntegralState = IntegralState;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getYear() {
            return Year;
        }

        public void setYear(int Year) {
            this.Year = Year;
        }

        public String getUrls() {
            return Urls;
        }

        public void setUrls(String Urls) {
            this.Urls = Urls;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public Object getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(Object SchoolName) {
            this.SchoolName = SchoolName;
        }

        public Object getTeacherName() {
            return TeacherName;
        }

        /**
         * The parameter differs from the field only in case, so the assignment reaches the field
         * without this.; the other setters here need this. because their parameters match exactly.
         */
        public void setTeacherName(Object teacherName) {
            TeacherName = teacherName;
        }

        public Object getTeacherSubjectName() {
            return TeacherSubjectName;
        }

        public void setTeacherSubjectName(Object TeacherSubjectName) {
            this.TeacherSubjectName = TeacherSubjectName;
        }

        public List<Integer> getYears() {
            return Years;
        }

        public void setYears(List<Integer> Years) {
            this.Years = Years;
        }
    }
}
