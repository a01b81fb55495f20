/*
 * Reports whether unread notices exist. ResultType and Message sit at the top, and two int flags,
 * sysNews and news, sit under AppendData. Neither class implements Serializable.
 */
package com.garlaria.question.question_teacher.entity;

public class NewsHasNewsV2 {



    /**
     * ResultType : 0
     * Message :
     * AppendData : {"sysNews":1,"news":0}
     */

    private int ResultType;
    private String Message;
    /**
     * Null until set, so check it before reading the flags.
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
     * The two flags are independent ints. Both read 0 when unset, so a missing flag looks the same
     * as a 0 that was sent.
     */
    public static class AppendDataBean {
        /**
         * sysNews : 1：没有未读系统通知消息
         * news : 0：没有未读消息
         */

        private int sysNews;
        private int news;

        public int getNews() {
            return news;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public int getSysNews() {
            return sysNews;
        }

        public void setSysNews(int sysNews) {
            this.sysNews = sysNews;
        }
    }
}
