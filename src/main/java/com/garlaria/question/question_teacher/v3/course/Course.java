/*
 * Holds a paged course-list reply: a result code and message wrap a payload with page counters,
 * one next course held on its own, and a list of course items. Every class here is plain data,
 * private fields with a getter and setter each and no checks, so values come back exactly as they
 * were set. Int fields never set read 0, and String, bean and list fields never set read null.
 * Callers must null-check AppendData, NextCourse and Items before use.
 */
package com.garlaria.question.question_teacher.v3.course;

import java.util.List;

public class Course {

    /**
     * A stored 0 cannot be told apart from a value that was never set, because 0 is also the int
     * default.
     */
    private int ResultType;
    private String Message;
    /**
     * Null until setAppendData is called; the page counters and both course beans are reached only
     * through it.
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

    /**
     * Returns the held reference, not a copy, so changes made through the returned bean show in
     * this Course.
     */
    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean AppendData) {
        this.AppendData = AppendData;
    }

    /**
     * Static, so it is created without an enclosing Course and can be filled on its own before
     * being attached.
     */
    public static class AppendDataBean {

        /**
         * Page, Total and TotalPage are stored independently; none is derived from another or from
         * the size of Items. Total 25 with TotalPage 0 is kept exactly as given.
         */
        private int Page;
        private int Total;
        private int TotalPage;
        /**
         * Held apart from Items; nothing here decides whether the same course also appears in the
         * list.
         */
        private NextCourseBean NextCourse;
        private List<ItemsBean> Items;

        public int getPage() {
            return Page;
        }

        public void setPage(int Page) {
            this.Page = Page;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int TotalPage) {
            this.TotalPage = TotalPage;
        }

        public NextCourseBean getNextCourse() {
            return NextCourse;
        }

        public void setNextCourse(NextCourseBean NextCourse) {
            this.NextCourse = NextCourse;
        }

        /**
         * Returns the list itself, or null when it was never set. Adding to or removing from the
         * returned list changes this bean's list.
         */
        public List<ItemsBean> getItems() {
            return Items;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * here too.
         */
        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        /**
         * Shares most fields with ItemsBean, but only this class has ShowNotice and it has no
         * IsShowButton. A change to one class's fields is not mirrored in the other.
         */
        public static class NextCourseBean {

            private int CourseId;
            private String CourseTitle;
            private int CourseUserCount;
            private int SubjectId;
            private String SubjectName;
            /**
             * The begin time, end time and day are kept as raw Strings; nothing parses them or
             * checks their format or order.
             */
            private String CourseBeginTime;
            private String CourseEndTime;
            private String CourseDay;
            /**
             * States and StatesName are separate fields; setting one leaves the other unchanged,
             * so they can disagree if only one is set.
             */
            private int States;
            private String StatesName;
            /**
             * IsJoin and IsFree are ints rather than booleans, and any value is stored. Tests must
             * compare against the exact numbers the data uses, not just zero or non-zero.
             */
            private int IsJoin;
            private int TeacherId;
            private String TeacherName;
            private String TeacherHead;
            private int IsFree;
            private String ShowNotice;
            /**
             * A whole number with no unit conversion or range check; a negative value is stored as
             * given.
             */
            private int Price;

            public int getCourseId() {
                return CourseId;
            }

            public void setCourseId(int CourseId) {
                this.CourseId = CourseId;
            }

            public String getCourseTitle() {
                return CourseTitle;
            }

            public void setCourseTitle(String CourseTitle) {
                this.CourseTitle = CourseTitle;
            }

            public int getCourseUserCount() {
                return CourseUserCount;
            }

            public void setCourseUserCount(int CourseUserCount) {
                this.CourseUserCount = CourseUserCount;
            }

            public int getSubjectId() {
                return SubjectId;
            }

            public void setSubjectId(int SubjectId) {
                this.SubjectId = SubjectId;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseBeginTime() {
                return CourseBeginTime;
            }

            public void setCourseBeginTime(String CourseBeginTime) {
                this.CourseBeginTime = CourseBeginTime;
            }

            public String getCourseEndTime() {
                return CourseEndTime;
            }

            public void setCourseEndTime(String CourseEndTime) {
                this.CourseEndTime = CourseEndTime;
            }

            public String getCourseDay() {
                return CourseDay;
            }

            public void setCourseDay(String CourseDay) {
                this.CourseDay = CourseDay;
            }

            /**
             * Returns the stored int unchanged; no lookup to StatesName happens here.
             */
            public int getStates() {
                return States;
            }

            public void setStates(int States) {
                this.States = States;
            }

            public String getStatesName() {
                return StatesName;
            }

            public void setStatesName(String StatesName) {
                this.StatesName = StatesName;
            }

            public int getIsJoin() {
                return IsJoin;
            }

            public void setIsJoin(int IsJoin) {
                this.IsJoin = IsJoin;
            }

            public int getTeacherId() {
                return TeacherId;
            }

            public void setTeacherId(int TeacherId) {
                this.TeacherId = TeacherId;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String TeacherName) {
                this.TeacherName = TeacherName;
            }

            public String getTeacherHead() {
                return TeacherHead;
            }

            public void setTeacherHead(String TeacherHead) {
                this.TeacherHead = TeacherHead;
            }

            public int getIsFree() {
                return IsFree;
            }

            public void setIsFree(int IsFree) {
                this.IsFree = IsFree;
            }

            public String getShowNotice() {
                return ShowNotice;
            }

            public void setShowNotice(String ShowNotice) {
                this.ShowNotice = ShowNotice;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }
        }

        /**
         * One entry of the Items list, holding the same course fields as NextCourseBean plus
         * IsShowButton and minus ShowNotice.
         */
        public static class ItemsBean {

            private int CourseId;
            private String CourseTitle;
            private int CourseUserCount;
            private int SubjectId;
            private String SubjectName;
            private String CourseBeginTime;
            private String CourseEndTime;
            private String CourseDay;
            private int States;
            private String StatesName;
            private int IsJoin;
            private int TeacherId;
            private String TeacherName;
            private String TeacherHead;
            private int IsFree;
            private int Price;
            /**
             * Only list items carry this int; the next course has no such field, so code that
             * reads it must hold an ItemsBean.
             */
            private int IsShowButton;

            public int getIsShowButton() {
                return IsShowButton;
            }

            /**
             * The parameter is spelled in lower case, so it does not shadow the field and the
             * assignment needs no this.
             */
            public void setIsShowButton(int isShowButton) {
                IsShowButton = isShowButton;
            }

            public int getCourseId() {
                return CourseId;
            }

            public void setCourseId(int CourseId) {
                this.CourseId = CourseId;
            }

            public String getCourseTitle() {
                return CourseTitle;
            }

            public void setCourseTitle(String CourseTitle) {
                this.CourseTitle = CourseTitle;
            }

            public int getCourseUserCount() {
                return CourseUserCount;
            }

            public void setCourseUserCount(int CourseUserCount) {
                this.CourseUserCount = CourseUserCount;
            }

            public int getSubjectId() {
                return SubjectId;
            }

            public void setSubjectId(int SubjectId) {
                this.SubjectId = SubjectId;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseBeginTime() {
                return CourseBeginTime;
            }

            public void setCourseBeginTime(String CourseBeginTime) {
                this.CourseBeginTime = CourseBeginTime;
            }

            public String getCourseEndTime() {
                return CourseEndTime;
            }

            public void setCourseEndTime(String CourseEndTime) {
                this.CourseEndTime = CourseEndTime;
            }

            public String getCourseDay() {
                return CourseDay;
            }

            public void setCourseDay(String CourseDay) {
                this.CourseDay = CourseDay;
            }

            /**
             * The int is returned as stored; with no setter call it reads 0.
             */
            public int getStates() {
                return States;
            }

            public void setStates(int States) {
                this.States = States;
            }

            public String getStatesName() {
                return StatesName;
            }

            public void setStatesName(String StatesName) {
                this.StatesName = StatesName;
            }

            public int getIsJoin() {
                return IsJoin;
            }

            public void setIsJoin(int IsJoin) {
                this.IsJoin = IsJoin;
            }

            public int getTeacherId() {
                return TeacherId;
            }

            public void setTeacherId(int TeacherId) {
                this.TeacherId = TeacherId;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String TeacherName) {
                this.TeacherName = TeacherName;
            }

            /**
             * Returns the stored String unchanged, or null when never set, so check it before
             * building anything from it.
             */
            public String getTeacherHead() {
                return TeacherHead;
            }

            public void setTeacherHead(String TeacherHead) {
                this.TeacherHead = TeacherHead;
            }

            public int getIsFree() {
                return IsFree;
            }

            public void setIsFree(int IsFree) {
                this.IsFree = IsFree;
            }

            public int getPrice() {
                return Price;
            }

            /**
             * Stores any int, including 0 and negatives; with IsFree kept in its own field, the
             * two are never reconciled here.
             */
            public void setPrice(int Price) {
                this.Price = Price;
            }
        }
    }
}
