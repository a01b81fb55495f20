package com.garlaria.question.question_teacher.v3.course;

import java.util.List;

/**
 * Reply of /Teacher/FDWCourse/GetTeacherCourse: a live-course teacher's profile and one page of
 * the teacher's courses.
 */
public class CourseDetail {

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

        private String TeacherName;
        private String TeacherHead;
        private String Introductions;
        private String Score;
        private int CourseCount;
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

        public static class TeacherCoursesBean {

            private int Page;
            private int Total;
            private int TotalPage;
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

            public static class ItemsBean {

                private int CourseId;
                private String CourseTitle;
                private int CourseUserCount;
                private String SubjectName;
                private String CourseBeginTime;
                private String CourseEndTime;
                private String CourseDay;
                private String StatesName;
                private int IsJoin;
                private String TeacherName;
                private String TeacherHead;
                private int IsShowButton;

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

                public int getIsShowButton() {
                    return IsShowButton;
                }

                public void setIsShowButton(int IsShowButton) {
                    this.IsShowButton = IsShowButton;
                }
            }
        }
    }
}
