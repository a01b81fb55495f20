/*
 * Holds the reply to an enroll or enter-course request, which fastjson fills from the server's
 * JSON. SearchCourseActivity treats ResultType 0 as success and shows Message otherwise. The
 * nested AppendData carries the web address that is opened afterwards and the details used to
 * build a live-class join request.
 */
package com.garlaria.question.question_teacher.v3.course;

//进入课堂返回的数据类
public class See {

    /**
     * Only 0 is checked for, as success, in SearchCourseActivity; every other value leads to
     * Message being shown as a toast.
     */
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

    /**
     * H5Url is opened in TV_Activity after a successful enroll. ClassId, UserRole, Portal and
     * UserName feed joinClass.
     */
    public static class AppendDataBean {

        private String H5Url;
        private String Mode;

        /**
         * Kept as a string here, but joinClass parses it into an int, so it must hold digits.
         */
        private String ClassId;
        private String UserRole;
        private String Portal;
        private String Password;
        private String UserName;
        private String Service;
        private int IsReply;

        public int getIsReply() {
            return IsReply;
        }

        public void setIsReply(int isReply) {
            IsReply = isReply;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String classId) {
            ClassId = classId;
        }

        public String getUserRole() {
            return UserRole;
        }

        public void setUserRole(String userRole) {
            UserRole = userRole;
        }

        public String getPortal() {
            return Portal;
        }

        public void setPortal(String portal) {
            Portal = portal;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getH5Url() {
            return H5Url;
        }

        public void setH5Url(String H5Url) {
            this.H5Url = H5Url;
        }

        public String getMode() {
            return Mode;
        }

        public void setMode(String Mode) {
            this.Mode = Mode;
        }
        public String getService() {
            return Service;
        }

        public void setService(String service) {
            Service = service;
        }
    }
}
