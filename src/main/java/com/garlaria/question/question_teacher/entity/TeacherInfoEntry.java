/*
 * Holds a result code, a message and an AppendDataBean with an int id, a name, a header string and
 * tccAccount, each behind a getter and setter that read or write one private field. AppendData
 * stays null until setAppendData runs, so reads through it need a null check.
 */
package com.garlaria.question.question_teacher.entity;

public class TeacherInfoEntry {

    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    /**
     * The parameter has the field's exact name, so this. is what makes the assignment reach the
     * field; without it the parameter would be assigned to itself.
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

        private int Id;
        private String Name;
        private String Header;
        private String tccAccount;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHeader() {
            return Header;
        }

        public void setHeader(String Header) {
            this.Header = Header;
        }

        public String getTccAccount() {
            return tccAccount;
        }

        public void setTccAccount(String tccAccount) {
            this.tccAccount = tccAccount;
        }
    }
}
