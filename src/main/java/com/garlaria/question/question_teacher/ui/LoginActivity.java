/*
 * Shows the teacher login screen, checks the account and password, and logs in on a worker thread.
 * A login click validates the input, opens a progress dialog and calls getRegisterInfo. Its task
 * stores the TeacherInfo result in the log field and posts message 1, or posts 2 when nothing came
 * back. The main-thread handler then reads log and opens the password-change screen or
 * V2MainActivity, or shows an error. On first launch a privacy panel stays visible until the agree
 * button stores isFirstInit in Cookie, and startup also requests a fixed set of runtime
 * permissions.
 */
package com.garlaria.question.question_teacher.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.TeacherInfo;
import com.garlaria.question.question_teacher.manage.LoginManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.LogUtil;
import com.garlaria.question.question_teacher.util.MPermission;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.NetworkHelper;
import com.garlaria.question.question_teacher.util.OnMPermissionDenied;
import com.garlaria.question.question_teacher.util.OnMPermissionGranted;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity {
    private Button btn_login;
    private TextView tv_forget_pwd, tv_cancle;
    private EditText edit_user, edit_pwd;
    private TextView tv_yszc, tv_agren;
    private RelativeLayout yinsi_rel;

    //COOKIE
    private Cookie cookie;
    /**
     * Result of the last login call. It is written on the worker thread just before message 1 is
     * posted and read only by the handler's case 1, so it must be assigned before that message is
     * sent.
     */
    private TeacherInfo log;
    private static final String KICK_OUT = "KICK_OUT";//真正登录请求的future
    private AbortableFuture<LoginInfo> loginRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login3);
        ((MyAppLication) getApplication()).addActivity(this);
        LogUtil.log("LoginActivity:onCreate()debug 输出");
        initView();
        setViewClick();
        cookie = new Cookie(this);
        // The flag defaults to false, so on a fresh install the privacy panel is shown until
        // tv_agren stores true. The cookie must be created just above, before this read.
        boolean firstinit = cookie.getShare().getBoolean("isFirstInit", false);
        if (firstinit == false) {
            yinsi_rel.setVisibility(View.VISIBLE);
        }

        // The permission results come back through onRequestPermissionsResult.
        requestBasicPermission();
    }

    /**
     * 基本权限管理
     */

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private void requestBasicPermission() {
        MPermission.with(LoginActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands every result to MPermission so it can reach the methods annotated with
        // BASIC_PERMISSION_REQUEST_CODE. Without this forwarding neither method below is called.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        Log.e("AAA", "EasyAlertDialogHelper = 授权成功");
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
    }

    /*
     * 登陆接口
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Called only after the input checks pass and the progress dialog is shown. The network call
     * runs inside a WorkerTask and reports back through handler code 1 (a TeacherInfo came back)
     * or 2 (null, treated as a connection failure).
     */
    public void getRegisterInfo(final String account, final String password) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                TeacherInfo dataFromServer = new LoginManager(LoginActivity.this, account, password).getDataFromServer(null);
                if (dataFromServer != null) {
                    log = dataFromServer;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // Reached on both paths after the message is posted, so the wipeRepeat scheduler
                // is marked done whether or not the server answered.
                wipeRepeat.done();
            }
        });
    }

    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // ResultType 0 means the server accepted the credentials. Any other value goes
                    // to the else branch, which shows log.Message in a one-button dialog.
                    if (log.ResultType == 0) { // 登录成功
                        cookie.set("loginState", true);

                        // A flagged weak password takes priority over Step. The user goes to
                        // Modify_PwdActivity with extra Modify=1 and this activity finishes, so
                        // V2MainActivity is not opened.
                        if (log.IsEasyPassWord == 1)//是否弱密码
                        {
                            Toast.makeText(LoginActivity.this, "您的密码过于简单，请修改后再次登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LoginActivity.this, Modify_PwdActivity.class);
                            intent.putExtra("Modify", 1);
                            startActivity(intent);
                            finish();
                        } else
                        {
                            // Every Step value ends at V2MainActivity. Step 1 only keeps
                            // loginState, while Step 2 and any other value also reset number_bind
                            // and register_flag to false.
                            if (log.Step == 1)
                            {
                                Intent intent = new Intent(LoginActivity.this, com.garlaria.question.question_teacher.v2ui.V2MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (log.Step == 2)
                            {
                                cookie.set("loginState", true);
                                cookie.set("number_bind", false);
                                cookie.set("register_flag", false);
                                Intent intent = new Intent(LoginActivity.this, com.garlaria.question.question_teacher.v2ui.V2MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                String username = edit_user.getText().toString();
                                LogUtil.log("LoginActivity:登录自己的服务器成功USERNAME:" + username);
                                cookie.set("loginState", true);
                                cookie.set("number_bind", false);
                                cookie.set("register_flag", false);
                                LogUtil.log("LoginActivity:登录云信的服务器成功");
                                Intent intent = new Intent(LoginActivity.this, com.garlaria.question.question_teacher.v2ui.V2MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        LogUtil.log("LoginActivity:登录自己的服务器失败");
                        // The progress dialog from the login click is closed only on the failure
                        // paths; the success paths finish the activity instead.
                        closeDialog();
                        alertDialog_One_Button(log.Message);
                    }
                    break;
                // Code 2 comes from a null server result and shows a fixed connection-failure
                // message rather than any server text.
                case 2:
                    closeDialog();
                    alertDialog_One_Button("亲 ☹ 不好意思服务器连接失败");
                    break;
                default:
                    break;
            }
        }

        ;
    };


    public void initView() {
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        btn_login = findViewById(R.id.btn_login);
        edit_user = findViewById(R.id.edit_user);
        edit_pwd = findViewById(R.id.edit_pwd);

        tv_yszc = findViewById(R.id.tv_yszc);
        yinsi_rel = findViewById(R.id.yinsi_rel);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_agren = findViewById(R.id.tv_agren);

        tv_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, com.garlaria.question.question_teacher.v3.WebViewNoticeActivity.class);
                intent.putExtra("Url", "http://answer.example/Htmls/ys.html");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the login screen without storing isFirstInit, so the panel
                // appears again on the next launch.
                finish();
            }
        });
        tv_agren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yinsi_rel.setVisibility(View.GONE);
                // Storing true here keeps the panel hidden on later launches, because onCreate
                // shows it only while isFirstInit is false.
                cookie.set("isFirstInit", true);
            }
        });
    }

    public void setViewClick() {
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is checked only when a network is available. Otherwise
                // NetworkHelper.alertSetNetwork is shown and no request is made.
                if (NetworkHelper.isNetworkAvailable(LoginActivity.this)) {
                    String user = edit_user.getText().toString();
                    String pwd = edit_pwd.getText().toString();

                    if (user.length() == 0) {
                        MySelfToast.showMsg(LoginActivity.this, "用户名不能为空!");
                    } else if (pwd.length() < 6 || pwd.length() > 18) {
                        MySelfToast.showMsg(LoginActivity.this, "密码需要6~18位字符!");
                    } else {
                        showRequestDialog("正在登录中.....");
                        getRegisterInfo(user, pwd);
                    }
                } else {
                    NetworkHelper.alertSetNetwork(LoginActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled: it finishes the activities held
        // by MyAppLication and ends the process. Key repeats from holding back go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            MyAppLication.getInstance().finishActivity();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /*友盟统计*/
    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are called as a pair, so the statistics
        // for this screen start and stop with its visibility.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
