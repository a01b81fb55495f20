/*
 * Polls the server every five seconds, while the user is logged in, for whether new messages
 * exist, and broadcasts the result so screens can show or hide a marker. onStartCommand starts one
 * Handler loop. Each tick checks the stored login flag, schedules the request as a WorkerTask
 * through wipeRepeat, and then reposts itself. The polling flag is shared with the task, so no
 * broadcast is sent once onDestroy has cleared it.
 */
package com.garlaria.question.question_teacher;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.manage.GetNewManageManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;

/**
 * 定时查询消息中心是否有新消息（/Teacher/News/HasNews），以 "updata.red" 广播通知界面，
 * extra "count" 为 "0" 表示没有新消息。
 */
public class GetNewMsgService extends Service {

    public static final String ACTION = "updata.red";

    private static final long INTERVAL = 5000;

    private static final String CHANNEL_ID = "news";

    private final Handler handler = new Handler();

    private final WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * volatile so that a write made by onDestroy is seen by the worker task's read, even if that
     * task runs on another thread.
     */
    private volatile boolean polling = false;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (new Cookie(GetNewMsgService.this).getShare().getBoolean("loginState", false)) {
                getNewMessage();
            }
            // Reposts even when logged out, so polling picks up again after login without another
            // start command.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from API 26, which requires startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息提醒",
                    NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                    .setContentText("正在接收新消息提醒")
                    .build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands arrive with polling already true, so only one loop ever runs.
        if (!polling) {
            polling = true;
            handler.post(poll);
        }
        // START_STICKY asks the system to recreate the service after it is killed. That runs
        // onCreate and onStartCommand again, which restarts the loop.
        return START_STICKY;
    }

    private void getNewMessage() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry entry = new GetNewManageManager(GetNewMsgService.this).getDataFromServer(null);
                // As on the main screen: a failed request shows no red dot.
                String count = entry != null && entry.ResultType == 0 ? entry.AppendData : "0";
                // Checked again because the request may finish after onDestroy. done() is still
                // called on both paths.
                if (polling) {
                    sendBroadcast(new Intent(ACTION).putExtra("count", count));
                }
                wipeRepeat.done();
            }
        });
    }

    @Override
    public void onDestroy() {
        polling = false;
        // Removes the pending tick. Without this, a queued tick would keep reposting itself after
        // the service is gone.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
