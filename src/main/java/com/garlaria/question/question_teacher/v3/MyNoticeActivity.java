/*
 * Shows one notice's title and text, with a link to more only when an address was passed. Callers
 * start it through startMyNoticeActivity, and onCreate reads those extras back. A file link is
 * handed to whatever app the system picks, while a page link opens in the shared web page screen.
 */
package com.garlaria.question.question_teacher.v3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.MySelfToast;

/**
 * 重要通知：标题、内容，有链接时可以查看。链接是网页就在本应用里打开，是文件就交给系统打开（下载）。
 */
public class MyNoticeActivity extends BaseActivity {

    /**
     * The extra keys written here must match the ones read in onCreate. A null url is allowed and
     * hides the link.
     */
    public static void startMyNoticeActivity(Activity activity, String title, String content, String url, boolean isFile) {
        Intent intent = new Intent(activity, MyNoticeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("isFile", isFile);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notice);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("通知");
        final String title = getIntent().getStringExtra("title");
        final String url = getIntent().getStringExtra("url");
        // This defaults to false, so an intent without the flag treats the link as a web page.
        final boolean isFile = getIntent().getBooleanExtra("isFile", false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        TextView tv_link = (TextView) findViewById(R.id.tv_link);
        // Null and empty both count as no link, and returning here skips setting up the click
        // handler entirely.
        if (url == null || "".equals(url)) {
            tv_link.setVisibility(View.GONE);
            return;
        }
        tv_link.setVisibility(View.VISIBLE);
        tv_link.setText(isFile ? "查看附件" : "查看详情");
        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFile) {
                    try {
                        // The system chooses the app for the address. When no app can handle it,
                        // the catch below shows a toast instead of letting the screen crash.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        MySelfToast.showMsg(MyNoticeActivity.this, "没有可以打开附件的应用");
                    }
                } else {
                    // The notice title becomes the page title. If that title is null, the web
                    // screen falls back to its own default title.
                    WebViewNoticeActivity.startWebViewNoticeActivity(MyNoticeActivity.this, url, title);
                }
            }
        });
    }
}
