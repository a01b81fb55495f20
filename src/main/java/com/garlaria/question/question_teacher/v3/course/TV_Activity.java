/*
 * Shows the live class in the web view inherited from WebViewNoticeActivity, with its own layout
 * and default title.
 */
package com.garlaria.question.question_teacher.v3.course;

import android.os.Bundle;
import android.view.WindowManager;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v3.WebViewNoticeActivity;

/**
 * 直播课堂：打开报名后返回的 H5 地址（extra "Url"），观看时屏幕常亮
 */
public class TV_Activity extends WebViewNoticeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the class plays, so the display does not sleep during the
        // stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets the page start audio or video without a tap first.
        web_view.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv;
    }

    @Override
    protected String getDefaultTitle() {
        return "直播课堂";
    }
}
