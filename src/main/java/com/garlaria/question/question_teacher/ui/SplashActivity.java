/*
 * Runs the startup screen: it checks the server for a newer app version, initialises the IM and
 * TLS SDKs, asks for storage permission, clears notifications, and then routes to the main, login
 * or password-change screen. On launch with a network, an asynchronous version request reports
 * back through the `handler` field, which either starts the update dialog or calls `join()`. With
 * no network, `join()` runs directly. `join()` either waits and opens the login screen, or
 * re-fetches the teacher profile on a worker task when a saved login flag is set. A successful
 * profile may first upload the non-empty log4j file before `OpenMain` picks the next screen.
 * `mVersionData`, `log` and `cCookie` carry state between these steps, and `handler` moves every
 * network result back to the thread that built the activity.
 */
package com.garlaria.question.question_teacher.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.TeacherInfo;
import com.garlaria.question.question_teacher.entity.Version;
import com.garlaria.question.question_teacher.manage.ALoginManager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.LogUtil;
import com.garlaria.question.question_teacher.util.MPermission;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.NetworkHelper;
import com.garlaria.question.question_teacher.util.OnMPermissionDenied;
import com.garlaria.question.question_teacher.util.OnMPermissionGranted;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;
import com.garlaria.question.question_teacher.white.Preferences;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.log4j.Level;
import org.json.JSONObject;

/*
 *  启动界面
 */
public class SplashActivity extends BaseActivity {
    private final static int sleepTime = 2000;
    String APP_PATH;

    /**
     * Wraps the app's shared preferences; it is created in onCreate and is read in join() for
     * "loginState" and in uploadFile for "UserId".
     */
    private Cookie cCookie = null;
    /**
     * Teacher profile set by the worker in getRegisterInfo before message 1 is sent, so handler
     * case 1 can read it.
     */
    private TeacherInfo log;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((MyAppLication) this.getApplication()).addActivity(this);

