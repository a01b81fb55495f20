/*
 * Plays the platform's video page in the shared web page screen, with media allowed to start
 * without a tap.
 */
package com.garlaria.question.question_teacher.v3;

import android.os.Bundle;

import com.garlaria.question.question_teacher.R;

/**
 * 视频网页（我的页面打开），视频不用先点一下才能播放
 */
public class VideoWebViewActivity extends WebViewNoticeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, because that call assigns web_view, which would
        // still be null before it.
        web_view.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_web_view;
    }

    @Override
    protected String getDefaultUrl() {
        return platformPage("/Htmls/video.html");
    }

    @Override
    protected String getDefaultTitle() {
        return "视频";
    }
}
