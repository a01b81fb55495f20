// Stand-in for the NetEase NIM SDK: the callback that every observe* method registers.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
