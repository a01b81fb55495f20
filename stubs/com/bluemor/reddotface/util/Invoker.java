// Stand-in for the reddotface demo's Invoker: start() runs onBefore on the calling thread, onRun on a new background
// thread, then onAfter with onRun's result on the main looper.
package com.bluemor.reddotface.util;

import android.os.Handler;
import android.os.Looper;

public class Invoker {

    private final Callback callback;

    public Invoker(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.onBefore();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = callback.onRun();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter(result);
                    }
                });
            }
        }, "Invoker").start();
    }
}
