/*
 * Keeps a process-wide reference to the Application and a list of live activities. addActivity
 * fills the list and finishActivity closes them all at once. An activity leaves the list when it
 * is destroyed, through the lifecycle callback registered in onCreate.
 */
package com.garlaria.question.question_teacher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存打开着的界面，退出时一并关闭
 */
public class MyAppLication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the Application is created.
     */
    private static MyAppLication instance;

    private final List<Activity> activityList = new LinkedList<Activity>();

    public static MyAppLication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 界面销毁后不再保存
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // contains stops an activity from being listed twice. It is a linear scan of the
        // LinkedList.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有打开的Activity
     */
    public void finishActivity() {
        // finish does not destroy the activity at once, so onActivityDestroyed's remove does not
        // run during this loop and cannot change the list while it is iterated. clear then empties
        // the list.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
