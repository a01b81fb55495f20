/*
 * Holds a version-check result: a result code, a message and an AppendDataBean with title, system
 * name, name, download address, logo address and version string. Every accessor reads or writes
 * one private field, and the setters use this. because each parameter shares its field's name.
 * AppendData is null until set, so getAppendData().getVersion() needs a null check first.
 */
package com.garlaria.question.question_teacher.entity;

/*
* 版本更新的实体类
* */
public class Version {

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

        private String Title;
        private String SystemName;
        private String Name;
        private String DownloadUrl;
        private String LogoUrl;
        /**
         * The field shares its name with the enclosing class Version; in expressions the simple
         * name resolves to this String field, so getVersion returns the string.
         */
        private String Version;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getSystemName() {
            return SystemName;
        }

        public void setSystemName(String SystemName) {
            this.SystemName = SystemName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public String getLogoUrl() {
            return LogoUrl;
        }

        public void setLogoUrl(String LogoUrl) {
            this.LogoUrl = LogoUrl;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }
    }
}
