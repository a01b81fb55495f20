// Stand-in for the NetEase NIM SDK: the login request handle, only declared as a field type here.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
}
