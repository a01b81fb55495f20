// Stand-in for the NetEase NIM SDK: keeps the login-state and other-client observers; notifyOnlineStatus
// and notifyOtherClients play the server (for tests, or a person trying the app) and call them on the main looper.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<OnlineClient>>> clientsObservers = new ArrayList<>();

    public synchronized void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        keep(statusObservers, observer, register);
    }

    public synchronized void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        keep(clientsObservers, observer, register);
    }

    public synchronized void notifyOnlineStatus(StatusCode code) {
        post(statusObservers, code);
    }

    public synchronized void notifyOtherClients(List<OnlineClient> clients) {
        post(clientsObservers, clients);
    }

    private static <T> void keep(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private <T> void post(final List<Observer<T>> observers, final T event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Observer<T>> copy;
                synchronized (AuthServiceObserver.this) {
                    copy = new ArrayList<>(observers);
                }
                for (Observer<T> observer : copy) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
