// Stand-in for the NetEase NIM SDK: an event of one real-time session, such as the far end hanging up.
package com.netease.nimlib.sdk.rts.model;

public class RTSCommonEvent {
    private final String localSessionId;
    private final String account;

    public RTSCommonEvent(String localSessionId, String account) {
        this.localSessionId = localSessionId;
        this.account = account;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    public String getAccount() {
        return account;
    }
}
