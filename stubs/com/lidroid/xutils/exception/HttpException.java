// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException): the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code, or 0 when no response came back. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
