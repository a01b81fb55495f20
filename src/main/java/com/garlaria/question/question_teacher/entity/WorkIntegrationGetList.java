/*
 * Holds one page of integral records: a result code and message, then an AppendDataBean with the
 * current page, total pages, total count and an ItemsBean list, each item giving a teacher, an
 * integral amount, type data, time strings and a year. Every accessor reads or writes one private
 * field, so the three paging numbers are stored independently and nothing keeps them consistent
 * with each other or with the list size. References start null and ints 0 until set.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.List;

public class WorkIntegrationGetList {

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

        private int Page;
        private int TotalPage;
        private int Total;
        /**
         * Null until setItems; the getter returns the stored list itself, so adding to it changes
         * this bean, and an absent list must be told apart from an empty one.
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
         * Each entry keeps Types and TypesId as ints beside TypesName, and CreateTime beside
         * CreateTimeStr and DayTime, so the same moment may sit in several strings that are set
         * separately.
         */
        public static class ItemsBean {

            private int TeacherId;
            private String TeacherName;
            private int Integral;
            private int Types;
            private String TypesName;
            private int TypesId;
            private String CreateTime;
            private String DayTime;
            /**
             * Year is an int while CreateTime and DayTime are strings, so comparing dates across
             * items means parsing the strings or using Year alone.
             */
            private int Year;
            private String CreateTimeStr;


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

            public int getIntegral() {
                return Integral;
            }

            public void setIntegral(int Integral) {
                this.Integral = Integral;
            }

            public int getTypes() {
                return Types;
            }

            public void setTypes(int Types) {
                this.Types = Types;
            }

            public String getTypesName() {
                return TypesName;
            }

            public void setTypesName(String TypesName) {
                this.TypesName = TypesName;
            }

            public int getTypesId() {
                return TypesId;
            }

            public void setTypesId(int TypesId) {
                this.TypesId = TypesId;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getCreateTimeStr() {
                return CreateTimeStr;
            }

            public void setCreateTimeStr(String CreateTimeStr) {
                this.CreateTimeStr = CreateTimeStr;
            }

            public String getDayTime() {
                return DayTime;
            }

            public void setDayTime(String DayTime) {
                this.DayTime = DayTime;
            }

            public int getYear() {
                return Year;
            }

            public void setYear(int Year) {
                this.Year = Year;
            }
        }
    }
}
