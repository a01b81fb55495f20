/*
 * Holds one page of items: a result code and message, then an AppendDataBean with page, total
 * pages, total count and an ItemsBean list, each item carrying ids, a name, honor and title text,
 * a field id and a count. It has the same paging shape as WorkIntegrationGetList but its own
 * nested types, so the two are not interchangeable. Every accessor reads or writes one private
 * field; references default to null and ints to 0.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.List;

public class lsthemegetmythemeData {

    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    /**
     * The parameter carries the field's exact name, so this. is needed; dropping it would assign
     * the parameter to itself and leave the field unchanged.
     */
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
         * Null until setItems and handed out by reference, so callers should test for null before
         * iterating.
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

        public static class ItemsBean {

            private int Id;
            /**
             * UserId is an int here, unlike the string user ids in the other entities, so values
             * cannot be exchanged without conversion.
             */
            private int UserId;
            private String Name;
            private String Honor;
            private String Title;
            private int FieldId;
            private int NormalSucessCount;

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

            public String getHonor() {
                return Honor;
            }

            public void setHonor(String Honor) {
                this.Honor = Honor;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getFieldId() {
                return FieldId;
            }

            public void setFieldId(int FieldId) {
                this.FieldId = FieldId;
            }

            public int getNormalSucessCount() {
                return NormalSucessCount;
            }

            public void setNormalSucessCount(int NormalSucessCount) {
                this.NormalSucessCount = NormalSucessCount;
            }
        }
    }
}
