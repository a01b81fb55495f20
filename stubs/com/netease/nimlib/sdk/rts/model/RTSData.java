// Stand-in for the NetEase NIM SDK: one real-time session; Serializable so it can travel in Intent extras.
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

public class RTSData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String localSessionId;
    private final String account;
    private final long channelId;

    public RTSData(String localSessionId, String account, long channelId) {
        this.localSessionId = localSessionId;
        this.account = account;
        this.channelId = channelId;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    /** The other party's account. */
    public String getAccount() {
        return account;
    }

    public long getChannelId() {
        return channelId;
    }
}
