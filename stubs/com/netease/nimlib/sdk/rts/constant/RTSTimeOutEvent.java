// Stand-in for the NetEase NIM SDK: which side let a session go unanswered.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTimeOutEvent {
    /** The callee did not answer a session started here. */
    OUTGOING_TIMEOUT,
    /** An incoming session was not accepted here in time. */
    INCOMING_TIMEOUT
}
