// Stand-in for the NetEase NIM SDK: the login states sent to online-status observers.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(false),
    NET_BROKEN(false),
    CONNECTING(false),
    LOGINING(false),
    LOGINED(false),
    /** Logged in elsewhere and pushed off; the client does not log in again by itself. */
    KICKOUT(true),
    PWD_ERROR(true);

    private final boolean wontAutoLogin;

    StatusCode(boolean wontAutoLogin) {
        this.wontAutoLogin = wontAutoLogin;
    }

    public boolean wontAutoLogin() {
        return wontAutoLogin;
    }
}
