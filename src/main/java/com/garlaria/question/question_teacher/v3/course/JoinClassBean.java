package com.garlaria.question.question_teacher.v3.course;

/**
 * The parameters for entering a live class, built from a GoForAndroid reply and written out as
 * JSON with Gson.
 */
public class JoinClassBean {

    private int ClassId;
    private String UserRole;
    private String Portal;
    private int UserId;
    private String UserName;

    public void setClassId(int ClassId) {
        this.ClassId = ClassId;
    }

    public void setUserRole(String UserRole) {
        this.UserRole = UserRole;
    }

    public void setPortal(String Portal) {
        this.Portal = Portal;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
