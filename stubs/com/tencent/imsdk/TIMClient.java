// Stand-in for the Tencent IM SDK (Tencent Cloud instant messaging), whose service can't be had here: one client
// that logs in with an account and its signature, and each account's conversations kept in memory, with no
// server. TIMPeer sends messages as another account (a student). The login callback runs on the main looper.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TIMClient {
    private static final TIMClient instance = new TIMClient();

    /** Each account's conversations by peer, in the order they began. */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private long lastTime;
    private String loggedIn;

    private TIMClient() {
    }

    public static TIMClient getInstance() {
        return instance;
    }

    public void login(final String account, String signature, final TIMLoginCallback callback) {
        final boolean refused = account == null || account.isEmpty() || signature == null || signature.isEmpty();
        synchronized (this) {
            loggedIn = refused ? null : account;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (refused) {
                    callback.onRefused("account or signature missing");
                } else {
                    callback.onLoggedIn();
                }
            }
        });
    }

    /** The logged-in account's conversations, in the order they began. */
    public synchronized List<TIMConversation> conversations() {
        if (loggedIn == null) {
            throw new IllegalStateException("not logged in to IM");
        }
        return new ArrayList<>(of(loggedIn).values());
    }

    /** Keeps a text message from one account to another in both accounts' conversations. */
    synchronized void send(String from, String to, String text) {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        TIMTextMessage message = new TIMTextMessage(text, lastTime);
        of(from).put(to, new TIMConversation(to, message));
        of(to).put(from, new TIMConversation(from, message));
    }

    private Map<String, TIMConversation> of(String account) {
        Map<String, TIMConversation> mine = conversations.get(account);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(account, mine);
        }
        return mine;
    }
}
