// Stand-in for the Tencent IM demo's InitBusiness: the IM server can't be had, so start() only records that it ran.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

public class InitBusiness {

    private static volatile boolean started;

    private InitBusiness() {
    }

    public static void start(Context context, int logLevel) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
