// Stand-in for the Tencent IM SDK: a text message, with the time TIMClient kept it.
package com.tencent.imsdk;

public final class TIMTextMessage {
    private final String text;
    private final long time;

    TIMTextMessage(String text, long time) {
        this.text = text;
        this.time = time;
    }

    public String getText() {
        return text;
    }

    /** Milliseconds since the epoch; later messages have later times. */
    public long getTime() {
        return time;
    }
}
