// Stand-in for the NetEase NIM SDK: system notices (friend requests and the like) never arrive here, so
// clearing them has nothing to clear.
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {
    public void clearSystemMessages() {
    }
}
