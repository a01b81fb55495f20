package com.garlaria.question.question_teacher.white;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the messages the whiteboard adds to the conversation panel while the user is logged in.
 */
public class MessageListPanelHelper {
    private static MessageListPanelHelper instance;

    private final List<IMMessage> messages = new ArrayList<>();

    public static synchronized MessageListPanelHelper getInstance() {
        if (instance == null) {
            instance = new MessageListPanelHelper();
        }
        return instance;
    }

    public synchronized void notifyAddMessage(IMMessage message) {
        messages.add(message);
    }

    synchronized void clear() {
        messages.clear();
    }
}
