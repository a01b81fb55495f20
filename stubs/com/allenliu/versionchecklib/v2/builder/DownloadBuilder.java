// Stand-in for the AllenVersionChecker update library: excuteMission GETs the version URL with OkHttp off the main thread,
// hands the body to the listener on the main looper and, for a non-null UIData, shows an update dialog that opens the download URL
// or, declined, tells the cancel listener.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.allenliu.versionchecklib.v2.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {

    private final String requestUrl;
    private final RequestVersionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnCancelListener onCancelListener;

    DownloadBuilder(String requestUrl, RequestVersionListener listener) {
        this.requestUrl = requestUrl;
        this.listener = listener;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public void excuteMission(final Context context) {
        Request request;
        try {
            request = new Request.Builder().url(requestUrl).get().build();
        } catch (RuntimeException e) {
            failure("bad version url: " + requestUrl);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        failure("HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    body = response.body().string();
                } catch (IOException e) {
                    failure(e.toString());
                    return;
                } finally {
                    response.close();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        UIData data = listener.onRequestVersionSuccess(body);
                        if (data != null) {
                            showDialog(context, data);
                        }
                    }
                });
            }
        });
    }

    private void failure(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestVersionFailure(message);
            }
        });
    }

    private void showDialog(final Context context, final UIData data) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(data.getTitle())
                .setMessage(data.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (data.getDownloadUrl() == null) {
                            return;
                        }
                        try {
                            // The library downloads and installs the update itself, but this stub
                            // only hands the download URL to whichever app opens it.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadUrl())));
                        } catch (ActivityNotFoundException e) {
                            // no app on the device opens the URL
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }
                })
                .show();
    }
}
