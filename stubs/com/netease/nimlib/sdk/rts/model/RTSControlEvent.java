// Stand-in for the NetEase NIM SDK: a control command received from the far end of a session.
package com.netease.nimlib.sdk.rts.model;

public class RTSControlEvent extends RTSCommonEvent {
    private final String commandInfo;

    public RTSControlEvent(String localSessionId, String account, String commandInfo) {
        super(localSessionId, account);
        this.commandInfo = commandInfo;
    }

    public String getCommandInfo() {
        return commandInfo;
    }
}
