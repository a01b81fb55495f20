// Stand-in for the Tencent IM SDK: one account's conversation with a peer, as TIMClient lists it.
package com.tencent.imsdk;

public final class TIMConversation {
    private final String peer;
    private final TIMTextMessage lastMessage;

    TIMConversation(String peer, TIMTextMessage lastMessage) {
        this.peer = peer;
        this.lastMessage = lastMessage;
    }

    /** The other account of the conversation. */
    public String getPeer() {
        return peer;
    }

    public TIMTextMessage getLastMessage() {
        return lastMessage;
    }
}
