/*
 * Shows the platform's rules page in the shared web page screen, which it supplies with its own
 * layout, default page and title.
 */
package com.garlaria.question.question_teacher.v3;

import com.garlaria.question.question_teacher.R;

/**
 * 规则页面
 */
public class GuiZeActivity extends WebViewNoticeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gui_ze;
    }

    @Override
    protected String getDefaultUrl() {
        return platformPage("/Htmls/gz.html");
    }

    @Override
    protected String getDefaultTitle() {
        return "规则";
    }
}
