package com.garlaria.question.question_teacher.networkutil.connection;

import android.content.Context;

import com.garlaria.question.question_teacher.networkutil.cache.QCache;

import org.json.JSONObject;

public class ResponseInfo {

    public static final String ERROR_INFO = "服务器正在维护，请稍候尝试";
    private static String errorInfo;

    private Context context;
    private String keyUrl;
    private boolean saveCache;

    public String responseString;
    public State responseState = State.ERROR;

    public static String getErrorInfo() {
        return errorInfo;
    }

    public static void clearErrorInfo() {
        errorInfo = null;
    }

    public static enum State {
        OK, ERROR;
    }

    public ResponseInfo() {

    }

    /**
     * @param context
     * @param keyUrl
     * @param saveCache
     */
    public ResponseInfo(Context context, String keyUrl, boolean saveCache) {
        super();
        this.context = context;
        this.keyUrl = keyUrl;
        this.saveCache = saveCache;
    }

    /**
     * set error info str
     *
     * @param errorInfo
     */
    public void setResponseErrorInfo(String errorInfo) {
        responseString = null;
        responseState = ResponseInfo.State.ERROR;
        ResponseInfo.errorInfo = errorInfo;

    }

    /**
     * set response string
     *
     * @param responseString
     */
    public void setResponseString(String responseString) {

        this.responseString = responseString;

    }

    /**
     * set response state
     *
     * @param responseState
     */
    public void setResponseState(ResponseInfo.State responseState) {

        this.responseState = responseState;
    }

    /**
     * is response info ok
     *
     * @return true for responseInfo is ok for you ,otherwise false
     *
     * if got correct value ,responseInfo will be cached for respond
     * availiable next time
     *
     * if this request was unavailiable,it will try get cached info in
     * local
     *
     */
    public boolean isResponseOK() {

        // initialzie response availiable state
        boolean isResultOk = (responseState == ResponseInfo.State.OK) && !hasError();
        if (isResultOk && saveCache) {
            QCache.put(context, keyUrl, responseString);
        } else {
            // try get cached data
            if (saveCache) {
                responseString = QCache.get(context, keyUrl);
                // keep availiable state
                if (responseString != null) {
                    clearErrorInfo();
                    isResultOk = true;
                } else {
                    isResultOk = false;

                }

            }

        }
        return isResultOk;

    }

    private boolean hasError() {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            boolean hasError = !jsonObject.optBoolean("success", true);
            if (hasError) {
                ResponseInfo.errorInfo = jsonObject.optString("error_msg")+" "+jsonObject.optString("error_detail");

            }
            return hasError;

        } catch (Exception e) {

            ResponseInfo.errorInfo = ERROR_INFO;
            return true;
        }


    }

}
