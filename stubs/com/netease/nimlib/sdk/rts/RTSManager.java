// Stand-in for the NetEase NIM SDK: real-time (whiteboard) sessions kept in memory, with no server or
// media. RTSPeer plays the far end. Callbacks and observers are called on the main looper.
package com.netease.nimlib.sdk.rts;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RTSManager {
    /** onFailed code for a session id that is unknown, already closed, or of the wrong direction. */
    public static final int CODE_NO_SESSION = 404;
    /** onFailed code of accept while another session is in progress: only one can hold the audio tunnel. */
    public static final int CODE_AUDIO_BUSY = -1;

    private static RTSManager instance;

    /** One session, started here (outgoing) or raised by the far end (incoming). */
    static class Session {
        final RTSData data;
        final boolean incoming;
        boolean accepted;
        boolean closed;
        boolean muted;
        boolean speaker;
        final List<String> commandsSent = new ArrayList<>();
        final List<byte[]> dataSent = new ArrayList<>();

        Session(RTSData data, boolean incoming) {
            this.data = data;
            this.incoming = incoming;
        }
    }

    interface ChannelEvent {
        void deliver(RTSChannelStateObserver observer);
    }

    final Map<String, Session> sessions = new HashMap<>();
    String lastStarted;
    private long lastChannelId;
    private final List<Observer<RTSData>> incomingObservers = new ArrayList<>();
    final Map<String, List<Observer<RTSCalleeAckEvent>>> calleeAckObservers = new HashMap<>();
    final Map<String, List<Observer<RTSOnlineAckEvent>>> onlineAckObservers = new HashMap<>();
    final Map<String, List<Observer<RTSCommonEvent>>> hangUpObservers = new HashMap<>();
    final Map<String, List<Observer<RTSTunData>>> receiveDataObservers = new HashMap<>();
    final Map<String, List<Observer<RTSTimeOutEvent>>> timeoutObservers = new HashMap<>();
    final Map<String, List<Observer<RTSControlEvent>>> controlObservers = new HashMap<>();
    private final Map<String, List<RTSChannelStateObserver>> channelObservers = new HashMap<>();

    public static synchronized RTSManager getInstance() {
        if (instance == null) {
            instance = new RTSManager();
        }
        return instance;
    }

    /**
     * Starts a session to account and returns its id, or null at once when there is no account or
     * no tunnel. The callback then gets the session's data.
     */
    public synchronized String start(String account, List<RTSTunnelType> tunnelTypes, RTSOptions options,
                                     RTSNotifyOption notifyOption, RTSCallback<RTSData> callback) {
        if (account == null || account.isEmpty() || tunnelTypes == null || tunnelTypes.isEmpty()) {
            return null;
        }
        Session session = open(account, false);
        lastStarted = session.data.getLocalSessionId();
        // onSuccess is posted at once, without ringing the callee or checking that it is online,
        // unlike the SDK, whose start goes through its server first.
        succeed(callback, session.data);
        return lastStarted;
    }

    /** Accepts an open incoming session, unless another session is already in progress. */
    public synchronized void accept(String sessionId, RTSOptions options, RTSCallback<Boolean> callback) {
        Session session = sessions.get(sessionId);
        if (session == null || session.closed || !session.incoming) {
            fail(callback, CODE_NO_SESSION);
            return;
        }
        for (Session other : sessions.values()) {
            if (other != session && other.accepted && !other.closed) {
                fail(callback, CODE_AUDIO_BUSY);
                return;
            }
        }
        session.accepted = true;
        succeed(callback, true);
    }

    /** Ends an open session, started here or incoming and not yet accepted alike. */
    public synchronized void close(String sessionId, RTSCallback<Void> callback) {
        Session session = sessions.get(sessionId);
        if (session == null || session.closed) {
            // close only marks the session closed, and the far end gets no hang-up event, unlike
            // the SDK, whose close tells the other party through its server.
            fail(callback, CODE_NO_SESSION);
            return;
        }
        session.closed = true;
        succeed(callback, null);
    }

    public synchronized void sendControlCommand(String sessionId, String command, RTSCallback<Void> callback) {
        Session session = sessions.get(sessionId);
        if (session == null || session.closed) {
            fail(callback, CODE_NO_SESSION);
            return;
        }
        // The command is only recorded for RTSPeer.commandsFromApp and reaches no other device,
        // unlike the SDK, which sends it to the far end.
        session.commandsSent.add(command);
        succeed(callback, null);
    }

    /** Sends data over the data tunnel; false when the session is unknown or closed. */
    public synchronized boolean sendData(RTSTunData data) {
        Session session = sessions.get(data.getLocalSessionId());
        if (session == null || session.closed) {
            return false;
        }
        // Only the first getLength bytes are copied and kept for RTSPeer.dataFromApp, and nothing
        // is transmitted; for example, a 10-byte buffer with length 4 keeps 4 bytes.
        session.dataSent.add(Arrays.copyOf(data.getData(), data.getLength()));
        return true;
    }

    public synchronized void setSpeaker(String sessionId, boolean speaker) {
        Session session = sessions.get(sessionId);
        if (session != null) {
            // Only a flag that RTSPeer.isSpeakerOn reads is set, and no audio output is switched,
            // unlike the SDK; an unknown id is ignored without a callback.
            session.speaker = speaker;
        }
    }

    public synchronized void setMute(String sessionId, boolean mute) {
        Session session = sessions.get(sessionId);
        if (session != null) {
            // Only a flag that RTSPeer.isMuted reads is set, and no microphone is muted, unlike
            // the SDK.
            session.muted = mute;
        }
    }

    public synchronized void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        keep(incomingObservers, observer, register);
    }

    public synchronized void observeCalleeAckNotification(String sessionId, Observer<RTSCalleeAckEvent> observer,
                                                          boolean register) {
        keep(calleeAckObservers, sessionId, observer, register);
    }

    public synchronized void observeOnlineAckNotification(String sessionId, Observer<RTSOnlineAckEvent> observer,
                                                          boolean register) {
        keep(onlineAckObservers, sessionId, observer, register);
    }

    public synchronized void observeHangUpNotification(String sessionId, Observer<RTSCommonEvent> observer,
                                                       boolean register) {
        keep(hangUpObservers, sessionId, observer, register);
    }

    public synchronized void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        keep(receiveDataObservers, sessionId, observer, register);
    }

    public synchronized void observeTimeoutNotification(String sessionId, Observer<RTSTimeOutEvent> observer,
                                                        boolean register) {
        keep(timeoutObservers, sessionId, observer, register);
    }

    public synchronized void observeControlNotification(String sessionId, Observer<RTSControlEvent> observer,
                                                        boolean register) {
        keep(controlObservers, sessionId, observer, register);
    }

    public synchronized void observeChannelState(String sessionId, RTSChannelStateObserver observer,
                                                 boolean register) {
        keep(channelObservers, sessionId, observer, register);
    }

    synchronized Session open(String account, boolean incoming) {
        // Session ids are random UUIDs made locally rather than handed out by a server, and
        // channel ids count up from 1 for each open.
        String sessionId = UUID.randomUUID().toString();
        Session session = new Session(new RTSData(sessionId, account, ++lastChannelId), incoming);
        sessions.put(sessionId, session);
        if (incoming) {
            final RTSData data = session.data;
            post(new Runnable() {
                @Override
                public void run() {
                    for (Observer<RTSData> observer : copy(incomingObservers)) {
                        observer.onEvent(data);
                    }
                }
            });
        }
        return session;
    }

    synchronized void reset() {
        sessions.clear();
        lastStarted = null;
        incomingObservers.clear();
        calleeAckObservers.clear();
        onlineAckObservers.clear();
        hangUpObservers.clear();
        receiveDataObservers.clear();
        timeoutObservers.clear();
        controlObservers.clear();
        channelObservers.clear();
    }

    /** Calls the observers that the session has when the event is handled on the main looper. */
    <T> void notifyObservers(final Map<String, List<Observer<T>>> observers, final String sessionId, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : copy(observers, sessionId)) {
                    observer.onEvent(event);
                }
            }
        });
    }

    void notifyChannel(final String sessionId, final ChannelEvent event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (RTSChannelStateObserver observer : copy(channelObservers, sessionId)) {
                    event.deliver(observer);
                }
            }
        });
    }

    private synchronized <T> List<T> copy(List<T> observers) {
        return new ArrayList<>(observers);
    }

    private synchronized <T> List<T> copy(Map<String, List<T>> observers, String sessionId) {
        List<T> list = observers.get(sessionId);
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    private static <T> void keep(List<T> observers, T observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static <T> void keep(Map<String, List<T>> observers, String sessionId, T observer, boolean register) {
        List<T> list = observers.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(sessionId, list);
        }
        keep(list, observer, register);
    }

    private static <T> void succeed(final RTSCallback<T> callback, final T result) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private static void fail(final RTSCallback<?> callback, final int code) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
