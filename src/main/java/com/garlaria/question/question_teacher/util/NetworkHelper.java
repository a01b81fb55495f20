/*
 * Checks connectivity through ConnectivityManager, and offers a dialog that opens the system
 * wireless settings when there is no network.
 */
package com.garlaria.question.question_teacher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态检查
 */
public class NetworkHelper {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service, the device is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting, or is disconnected, counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 提示用户打开网络设置
     */
    public static void alertSetNetwork(final Activity activity) {
        // The dialog is shown at once and needs a live activity window; the cancel button only
        // closes it.
        new AlertDialog.Builder(activity)
                .setTitle("网络不可用")
                .setMessage("当前没有可用的网络，是否进行设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the settings screen over the app; the app is not told when the
                        // user comes back.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
