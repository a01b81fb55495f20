/*
 * Models the points-detail response as nested beans. The top level carries ResultType and Message.
 * AppendData carries a page under data, next to the all count and a url string, and each page
 * holds a list of ItemsBean records. Values only pass through plain getters and setters; nothing
 * is computed or checked. Only the nested classes implement Serializable, so writing a MyPoints
 * object itself with ObjectOutputStream throws NotSerializableException.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

public class MyPoints {

    /**
     * ResultType : 0
     * Message :
     * AppendData : {"data":{"Page":1,"TotalPage":0,"Total":0,"Items":[]},"all":0,"url":"Points_UserInfoDetail.aspx"}
     */

    private int ResultType;
    private String Message;
    /**
     * Null until set. The records sit three calls down, at getAppendData().getData().getItems(),
     * and each of those calls can return null.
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
     * Serializable wrapper that puts the page (data) beside the all count and the url string;
     * those two are siblings of the page, not part of it.
     */
    public static class AppendDataBean implements Serializable {
        /**
         * data : {"Page":1,"TotalPage":0,"Total":0,"Items":[]}
         * all : 0
         * url : Points_UserInfoDetail.aspx
         */

        private DataBean data;
        /**
         * Plain int, so a missing value and a real 0 both read as 0.
         */
        private int all;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        /**
         * One page of results. Page, TotalPage and Total are plain ints that start at 0. An object
         * that was never filled therefore reads like a result with Total 0 and TotalPage 0, except
         * that Page is 0 rather than the sample's 1.
         */
        public static class DataBean implements Serializable {
            /**
             * Page : 1
             * TotalPage : 0
             * Total : 0
             * Items : []
             */

            private int Page;
            private int TotalPage;
            private int Total;
            /**
             * Not initialized, so it stays null until setItems runs; the sample shows an empty
             * array, so callers should handle both null and empty.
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

            /**
             * Returns the stored list itself, not a copy, so changes the caller makes show up in
             * this page.
             */
            public List<ItemsBean> getItems() {
                return Items;
            }

            public void setItems(List<ItemsBean> Items) {
                this.Items = Items;
            }

            /**
             * One points record. Every field is set on its own by its setter, so pairs such as
             * UserType and UserTypeName, or Types and TypeName, are not kept in step by this
             * class.
             */
            public static class ItemsBean implements Serializable {

                private int UserId;
                private String UserName;
                private int UserType;
                private String UserTypeName;
                private int Sum;
                private int Types;
                private String TypeName;
                private int TypesId;
                /**
                 * Year, Month and Day are stored apart from GiveTime; nothing here derives one
                 * from the other or checks that they agree.
                 */
                private int Year;
                private int Month;
                private int Day;
                private String GiveTime;

                public int getUserId() {
                    return UserId;
                }

                public void setUserId(int UserId) {
                    this.UserId = UserId;
                }

                public String getUserName() {
                    return UserName;
                }

                public void setUserName(String UserName) {
                    this.UserName = UserName;
                }

                public int getUserType() {
                    return UserType;
                }

                public void setUserType(int UserType) {
                    this.UserType = UserType;
                }

                public String getUserTypeName() {
                    return UserTypeName;
                }

                public void setUserTypeName(String UserTypeName) {
                    this.UserTypeName = UserTypeName;
                }

                public int getSum() {
                    return Sum;
                }

                public void setSum(int Sum) {
                    this.Sum = Sum;
                }

                public int getTypes() {
                    return Types;
                }

                public void setTypes(int Types) {
                    this.Types = Types;
                }

                public String getTypeName() {
                    return TypeName;
                }

                public void setTypeName(String TypeName) {
                    this.TypeName = TypeName;
                }

                public int getTypesId() {
                    return TypesId;
                }

                public void setTypesId(int TypesId) {
                    this.TypesId = TypesId;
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

                public String getGiveTime() {
                    return GiveTime;
                }

                public void setGiveTime(String GiveTime) {
                    this.GiveTime = GiveTime;
                }
            }
        }
    }
}
