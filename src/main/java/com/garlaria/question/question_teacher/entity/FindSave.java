/*
 * Holds a reply with an int result code, a message and a single AppendDataBean that pairs an image
 * string with a list of IntroduceBean entries. Unlike ArrayClass, the payload here is one object
 * rather than a list. All three levels implement Serializable, so a FindSave and its whole tree
 * can be written by Java serialization, provided the list stored in introduce is itself
 * serializable.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * None of the three classes declares a serialVersionUID, so the JVM derives one from each class's
 * shape. Changing a class's fields makes data written before the change unreadable.
 */
public class FindSave implements Serializable{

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

    public static class AppendDataBean implements Serializable{

        private String image;
        /**
         * Null until set. The list is held by reference, so edits made through getIntroduce change
         * this object.
         */
        private List<IntroduceBean> introduce;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<IntroduceBean> getIntroduce() {
            return introduce;
        }

        public void setIntroduce(List<IntroduceBean> introduce) {
            this.introduce = introduce;
        }

        /**
         * Static nested, so instances can exist without an AppendDataBean. Its ints default to 0
         * and its strings to null.
         */
        public static class IntroduceBean implements Serializable{

            private int Id;
            private int UserId;
            private String UserName;
            private String Head;
            private String SchoolName;
            private String UserDesc;
            private String UserExplain;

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

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getHead() {
                return Head;
            }

            public void setHead(String Head) {
                this.Head = Head;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String SchoolName) {
                this.SchoolName = SchoolName;
            }

            public String getUserDesc() {
                return UserDesc;
            }

            public void setUserDesc(String UserDesc) {
                this.UserDesc = UserDesc;
            }

            public String getUserExplain() {
                return UserExplain;
            }

            public void setUserExplain(String UserExplain) {
                this.UserExplain = UserExplain;
            }
        }
    }

}
