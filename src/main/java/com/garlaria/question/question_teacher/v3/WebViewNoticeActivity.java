/*
 * Shows a web page in a WebView, with a back button, a title bar and a loading bar. onCreate takes
 * the address and title from the intent, and when either is missing it asks getDefaultUrl or
 * getDefaultTitle instead. The subclasses shown override those two methods along with getLayoutId.
 * Links stay inside the same view, and the back key walks the page history first. The activity's
 * pause, resume and destroy calls are passed on to the WebView.
 */
package com.garlaria.question.question_teacher.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;

/**
 * 网页页面：显示 extra "Url" 的网页，标题取 extra "title"。
 * 其他网页页面（规则、视频、值班说明、直播）继承本类，只换布局和没有传 Url 时的默认页面。
 */
public class WebViewNoticeActivity extends BaseActivity {

    /**
     * This is protected so subclasses can change its settings after super.onCreate has assigned
     * it, and it is null before that.
     */
    protected WebView web_view;
    private ProgressBar progressbar;

    public static void startWebViewNoticeActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewNoticeActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any layout returned here must contain img_back, name, progressbar and web_view, because
        // those ids are looked up below.
        setContentView(getLayoutId());
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.name)).setText(title == null ? getDefaultTitle() : title);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address in this view and returning true keeps each followed link
                // inside the app instead of handing it to another browser.
                view.loadUrl(url);
                return true;
            }
        });
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("Url");
        if (url == null || "".equals(url)) {
            url = getDefaultUrl();
        }
        // In this base class the default address is null, so with no address passed nothing loads
        // and the page stays blank.
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_web_view_notice;
    }

    /**
     * 没有传 Url 时打开的页面，本页没有
     */
    protected String getDefaultUrl() {
        return null;
    }

    protected String getDefaultTitle() {
        return "";
    }

    /**
     * 平台地址下的页面
     */
    protected String platformPage(String path) {
        return RequestUrl.getUri(new Cookie(this), path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page history, and only when no history is left
        // does it close the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        web_view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_view.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so that it releases its
        // resources.
        web_view.destroy();
        super.onDestroy();
    }
}
