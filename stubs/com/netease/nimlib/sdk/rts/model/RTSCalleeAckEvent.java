// Stand-in for the NetEase NIM SDK: the callee's answer to a session started here.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCalleeAckEvent extends RTSCommonEvent {
    private final RTSEventType event;
    private final boolean tunReady;

    public RTSCalleeAckEvent(String localSessionId, String account, RTSEventType event, boolean tunReady) {
        super(localSessionId, account);
        this.event = event;
        this.tunReady = tunReady;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public boolean isTunReady() {
        return tunReady;
    }
}
