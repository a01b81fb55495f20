// Stand-in for the NetEase NIM SDK: an incoming session answered on another client of this account.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSOnlineAckEvent extends RTSCommonEvent {
    private final RTSEventType event;
    private final int clientType;

    public RTSOnlineAckEvent(String localSessionId, String account, RTSEventType event, int clientType) {
        super(localSessionId, account);
        this.event = event;
        this.clientType = clientType;
    }

    public RTSEventType getEvent() {
        return event;
    }

    /** One of the auth.ClientType constants. */
    public int getClientType() {
        return clientType;
    }
}
