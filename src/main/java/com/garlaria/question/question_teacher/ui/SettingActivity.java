/*
 * Wires each settings row to open its screen with a plain Intent and shows the app version read
 * from the package manager. The logout button goes through an overridden alertDialog whose confirm
 * button ends the session. The back image only finishes this screen.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.v2ui.ModifyPhoneActivity;

/**
 * 设置：账号相关页面（修改密码、绑定手机、绑定邮箱、修改手机号、意见反馈）的入口和退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.name)).setText("设置");
        findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
        findViewById(R.id.rl_bind_mobile).setOnClickListener(this);
        findViewById(R.id.rl_bind_email).setOnClickListener(this);
        findViewById(R.id.rl_modify_phone).setOnClickListener(this);
        findViewById(R.id.rl_suggestion).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        // If the lookup throws, only the stack trace is printed and the version label keeps its
        // text from the layout.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action. Each id handled here must also have
        // been given this listener in onCreate.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_modify_pwd:
                startActivity(new Intent(this, Modify_PwdActivity.class));
                break;
            case R.id.rl_bind_mobile:
                startActivity(new Intent(this, Bind_MobileActivity.class));
                break;
            case R.id.rl_bind_email:
                startActivity(new Intent(this, Bind_EmailActivity.class));
                break;
            case R.id.rl_modify_phone:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.rl_suggestion:
                startActivity(new Intent(this, SuggesstionActivity.class));
                break;
            case R.id.btn_logout:
                // Calls the override below rather than BaseActivity's, so confirming logs the user
                // out.
                alertDialog("确定退出登录？");
                break;
        }
    }

    /**
     * 退出登录的确认：确定后清除登录状态，关掉所有页面回到登录页
     */
    @Override
    public void alertDialog(String info) {
        DialogUtil util = new DialogUtil(this);
        util.setMessage(info);
        util.setPositiveButton("确定");
        util.setCancelButton("取消");
        util.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // The dialog is closed before the screen finishes, so its window is not left
                // attached to a finished activity.
                dialog.cancel();
                // Only the loginState flag is changed here.
                new Cookie(SettingActivity.this).set("loginState", false);
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every screen in the task, so Back from the
                // login page cannot return to the signed-in screens. The finish() below then ends
                // this screen too.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        util.showDialog();
    }
}
