// Stand-in for the NetEase NIM SDK's server side: plays the far end of RTSManager's sessions, for tests
// or a person trying the app. Events reach the app's observers on the main looper; an event for a session
// that is unknown or closed throws IllegalStateException.
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class RTSPeer {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private RTSPeer() {
    }

    /** account calls the app: a new incoming session goes to the observeIncomingSession observers. */
    public static RTSData call(String account) {
        return manager().open(account, true).data;
    }

    /** The session the app started last with RTSManager.start, or null. */
    public static RTSData lastStarted() {
        RTSManager manager = manager();
        synchronized (manager) {
            return manager.lastStarted == null ? null : manager.sessions.get(manager.lastStarted).data;
        }
    }

    /** The callee answers a session the app started; a refusal ends the session. */
    public static void answer(String sessionId, boolean agree) {
        RTSManager.Session session = open(sessionId, false);
        synchronized (manager()) {
            session.accepted = agree;
            session.closed = !agree;
        }
        manager().notifyObservers(manager().calleeAckObservers, sessionId, new RTSCalleeAckEvent(sessionId,
                session.data.getAccount(),
                agree ? RTSEventType.CALLEE_ACK_AGREE : RTSEventType.CALLEE_ACK_REJECT, agree));
    }

    /** Another client of the app's own account (an auth.ClientType) handled an incoming session; it ends here. */
    public static void answerElsewhere(String sessionId, int clientType, boolean agree) {
        RTSManager.Session session = open(sessionId, true);
        end(session);
        manager().notifyObservers(manager().onlineAckObservers, sessionId, new RTSOnlineAckEvent(sessionId,
                session.data.getAccount(), agree ? RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE
                : RTSEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT, clientType));
    }

    /** Sends text over the data tunnel, UTF-8 encoded. */
    public static void sendData(String sessionId, String data) {
        RTSManager.Session session = open(sessionId, null);
        byte[] bytes = data.getBytes(UTF_8);
        manager().notifyObservers(manager().receiveDataObservers, sessionId,
                new RTSTunData(sessionId, session.data.getAccount(), bytes, bytes.length));
    }

    public static void sendCommand(String sessionId, String command) {
        RTSManager.Session session = open(sessionId, null);
        manager().notifyObservers(manager().controlObservers, sessionId,
                new RTSControlEvent(sessionId, session.data.getAccount(), command));
    }

    public static void hangUp(String sessionId) {
        RTSManager.Session session = open(sessionId, null);
        end(session);
        manager().notifyObservers(manager().hangUpObservers, sessionId,
                new RTSCommonEvent(sessionId, session.data.getAccount()));
    }

    /** Nobody answered in time: OUTGOING_TIMEOUT for a session the app started, else INCOMING_TIMEOUT. */
    public static void timeOut(String sessionId) {
        RTSManager.Session session = open(sessionId, null);
        end(session);
        manager().notifyObservers(manager().timeoutObservers, sessionId,
                session.incoming ? RTSTimeOutEvent.INCOMING_TIMEOUT : RTSTimeOutEvent.OUTGOING_TIMEOUT);
    }

    public static void channelEstablished(final String sessionId, final RTSTunnelType tunnel) {
        open(sessionId, null);
        manager().notifyChannel(sessionId, new RTSManager.ChannelEvent() {
            @Override
            public void deliver(RTSChannelStateObserver observer) {
                observer.onChannelEstablished(sessionId, tunnel);
            }
        });
    }

    /** The far end drops out of the session without hanging up. */
    public static void userLeave(final String sessionId) {
        final String account = open(sessionId, null).data.getAccount();
        manager().notifyChannel(sessionId, new RTSManager.ChannelEvent() {
            @Override
            public void deliver(RTSChannelStateObserver observer) {
                observer.onUserLeave(sessionId, RTSTunnelType.DATA, account, 0);
            }
        });
    }

    public static void disconnectServer(final String sessionId, final RTSTunnelType tunnel) {
        open(sessionId, null);
        manager().notifyChannel(sessionId, new RTSManager.ChannelEvent() {
            @Override
            public void deliver(RTSChannelStateObserver observer) {
                observer.onDisconnectServer(sessionId, tunnel);
            }
        });
    }

    public static void error(final String sessionId, final RTSTunnelType tunnel, final int code) {
        open(sessionId, null);
        manager().notifyChannel(sessionId, new RTSManager.ChannelEvent() {
            @Override
            public void deliver(RTSChannelStateObserver observer) {
                observer.onError(sessionId, tunnel, code);
            }
        });
    }

    /** value 0 is a normal network; 1 or more is a weak one. */
    public static void networkStatus(final String sessionId, final RTSTunnelType tunnel, final int value) {
        open(sessionId, null);
        manager().notifyChannel(sessionId, new RTSManager.ChannelEvent() {
            @Override
            public void deliver(RTSChannelStateObserver observer) {
                observer.onNetworkStatusChange(sessionId, tunnel, value);
            }
        });
    }

    /** The control commands the app sent in the session, oldest first. */
    public static List<String> commandsFromApp(String sessionId) {
        RTSManager.Session session = find(sessionId);
        synchronized (manager()) {
            return new ArrayList<>(session.commandsSent);
        }
    }

    /** The data the app sent with RTSManager.sendData in the session, decoded as UTF-8, oldest first. */
    public static List<String> dataFromApp(String sessionId) {
        RTSManager.Session session = find(sessionId);
        List<String> data = new ArrayList<>();
        synchronized (manager()) {
            for (byte[] bytes : session.dataSent) {
                data.add(new String(bytes, UTF_8));
            }
        }
        return data;
    }

    /** True once the app accepted the session, or the far end agreed to one the app started. */
    public static boolean isAccepted(String sessionId) {
        RTSManager.Session session = find(sessionId);
        synchronized (manager()) {
            return session.accepted;
        }
    }

    public static boolean isClosed(String sessionId) {
        RTSManager.Session session = find(sessionId);
        synchronized (manager()) {
            return session.closed;
        }
    }

    public static boolean isMuted(String sessionId) {
        RTSManager.Session session = find(sessionId);
        synchronized (manager()) {
            return session.muted;
        }
    }

    public static boolean isSpeakerOn(String sessionId) {
        RTSManager.Session session = find(sessionId);
        synchronized (manager()) {
            return session.speaker;
        }
    }

    /** Forgets every session and observer, so one test does not see the last one's. */
    public static void reset() {
        manager().reset();
    }

    private static RTSManager manager() {
        return RTSManager.getInstance();
    }

    private static RTSManager.Session find(String sessionId) {
        RTSManager manager = manager();
        synchronized (manager) {
            RTSManager.Session session = manager.sessions.get(sessionId);
            if (session == null) {
                throw new IllegalStateException("no RTS session " + sessionId);
            }
            return session;
        }
    }

    /** The open session; incoming, when not null, is the direction it must have. */
    private static RTSManager.Session open(String sessionId, Boolean incoming) {
        RTSManager.Session session = find(sessionId);
        synchronized (manager()) {
            if (session.closed) {
                throw new IllegalStateException("RTS session " + sessionId + " is closed");
            }
            if (incoming != null && session.incoming != incoming) {
                throw new IllegalStateException("RTS session " + sessionId
                        + (incoming ? " was started by the app" : " was not started by the app"));
            }
            return session;
        }
    }

    private static void end(RTSManager.Session session) {
        synchronized (manager()) {
            session.closed = true;
        }
    }
}
