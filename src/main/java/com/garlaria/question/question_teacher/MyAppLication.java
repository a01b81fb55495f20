package com.garlaria.question.question_teacher;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存打开过的界面，退出时一并关闭
 */
public class MyAppLication extends Application {

    private static MyAppLication instance;

    private final List<Activity> activityList = new LinkedList<Activity>();

    public static MyAppLication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有打开的Activity
     */
    public void finishActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
