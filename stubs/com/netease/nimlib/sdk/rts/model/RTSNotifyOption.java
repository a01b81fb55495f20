// Stand-in for the NetEase NIM SDK: the push notice sent with a new session; there is no push service here.
package com.netease.nimlib.sdk.rts.model;

public class RTSNotifyOption {
    public String apnsContent;
    public String extendMessage;
}
