/*
 * Shows the platform's duty-instructions page in the shared web page screen, supplying only its
 * layout, default page and title.
 */
package com.garlaria.question.question_teacher.v3;

import com.garlaria.question.question_teacher.R;

/**
 * 值班说明网页（值班表菜单打开）
 */
public class WebViewActivity extends WebViewNoticeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String getDefaultUrl() {
        return platformPage("/Htmls/zbsm.html");
    }

    @Override
    protected String getDefaultTitle() {
        return "值班说明";
    }
}
