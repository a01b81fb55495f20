package com.garlaria.question.question_teacher.white;

import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries strokes over a session's data tunnel. Each packet is UTF-8 text holding one item per
 * point, "type:x,y;", where type is one of the Transaction constants and x, y are the point's
 * coordinates divided by the sender's page size (so 0..1 on the page). What arrives is decoded and
 * handed to the DoodleView that was initialised for the session.
 */
public class TransactionCenter {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static TransactionCenter instance;

    private final Map<String, DoodleView> observers = new HashMap<>();

    public static synchronized TransactionCenter getInstance() {
        if (instance == null) {
            instance = new TransactionCenter();
        }
        return instance;
    }

    /** One point of a stroke, or an undo, as sent over the data tunnel. */
    public static class Transaction {
        public static final int START = 1;
        public static final int MOVE = 2;
        public static final int END = 3;
        /** Undo the sender's last stroke; its point is unused. */
        public static final int REVOKE = 4;

        public final int type;
        public final float x;
        public final float y;

        public Transaction(int type, float x, float y) {
            this.type = type;
            this.x = x;
            this.y = y;
        }
    }

    /** Decodes data from the peer and draws it on the session's view, if it has one. */
    public void onReceive(String sessionId, String data) {
        DoodleView view;
        synchronized (this) {
            view = observers.get(sessionId);
        }
        if (view != null) {
            view.onTransactions(unpack(data));
        }
    }

    synchronized void registerObserver(String sessionId, DoodleView view) {
        observers.put(sessionId, view);
    }

    synchronized void unregisterObserver(String sessionId, DoodleView view) {
        if (observers.get(sessionId) == view) {
            observers.remove(sessionId);
        }
    }

    synchronized void clear() {
        observers.clear();
    }

    /** Sends the points to the peer in one packet; false when the session would not take it. */
    boolean send(String sessionId, String toAccount, List<Transaction> transactions) {
        byte[] bytes = pack(transactions).getBytes(UTF_8);
        return RTSManager.getInstance().sendData(new RTSTunData(sessionId, toAccount, bytes,
                bytes.length));
    }

    public static String pack(List<Transaction> transactions) {
        StringBuilder sb = new StringBuilder();
        for (Transaction t : transactions) {
            sb.append(t.type).append(':').append(t.x).append(',').append(t.y).append(';');
        }
        return sb.toString();
    }

    /** The items of the text in order; malformed items are skipped. */
    public static List<Transaction> unpack(String data) {
        List<Transaction> transactions = new ArrayList<>();
        if (data == null) {
            return transactions;
        }
        for (String item : data.split(";")) {
            int colon = item.indexOf(':');
            int comma = item.indexOf(',', colon + 1);
            if (colon < 0 || comma < 0) {
                continue;
            }
            try {
                transactions.add(new Transaction(
                        Integer.parseInt(item.substring(0, colon).trim()),
                        Float.parseFloat(item.substring(colon + 1, comma).trim()),
                        Float.parseFloat(item.substring(comma + 1).trim())));
            } catch (NumberFormatException e) {
                // an item the peer garbled is dropped, the rest still draws
            }
        }
        return transactions;
    }
}
