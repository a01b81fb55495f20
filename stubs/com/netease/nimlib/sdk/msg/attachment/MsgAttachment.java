// Stand-in for the NetEase NIM SDK: the payload of a custom message, written out as JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** The attachment as JSON; send is true when it is written for sending rather than for local storage. */
    String toJson(boolean send);
}
