/*
 * Holds one reply that carries temporary upload credentials. The top level has a result code and a
 * message, and the credential set is nested in AppendData. The class only stores values and does
 * no checking or parsing.
 */
package com.garlaria.question.question_teacher.entity;

/**
 * Reply of /AliOss/Get: the temporary (STS) credentials for uploading to Aliyun OSS.
 */
public class Oss {

    /**
     * Is 0 until set, because an int field cannot be null.
     */
    private int ResultType;
    private String Message;
    /**
     * Stays null until set, so callers that read the credentials must handle a reply without this
     * block.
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
     * Keeps the four credential values together as one unit, all as plain strings. Nothing here
     * checks them or parses Expiration.
     */
    public static class AppendDataBean {

        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        /**
         * Expiry of the token, in the GMT format that OSSFederationToken parses.
         */
        private String Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }
    }
}