        // cCookie must exist before join() or the handler callbacks run, because both read it.
        cCookie = new Cookie(this);
        // Only with a network does startup wait for the version check; each outcome of that check
        // ends in join() unless the update dialog is shown.
        if (NetworkHelper.isNetworkAvailable(SplashActivity.this)) {
            getVersionForService();
        } else {
           join();
        }
    }

    /**
     * Every startup path passes through here exactly once: after the version check fails, is
     * current or is cancelled, or straight from onCreate when offline. With "loginState" false it
     * waits 3000 ms, then opens LoginActivity and finishes. With it true it shows a progress
     * dialog and verifies the account, and the handler finishes the routing.
     */
    public void join() {
        APP_PATH = this.getApplicationContext().getFilesDir().getAbsolutePath();
        // The IM log level is stored as an enum ordinal in the "data" preferences, and it defaults
        // to the ordinal of DEBUG when the key is absent.
        int loglevel = getSharedPreferences("data", MODE_PRIVATE).getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        InitBusiness.start(getApplicationContext(), loglevel);
        //初始化TLS
        TlsBusiness.init(getApplicationContext());
        //请求基本权限
        requestBasicPermission();
        //清除通知
        clearNotification();

        // 自动登录
        if (cCookie.getShare().getBoolean("loginState", false)) {
            showRequestDialog("正在校验数据..");
            getRegisterInfo();
        } else {
            //-------------展示画面----------------------------

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogUtil.log("学问通教师端已经启动");
                    LogUtil.log("手机信息:\n" + collectDeviceInfo(SplashActivity.this));

                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, 3000);
        }
    }

    /*
         * 版本更新功能
         */
    private Version mVersionData;

    /**
     * Fetches the version record from downloadUrl on OkHttp's background thread. Its callbacks
     * only post message codes, so all UI work happens in the handler: 0 means a network failure,
     * 111 means a parsed record in mVersionData, and 110 means a body that could not be parsed.
     */
    private void getVersionForService() {
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(downloadUrl)//请求的url
                .build();
        Call call = okHttpClient.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                // Case 0 of the handler shows a "server busy" toast and still continues with
                // join().
                handler.sendEmptyMessage(0);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // fastjson maps the response body onto Version; mVersionData must be assigned
                    // before message 111 is sent, because case 111 reads it.
                    mVersionData = JSON.parseObject(response.body().string(), Version.class);
                    handler.sendEmptyMessage(111);
                } catch (Exception e) {
                    // 110 equals BASIC_PERMISSION_REQUEST_CODE, so the handler's case for that
                    // constant is what turns a parse failure into a call to join().
                    handler.sendEmptyMessage(110);
                }

            }
        });

    }

    /**
     * Clears both the system notifications of this app and those posted through the Mi push
     * client.
     */
    private void clearNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MiPushClient.clearNotification(getApplicationContext());
    }

    /**
     * The grant is answered through onRequestPermissionsResult and the methods annotated with the
     * same request code below; log file setup happens only on a grant.
     */
    private void requestBasicPermission() {
        MPermission.with(SplashActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }
    /**
     * {@link #requestBasicPermission()}
     */

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    //处理下载地址
    private String downloadUrl = "http://manage.example/AppVersion/Get?name=tq";

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Hands the result to MPermission, which takes care of the methods annotated with
        // BASIC_PERMISSION_REQUEST_CODE.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only after storage access is granted is log4j pointed at external storage; on denial nothing
     * is configured.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        configLog("log");
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
    }

    private void configLog(String s) {
        try {
            final LogConfigurator logConfigurator = new LogConfigurator();
            // With s = "log" this builds <external storage>/q_t/logs/loglog4j.txt, the same path
            // that handler case 1 checks and uploads. A null s would give .../logs/log4j.txt
            // instead.
            logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator + "q_t" + File.separator + "logs" + File.separator + (s == null ? "" : s) + "log4j.txt");
            logConfigurator.setRootLevel(Level.DEBUG);//放开所有的log输出
            logConfigurator.setLevel("org.apache", Level.ERROR);
            logConfigurator
                    .setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
            // 1024 * 1024 * 4 = 4194304 bytes, the size limit for a single log file.
            logConfigurator.setMaxFileSize(1024 * 1024 * 4);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The splash fade-in starts here, so it runs when the options menu is built: the root
        // layout goes from 30% to full opacity over 1500 ms.
        rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
       /*
        * 获取执行动画
        */
        AlphaAnimation rotateAnimation = new AlphaAnimation(0.3f, 1.0f);
        rotateAnimation.setDuration(1500);
        rootLayout.startAnimation(rotateAnimation);
        return true;
    }
    private RelativeLayout rootLayout;


    @Override
    protected void onStart() {
        super.onStart();


    }

    private AbortableFuture<LoginInfo> loginRequest;

    /*
    * 获取个人信息
    */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Re-validates a saved login off the main thread through ALoginManager. A non-null profile
     * posts message 1 and a null one posts message 2. done() is called on wipeRepeat after either
     * result is posted.
     */
    public void getRegisterInfo() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            public void run() {
                TeacherInfo teacherInfo = new ALoginManager(SplashActivity.this).getDataFromServer(null);
                if (teacherInfo != null) {
                    log = teacherInfo;
                    //成功
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * 获取当前程序的版本号
     */
    public static int getCurrentVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so any numeric server version above 0 would then
        // count as newer.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /*
     * 版本更新
     */
    private void getVersionForLib() {


        // Requests downloadUrl again through the version-check library, which shows the update
        // dialog. The dialog text comes from the mVersionData already fetched, not from the result
        // string passed in. A failed request or a cancelled dialog resumes startup through join().
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(downloadUrl)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        //用已获取的版本信息构造成UIData对象
                        UIData crashData = UIData.create().setDownloadUrl(mVersionData.getAppendData().getDownloadUrl()).setTitle(mVersionData.getAppendData().getTitle()).setContent("有新版本:" + mVersionData.getAppendData().getName() + "," + mVersionData.getMessage() + "可以更新！更新后你会有更好的体验呦！");
                        return crashData;
                    }


                    @Override
                    public void onRequestVersionFailure(String message) {
                        join();
                    }


                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        join();
                    }
                })
                .excuteMission(SplashActivity.this);

    }

    /**
     * Returns the bytes the stream reports as available, which the caller uses as the file length.
     * A missing file is created empty and reported as 0, so the caller then skips the upload.
     */
    private long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {

            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Chooses the screen after the login check. Only 0, the server's success ResultType, saves
     * "loginState" as true, clears "number_bind" and "register_flag", and opens V2MainActivity.
     * Any other value, including the 2 that stands for a failed profile fetch, opens
     * LoginActivity. The splash activity is finished in both cases.
     */
    public void OpenMain(int i) {
        LogUtil.log("学问通教师端已经启动");
        LogUtil.log("手机信息:\n" + collectDeviceInfo(SplashActivity.this));


        if (i == 0) {
            //这里是存储登录状态登录状态  只要不是账号在其他地方登录成功都应该让他一直保持登录
            cCookie.set("loginState", true);
            cCookie.set("number_bind", false);
            //登录成功之后将，这个标志位还原
            cCookie.set("register_flag", false);

            //登录成功
            Intent intent = new Intent(SplashActivity.this, V2MainActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
        }
    }

    //上传文件
    public void uploadFile(final String path, final int i) {
        // Uploads the log file as multipart form fields with the user id, a timestamp and a token.
        // Every callback path ends in OpenMain(i), so startup goes on even if the upload fails.
        RequestParams params = new RequestParams();
        // 设置上传的文件
        params.addBodyParameter("file", new File(path));
        // The token is an MD5 of the id followed by the timestamp. For example, UserId "42" and
        // time 1000 give MD5Encode("421000"). An absent UserId hashes only the timestamp.
        Long time = System.currentTimeMillis();//当前时间
        String Id = cCookie.getShare().getString("UserId", "");
        //当前手机型号
        params.addBodyParameter("PhoneType", "1");
        // 这里是用户登录后的个人id
        params.addBodyParameter("uid", Id);
        // 这里是当前的时间戳
        params.addBodyParameter("timestamp", time + "");
        //这里是身份验证
        params.addBodyParameter("tk", Question_MD5.MD5Encode(Id + time));
        HttpUtils utils = new HttpUtils();
        Log.e("AAA", RequestUrl.getUri(new Cookie(this), "/FileUpload/UploadLogPost") + "?uid=" + Id + "&timestamp=" + time);
        utils.send(HttpRequest.HttpMethod.POST, RequestUrl.getUri(new Cookie(this), "/FileUpload/UploadLogPost"), params,
                new RequestCallBack<String>() {
                    //传输过程
                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }
                    //传输开始

                    @Override
                    public void onStart() {

                    }
                    //传输成功

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        //这里可以是 上传变成功之后的清空文件
                        try {
                            closeDialog();
                            JSONObject jsonObject = new JSONObject(result);
                            int resultType = jsonObject.getInt("ResultType");
                            String message = jsonObject.getString("Message");
                            // A ResultType of 0 empties the local log so the same lines are not
                            // sent again. Any other value keeps the file and shows the server
                            // message.
                            if (resultType == 0) {
                                String appendData = jsonObject.getString("AppendData");
                                //这里该讲文件给清空
                                delFile(path);
                            } else {
                                Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();
                                Log.e("TAG1", message);
                                closeDialog();
                            }
                            OpenMain(i);
                        } catch (Exception e) {
                            closeDialog();
                            Log.e("TAG2", e.getMessage());
                            e.printStackTrace();
                            OpenMain(i);
                        }
                    }
                    //传输失败

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure also opens the next screen, and the log file is left
                        // intact for the next launch.
                        closeDialog();
                        OpenMain(i);
                        Log.e("TAG3", msg);
                        Toast.makeText(SplashActivity.this, "文件上传发生错误" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //清空文件
    public void delFile(String path) {
        // Truncates rather than deletes: opening the stream without append mode cuts the file to
        // zero length, so getFileSize later reads 0 and the upload is skipped.
        File file = new File(path);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write("".getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a text report: the app version name and code, followed by every declared field of
     * Build read by reflection. field.get(null) reads the static values. A field that cannot be
     * read adds a failure note in its place instead of stopping the loop.
     */
    public String collectDeviceInfo(Context ctx) {
        StringBuilder sb = new StringBuilder();

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                sb.append("versionName:" + versionName + "\nversionCode:" + versionCode + "\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("手机信息采集失败" + e.getMessage());
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                sb.append(field.getName() + "----" + field.get(null).toString());
            } catch (Exception e) {
                sb.append("手机信息采集失败" + e.getMessage());
            }

        }
        return sb.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause so each visible period of this screen
        // is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Created on the thread that constructs the activity, so messages posted from OkHttp or worker
     * threads are handled there. Message codes: 0, 110 and 111 come from the version check; 1 and
     * 2 come from the profile fetch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(SplashActivity.this, "服务器繁忙！请稍后再试");
                    join();
                    break;
                case 1:
                    // log holds the profile saved by getRegisterInfo. A ResultType other than 0
                    // closes the dialog and falls through to the login screen.
                    if(log.ResultType ==0){
                        // A value of 1 flags a weak password. The user is sent to
                        // Modify_PwdActivity with extra "Modify" = 1 instead of the main screen,
                        // and the log upload is skipped.
                        if( log.IsEasyPassWord==1){
                            Toast.makeText(SplashActivity.this, "您的密码过于简单，请修改后再次登录", Toast.LENGTH_SHORT).show();
                            Intent intent =new Intent(SplashActivity.this, Modify_PwdActivity.class);
                            intent.putExtra("Modify",1);
                            startActivity(intent);
                            SplashActivity.this.finish();
                        }else{
                            // 日志文件有内容时先上传到服务器
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "q_t" + File.separator + "logs" + File.separator + ("log" == null ? "" : "log") + "log4j.txt");
                            try {
                                // A non-empty log is uploaded first and uploadFile calls OpenMain
                                // when it finishes. An empty or new file, or any error, opens the
                                // next screen at once. ResultType is 0 on this path, so OpenMain
                                // goes to V2MainActivity.
                                if (getFileSize(file) > 0) {
                                    uploadFile(Environment.getExternalStorageDirectory() + File.separator + "q_t" + File.separator + "logs" + File.separator + ("log" == null ? "" : "log") + "log4j.txt", log.ResultType);
                                } else {
                                    //打开
                                    OpenMain(log.ResultType);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                OpenMain(log.ResultType);
                            }
                        }

                    } else {
                        closeDialog();
                        OpenMain(log.ResultType);
                    }
                    break;
                // The profile fetch returned nothing; 2 is not 0, so OpenMain sends the user to
                // LoginActivity.
                case 2:
                    closeDialog();
                    OpenMain(2);
                    break;
                // Value 110, which getVersionForService posts when the response cannot be parsed.
                case BASIC_PERMISSION_REQUEST_CODE:
                    join();
                    break;

                case 111:
                    // The update prompt is offered only when the server's ResultType is 0 and its
                    // version is a larger integer than the installed versionCode. For example, a
                    // server "12" against an installed 11 opens the dialog, while "11" goes
                    // straight to join().
                    if (mVersionData.getResultType() == 0) {
                        Log.e("TAG","==="+mVersionData.getAppendData().getVersion());
                        // The server version string must parse as a plain integer for this
                        // comparison to run.
                        if (Integer.parseInt(mVersionData.getAppendData().getVersion()) > getCurrentVersionCode(SplashActivity.this)) {
                            getVersionForLib();
                        } else {
                            join();

                        }
                    } else {
                        join();
                    }
                    break;
                default:
                    break;
            }
        }

    };

}
