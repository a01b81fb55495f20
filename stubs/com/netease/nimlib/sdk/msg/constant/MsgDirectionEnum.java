// Stand-in for the NetEase NIM SDK: whether a message was sent from here or received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
