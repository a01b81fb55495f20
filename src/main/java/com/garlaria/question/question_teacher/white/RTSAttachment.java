package com.garlaria.question.question_teacher.white;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The custom chat message that marks a whiteboard session in the conversation: type 0 when the
 * session starts, 1 when it is hung up.
 */
public class RTSAttachment implements MsgAttachment {
    public static final byte START = 0;
    public static final byte HANG_UP = 1;

    private final byte type;

    public RTSAttachment(byte type) {
        this.type = type;
    }

    /** The text shown for the message in the conversation. */
    public String getContent() {
        return type == HANG_UP ? "白板演示已结束" : "发起了白板演示";
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
