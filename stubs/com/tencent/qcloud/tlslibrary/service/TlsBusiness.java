// Stand-in for the Tencent IM demo's TlsBusiness (TLS sign-in): no sign-in service here, init() only records that it ran.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {

    private static volatile boolean initialized;

    private TlsBusiness() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
