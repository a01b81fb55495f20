// Stand-in for the NetEase NIM SDK: the tunnels a real-time session can open.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    AUDIO,
    DATA
}
