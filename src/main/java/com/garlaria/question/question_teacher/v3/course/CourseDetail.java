/*
 * Holds the server's reply for a live-course teacher: a result code and message, the teacher's
 * profile fields and course count, and one page of the teacher's courses. The page carries its
 * counters and its items. Each item extends Course's ItemsBean and adds nothing, so both share one
 * set of course fields and a change there shows up here too.
 */
package com.garlaria.question.question_teacher.v3.course;

import java.util.List;

/**
 * Reply of /Teacher/FDWCourse/GetTeacherCourse: a live-course teacher's profile and one page of
 * the teacher's courses.
 */
public class CourseDetail {

    private int ResultType;
    private String Message;
    /**
     * This is null until set, and the profile and the course page both sit under it, so one null
     * check covers them.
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

        private String TeacherName;
        private String TeacherHead;
        private String Introductions;
        /**
         * Score is a String, not a number, so it is shown or parsed as given, and nothing here
         * checks its form.
         */
        private String Score;
        /**
         * This count is stored separately from the page's Total, and nothing here keeps the two
         * equal.
         */
        private int CourseCount;
        /**
         * This is null when the reply carried no course page.
         */
        private TeacherCoursesBean TeacherCourses;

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

        public String getIntroductions() {
            return Introductions;
        }

        public void setIntroductions(String Introductions) {
            this.Introductions = Introductions;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public int getCourseCount() {
            return CourseCount;
        }

        public void setCourseCount(int CourseCount) {
            this.CourseCount = CourseCount;
        }

        public TeacherCoursesBean getTeacherCourses() {
            return TeacherCourses;
        }

        public void setTeacherCourses(TeacherCoursesBean TeacherCourses) {
            this.TeacherCourses = TeacherCourses;
        }

        /**
         * Page, Total and TotalPage are kept as given and read 0 when unset. Nothing here checks
         * that Page lies within TotalPage.
         */
        public static class TeacherCoursesBean {

            private int Page;
            private int Total;
            private int TotalPage;
            /**
             * This is null until set, and it stores the given list rather than a copy.
             */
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

            public List<ItemsBean> getItems() {
                return Items;
            }

            public void setItems(List<ItemsBean> Items) {
                this.Items = Items;
            }

            /** A course of the teacher's: the fields of a course row in the live-course lists. */
            public static class ItemsBean extends Course.AppendDataBean.ItemsBean {
            }
        }
    }
}
