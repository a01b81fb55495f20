/*
 * Models the notice-list response. ResultType and Message sit at the top, and AppendData holds one
 * page of ItemsBean notices, each with an optional FUrlsList of name/url pairs. Unlike MyPoints,
 * the page fields sit directly in AppendData, with no data level between. Every class implements
 * Serializable, but Java serialization of the tree works only if the runtime values of the List
 * fields and of ResList are serializable. Getters return the stored references, and setters keep
 * what they are given.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

public class Notices implements Serializable {

    private int ResultType;
    private String Message;
    /**
     * Null until set. getAppendData().getItems() is the path to the notices, and both calls can
     * return null.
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
     * The page itself. Page, TotalPage and Total are plain ints that start at 0. No method checks
     * that Page stays within TotalPage or that Items holds Total entries.
     */
    public static class AppendDataBean implements Serializable {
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
         * Not initialized, so null until setItems runs; the sample shows an empty array, so handle
         * both null and empty.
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
         * One notice. Values are stored exactly as set, so paired fields such as CreateTime and
         * CreateTimeStr, or FUrls, AllFUrls and FUrlsList, can disagree; nothing here derives one
         * from another.
         */
        public static class ItemsBean implements Serializable {
            /**
             * Id : 7
             * Title : 标题
             * Infos : 我的通知
             * Types : 1
             * HeadImg :
             * CreateTime : /Date(-62135596800000)/
             * CreateTimeStr : 0001年01月01日   00:00:00
             * CreateBy : 0
             * IsDel : 0
             * ResList : ""
             * FUrls : 1
             * AllFUrls : 1
             * IsRead : 0
             * FUrlsList : []
             */

            private int Id;
            private String Title;
            private String Infos;
            private int Types;
            private String HeadImg;
            /**
             * CreateTime is kept as the raw string; this class never parses it.
             */
            private String CreateTime;
            private String CreateTimeStr;
            private int CreateBy;
            private int IsDel;
            /**
             * ResList is an Object. The sample shows a string, but any value set is kept, so check
             * for null and the runtime type before casting.
             */
            private Object ResList;
            /**
             * FUrls and AllFUrls are strings even though their sample values look numeric, so
             * compare them as text or parse them first.
             */
            private String FUrls;
            private String AllFUrls;
            /**
             * IsRead and IsDel are ints whose values this class does not interpret; an unset one
             * reads as 0.
             */
            private int IsRead;
            /**
             * Null until setFUrlsList runs; the sample shows an empty array.
             */
            private List<FUrlsListBean> FUrlsList;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getInfos() {
                return Infos;
            }

            public void setInfos(String Infos) {
                this.Infos = Infos;
            }

            public int getTypes() {
                return Types;
            }

            public void setTypes(int Types) {
                this.Types = Types;
            }

            public String getHeadImg() {
                return HeadImg;
            }

            public void setHeadImg(String HeadImg) {
                this.HeadImg = HeadImg;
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

            public int getCreateBy() {
                return CreateBy;
            }

            public void setCreateBy(int CreateBy) {
                this.CreateBy = CreateBy;
            }

            public int getIsDel() {
                return IsDel;
            }

            public void setIsDel(int IsDel) {
                this.IsDel = IsDel;
            }

            public Object getResList() {
                return ResList;
            }

            public void setResList(Object ResList) {
                this.ResList = ResList;
            }

            public String getFUrls() {
                return FUrls;
            }

            public void setFUrls(String FUrls) {
                this.FUrls = FUrls;
            }

            public String getAllFUrls() {
                return AllFUrls;
            }

            public void setAllFUrls(String AllFUrls) {
                this.AllFUrls = AllFUrls;
            }

            public int getIsRead() {
                return IsRead;
            }

            public void setIsRead(int IsRead) {
                this.IsRead = IsRead;
            }

            public List<FUrlsListBean> getFUrlsList() {
                return FUrlsList;
            }

            public void setFUrlsList(List<FUrlsListBean> FUrlsList) {
                this.FUrlsList = FUrlsList;
            }

            /**
             * One name/url pair inside FUrlsList; both are plain strings, and neither is
             * validated.
             */
            public static class FUrlsListBean  implements Serializable{

                private String Name;
                private String Url;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }
            }
        }
    }
}
