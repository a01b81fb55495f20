// Stand-in for the NetEase NIM SDK: the result of an RTSManager request, called on the main looper.
package com.netease.nimlib.sdk.rts;

public interface RTSCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
