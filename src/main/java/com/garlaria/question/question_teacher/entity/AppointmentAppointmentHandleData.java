/*
 * Holds a paged reply: a result code, a message and one AppendData page giving the current page
 * number, page count, total count and the appointment items on that page. Each item carries the
 * appointment and theme ids, theme title, and the student's id, name, Header, PeriodText and
 * school. It also carries the appointment time text, question, status number, TccAccount and a
 * list of image strings. Nothing in the class computes or checks the paging figures, so Page,
 * TotalPage, Total and the size of Items can disagree unless whoever sets them keeps them in step.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.List;

/**
 * @description 描述:处理预约列表
 */
public class AppointmentAppointmentHandleData {

    private int ResultType;
    private String Message;

    /**
     * Null until set; a caller must check it before reading page figures or items.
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
     * Field names and shapes match the paging blocks of AppointmentAppointmentManagement2 and
     * AppointmentTodayAppointmenteData. Each has its own nested item class, so values cannot be
     * passed between them without copying.
     */
    public static class AppendDataBean {
        private int Page;
        private int TotalPage;
        /**
         * Int fields default to 0, so an unset page reads as page 0 with 0 pages and 0 total.
         */
        private int Total;

        /**
         * Null, not empty, until set; loop over it only after a null check.
         */
        private List<ItemsBean> Items;

        public int getPage() {
            return Page;
        }

        public void setPage(int Page) {
            this.Page = Page;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int TotalPage) {
            this.TotalPage = TotalPage;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        /**
         * Has the same fields as AppointmentAppointmentDetails.AppendDataBean, but the two are
         * separate classes and converting one into the other needs a field-by-field copy.
         */
        public static class ItemsBean {
            private int AppointId;
            private int ThemeId;
            private String ThemeTitle;
            private int StudentId;
            private String StudentName;
            private String Header;
            private String PeriodText;
            private String SchoolName;
            private String AppointTime;
            private String Question;
            /**
             * A raw int with no constants or checks here; unset reads as 0.
             */
            private int AppointStatus;
            private String TccAccount;
            /**
             * The getter returns the stored list itself, so edits by a caller change this item.
             */
            private List<String> Images;

            public List<String> getImages() {
                return Images;
            }

            public void setImages(List<String> images) {
                Images = images;
            }

            public int getAppointId() {
                return AppointId;
            }

            public void setAppointId(int AppointId) {
                this.AppointId = AppointId;
            }

            public int getThemeId() {
                return ThemeId;
            }

            public void setThemeId(int ThemeId) {
                this.ThemeId = ThemeId;
            }

            public String getThemeTitle() {
                return ThemeTitle;
            }

            public void setThemeTitle(String ThemeTitle) {
                this.ThemeTitle = ThemeTitle;
            }

            public int getStudentId() {
                return StudentId;
            }

            public void setStudentId(int StudentId) {
                this.StudentId = StudentId;
            }

            public String getStudentName() {
                return StudentName;
            }

            public void setStudentName(String StudentName) {
                this.StudentName = StudentName;
            }

            public String getHeader() {
                return Header;
            }

            public void setHeader(String Header) {
                this.Header = Header;
            }

            public String getPeriodText() {
                return PeriodText;
            }

            public void setPeriodText(String PeriodText) {
                this.PeriodText = PeriodText;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String SchoolName) {
                this.SchoolName = SchoolName;
            }

            public String getAppointTime() {
                return AppointTime;
            }

            public void setAppointTime(String AppointTime) {
                this.AppointTime = AppointTime;
            }

            public String getQuestion() {
                return Question;
            }

            public void setQuestion(String Question) {
                this.Question = Question;
            }

            public int getAppointStatus() {
                return AppointStatus;
            }

            public void setAppointStatus(int AppointStatus) {
                this.AppointStatus = AppointStatus;
            }

            public String getTccAccount() {
                return TccAccount;
            }

            public void setTccAccount(String TccAccount) {
                this.TccAccount = TccAccount;
            }
        }
    }
}
