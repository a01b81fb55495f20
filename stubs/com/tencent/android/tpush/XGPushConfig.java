// Stand-in for XG push's XGPushConfig: there is no push service to configure, so enableDebug does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean enable) {
    }
}
