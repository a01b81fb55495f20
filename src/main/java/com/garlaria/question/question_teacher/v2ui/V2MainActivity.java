/*
 * Hosts a four-tab main screen that swaps fragments inside one container, and on creation
 * registers for push messages, submits the push token and loads a question menu whose entry count
 * is handed to the question fragment. Network callbacks, worker tasks and the download thread
 * mostly report back by posting a numeric code to the shared handler, which runs the matching step
 * on the main thread. The update path goes: fetch version info, compare it with the installed
 * versionCode, prompt, download the APK to external storage with progress, check its signature,
 * then launch the package installer. Fields such as myData, mVersionData, appVersion, progress and
 * cancelUpdate are written on background threads and read when the handler processes the next
 * message.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.appversion.AppVersion;
import com.garlaria.question.question_teacher.appversion.AppVersionManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.QuestionMenu;
import com.garlaria.question.question_teacher.entity.Version;
import com.garlaria.question.question_teacher.manage.Bind_XinGe_Manager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.LogUtil;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.v2018.MineFragment;
import com.garlaria.question.question_teacher.v2018.NewMainActivity;
import com.garlaria.question.question_teacher.v2ui.fragment.Co_Frgment;
import com.garlaria.question.question_teacher.v2ui.fragment.V3FindFragment;
import com.garlaria.question.question_teacher.v3.V3QuestionFragment;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Overrides BaseActivity's alertDialog(String) so that the back key asks for confirmation before
 * the process exits.
 */
public class V2MainActivity extends BaseActivity {
    /**
     * Key under which the support FragmentActivity saves fragment state; onCreate nulls it so old
     * fragment instances are not restored next to the fresh ones created here.
     */
    static final String FRAGMENTS_TAG = "android:support:fragments";

    /**
     * 帐号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    private V3QuestionFragment questionFragment;
    private V3FindFragment findFragment;
    private MineFragment mineFragment;
    private Co_Frgment co_frgment;



    /**
     * Tab chosen by the latest click; currentTabIndex is the tab on screen. Both index fragments,
     * mTabs and mBtnTabs, which share the same order.
     */
    private int index;
    private int currentTabIndex;

    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private Button btn_4;

    private Cookie mCookie = null;

    /**
     * Static so setRedVisable can reach it without an instance; it holds the view of the activity
     * that last ran initView and is null before that.
     */
    private static TextView tv_unread_2;
    private TextView tv_unread_1;
    private TextView tv_unread_3;

    /**
     * Order is find, question, co, mine, matching btn_1 to btn_4.
     */
    private Fragment[] fragments;
    private Button[] mBtnTabs;
    /**
     * Filled from the same view ids as mBtnTabs, so both arrays hold the same four Button objects.
     */
    private Button[] mTabs;

    private Boolean isBusy = false;
    private static Boolean isCall = false;

    RTSData mRTSData;
    private NewMainActivity.RTSIncoming rtsIncoming;


    public int myQsize = 0;

    private static final int CALLMYANSWERACTIVITY = 0x115;
    /**
     * Kept apart from wipeRepeat below, so token submission and the version check are scheduled
     * separately.
     */
    WorkerTaskWipeRepeat wipeRepeat_Token = new WorkerTaskWipeRepeat();
    BaseEntry baseEntry_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate keeps the FragmentManager from
        // recreating fragments that would duplicate the new ones added below.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(FRAGMENTS_TAG, null);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_main);
        MyAppLication myAppLication = (MyAppLication) getApplication();
        myAppLication.addActivity(this);

        mCookie = new Cookie(this);
        questionFragment = new V3QuestionFragment();
        co_frgment = new Co_Frgment();
        findFragment = new V3FindFragment();
        mineFragment = new MineFragment();
        fragments = new Fragment[]{ findFragment, questionFragment,co_frgment, mineFragment};

        // Only two fragments are added up front; showing findFragment matches currentTabIndex 0
        // set in initView, and co_frgment and mineFragment are added the first time their tab is
        // chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_main, questionFragment)
                .add(R.id.rl_main, findFragment).hide(questionFragment).show(findFragment)
                .commit();

        initView();
        getData();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        rtsIncoming = new NewMainActivity.RTSIncoming(this);
        rtsIncoming.register(true);

        // Push registration uses the stored "Mobile" value as the account; on success the device
        // token goes on to Submit_Token.
        final Context context = getApplicationContext();

        /**************************** 信鸽推送集成  **********************************/

        XGPushManager.registerPush(getApplicationContext(), mCookie.getShare().getString("Mobile",""),
                new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("AAA"," registerPush onSuccess:   ");
                // Concatenating with "" turns the token object into a String, giving "null" if it
                // is null.
                Submit_Token(data+"");
                //注册成功
                LogUtil.log("注册成功，登录手机号："+mCookie.getShare().getString("Mobile",""));
                LogUtil.log("注册成功，设备token为："+data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                //注册失败
                LogUtil.log("注册失败，错误码："+errCode+",错误信息："+msg);

            }
        });
        context.startService(new Intent(context, XGPushService.class));
    }

    /**
     * Must run only after initView has set tv_unread_2. INVISIBLE hides the badge but keeps its
     * space in the layout.
     */
    public static void setRedVisable(Boolean bool){
        if (bool){
            tv_unread_2.setVisibility(View.VISIBLE);
        }else {
            tv_unread_2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards the index to the question fragment; no check that it has been created or attached.
     */
    public void click(int i) {

        questionFragment.click(i);
    }

    /**
     * 提交token
     **/
    public void Submit_Token(final String token){
        // Calls the bind manager on a worker thread, then posts 10 when it gets an entry back or
        // 11 (a toast) when it gets null.
        wipeRepeat_Token.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry searchBaseEntry = new Bind_XinGe_Manager(V2MainActivity.this, token).getDataFromServer(null);
                if (searchBaseEntry != null) {
                    // Stored before the message is posted, so the handler sees the entry when case
                    // 10 runs.
                    baseEntry_token = searchBaseEntry;
                    handler.sendEmptyMessage(10);
                } else {
                    handler.sendEmptyMessage(11);
                }
                // done() runs after the message on both branches, marking the task finished for
                // the scheduler.
                wipeRepeat_Token.done();
            }
        });
    }
    /**
     * Created while the activity is constructed, so messages are processed on the main thread;
     * every background step hands its result over through the what-code cases below.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case -1:
                    break;
                case 1:
                    LoadingData();
                    break;
                case 2:
                    LoadingDataError();
                    break;

                case 3:
                    // mProgress exists only after showDownloadDialog, which always opens before
                    // the download thread starts posting 3.
                    mProgress.setProgress(progress);
                    break;
                case 4:
                    // 安装文件
                    installApk();
                    break;
                case 10:
                    Log.e("AAA","   case 10:   ");
                    break;
                case 11:
                    Toast.makeText(V2MainActivity.this, "推送链接服务器失败", Toast.LENGTH_SHORT).show();
                    break;
                case 111:
                    // ResultType 0 marks a successful reply. The server version must be a plain
                    // decimal string for parseInt; e.g. "12" against an installed versionCode of
                    // 11 gives 12 > 11 and opens the library update dialog, while "11" does
                    // nothing.
                    if (mVersionData.getResultType() == 0){
                        Log.e("TAG","==="+mVersionData.getAppendData().getVersion());
                        int oldVersion = Integer.parseInt(mVersionData.getAppendData().getVersion());
                        int newVersion = getCurrentVersionCode(V2MainActivity.this);
                        if (oldVersion > newVersion){
                            getVersionForLib();
                        }
                    }
                    break;
                case 12:
                    //回调数据处理
                    if (myData.getResultType() == 0) {
                        myQsize = myData.getAppendData().size();
                        Log.e("AAA","myQsize="+myData.getAppendData().size());
                        mCookie.set("myQsize", myData.getAppendData().size());
                        if (myQsize > 0) {
                            Log.e("AAA","myQsize0="+myData.getAppendData().get(0).getName());
                            mCookie.set("myQData0", myData.getAppendData().get(0).getName());
                        }

                        if (myData.getAppendData().size() == 2) {
                            mCookie.set("myQData1", myData.getAppendData().get(1).getName());
                            mCookie.set("myQId1", myData.getAppendData().get(1).getId());
                            Log.e("AAA","myQData1="+myData.getAppendData().get(1).getName());
                        }
                        // The fragment gets the count even when it is zero.
                        questionFragment.setTypeSize(myQsize);
                    }
                    break;

            }
        }
    };

    public void getData() {
        // The token tk is the MD5 of the user id followed by the millisecond timestamp; uid "42"
        // at 1000 ms hashes "421000". With no stored id only the timestamp is hashed.
        final long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        final String UserId = mCookie.getShare().getString("UserId","");
        final String SchoolId = mCookie.getShare().getString("SchoolId","");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                 .addFormDataPart("SchoolId", SchoolId)
                .addFormDataPart("timestamp", timestamp+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId+timestamp))
                .build();

        // Posted as a multipart form to the QuestionMenu path resolved by RequestUrl.getUri; the
        // callback runs on an OkHttp thread.
        Request request = new Request.Builder().url(RequestUrl.getUri(mCookie,"/Common/QuestionMenu")).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // myData is assigned before message 12 is posted; a parse failure posts 0
                    // instead of 12.
                    myData = JSON.parseObject(response.body().string(), QuestionMenu.class);
                    handler.sendEmptyMessage(12);
                }catch (Exception e){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }


    private QuestionMenu myData;

    public void initView() {

        // All ids must exist in activity_v2_main, or the later casts and calls fail.
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);

        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_3 = (Button) findViewById(R.id.btn_3);
        btn_4 = (Button) findViewById(R.id.btn_4);
        tv_unread_1 = (TextView) findViewById(R.id.tv_unread_1);
        tv_unread_2 = (TextView) findViewById(R.id.tv_unread_2);
        tv_unread_3 = (TextView) findViewById(R.id.tv_unread_3);

        mTabs = new Button[4];
        mTabs[0] = (Button) findViewById(R.id.btn_1);
        mTabs[1] = (Button) findViewById(R.id.btn_2);
        mTabs[2] = (Button) findViewById(R.id.btn_3);
        mTabs[3] = (Button) findViewById(R.id.btn_4);

        // Tab 0 starts selected, matching the fragment shown in onCreate.
        mTabs[0].setSelected(true);

        mBtnTabs = new Button[4];
        mBtnTabs[0] = btn_1;
        mBtnTabs[1] = btn_2;
        mBtnTabs[2] = btn_3;
        mBtnTabs[3] = btn_4;

        // Each button keeps its off and on drawable resource ids as tags, read back as Integer
        // when tabs switch.
        mBtnTabs[0].setTag(R.id.tab_off, R.drawable.img_dibulan_guanzhui);
        mBtnTabs[0].setTag(R.id.tab_on, R.drawable.img_dibulan_guanzlv);
        mBtnTabs[1].setTag(R.id.tab_off, R.drawable.img_dibulan_tiwen_xuanbu);
        mBtnTabs[1].setTag(R.id.tab_on, R.drawable.img_dibulan_tiwen_xuan);
        mBtnTabs[2].setTag(R.id.tab_off, R.drawable.img_dibulan_fudaohui);
        mBtnTabs[2].setTag(R.id.tab_on, R.drawable.img_dibulan_fudaolan);
        mBtnTabs[3].setTag(R.id.tab_off, R.drawable.img_dibulan_wodei_xuanbu);
        mBtnTabs[3].setTag(R.id.tab_on, R.drawable.img_dibulan_wodei_xuan);

        currentTabIndex = 0;
    }

    /**
     * A view id outside the four cases leaves index at its previous value, so the screen does not
     * change.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                index = 0;
                break;
            case R.id.btn_2:
                // Refreshes the question list on every tap of btn_2, even when that tab is already
                // shown.
                questionFragment.onRefreshUpdate();
                Log.e("AAA","btn_2");
                index = 1;
                break;
            case R.id.btn_3:
                index = 2;
                break;
            case R.id.btn_4:
                index = 3;

                break;
        }
        // The fragment swap runs only on a real change: the old fragment is hidden and the new one
        // is added on first use, then shown.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.rl_main, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Styling runs even for the same tab; the old tab is reset before the new one is set, so
        // when both are the same button it ends up selected.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);

        Button btnOldTab = mBtnTabs[currentTabIndex];
        btnOldTab.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) btnOldTab.getTag(R.id.tab_off), 0, 0);
        btnOldTab.setTextColor(Color.rgb(146, 146, 146));

        Button btnNewtab = mBtnTabs[index];
        // Reading the tag through mTabs works because it holds the same button as mBtnTabs[index].
        btnNewtab.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) mTabs[index].getTag(R.id.tab_on), 0, 0);
        btnNewtab.setTextColor(Color.rgb(84, 173, 255));

        // Updated last, so the next click knows which tab to hide and un-style.
        currentTabIndex = index;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume here and pause in onPause must stay paired.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the incoming-session registration made in onCreate.
        rtsIncoming.register(false);
    }

    //按返回键时调用这个函数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press opens the exit dialog; repeated events from holding
        // the key go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            alertDialog(" 您确定离开学问通？ ");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**************************************检测更新相关******************************************************************/
    private AppVersion appVersion = new AppVersion();


    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();


    @Override
    public void alertDialog(String msg) {
        DialogUtil dialog = new DialogUtil(this);
        dialog.setMessage(msg);

        dialog.setPositiveButton("确定");
        dialog.setCancelButton("再看看");
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog curDialog) {
                LogUtil.log("用户正常退出学问通");
                System.exit(0);
                curDialog.cancel();
            }

            @Override
            public void cancel(Dialog curDialog) {
                curDialog.cancel();
            }
        });
        dialog.showDialog();
    }

    /**
     * Fetches version data on a worker thread; posts 1 so LoadingData compares versions, or 2 for
     * the busy-server dialog.
     */
    public void getRegisterInfo() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                AppVersion searchBaseEntry = new AppVersionManager(V2MainActivity.this).getDataFromServer(null);
                if (searchBaseEntry != null) {
                    appVersion = searchBaseEntry;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }



    /**
     * Cleared by downloadApk and set by the dialog's cancel button; the download loop checks it
     * after each write.
     */
    private boolean cancelUpdate = false;

    private ProgressBar mProgress;// 进度条

    private int progress;// 进度值
    private String mSavePath;
    /**
     * Same file name for writing the download and for locating it in installApk.
     */
    private String app_Name = "Queston_teacher.apk";


    private Dialog mDownloadDialog;

    /**
     * Downloads the version info JSON, stores it in mVersionData and posts 111 for the comparison;
     * failures post 0.
     */
    private void getVersionForService() {
        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder().url(downloadUrl).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    mVersionData = JSON.parseObject(response.body().string(), Version.class);
                    handler.sendEmptyMessage(111);
                }catch (Exception e){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
    private Version mVersionData;
    /**
     * Version-info address used by getVersionForService and also handed to the update library in
     * getVersionForLib.
     */
    private String downloadUrl = "http://updates.example/AppVersion/Get?name=tq";

    /**
     * 进度条更新通知框
     */
    private void showDownloadDialog() {
        // The dialog's progress bar must be found before downloadApk runs, because message 3
        // writes to mProgress.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        View v = LayoutInflater.from(this).inflate(R.layout.softupdate_progress,
                null);
        mProgress = (ProgressBar) v.findViewById(R.id.progressbar);
        tv_update = (TextView) v.findViewById(R.id.tv_update);
        builder.setView(v);
        // Cancelling only sets the flag; the thread stops at its next loop check and leaves the
        // partly written file.
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置取消状态
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();

        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    public void downloadApk() {
        // 启动新线程下载软件
        cancelUpdate = false;
        // Starts a new thread on each call, since a Thread object can be started only once.
        new downloadApkThread().start();
    }


    /**
     * 获取当前客户端版本信息
     */
    public static String getVersion(Context context) {
        // Returns "error" instead of throwing when the package cannot be found.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "error";
        }
    }


    /**************************************AllenVersionChecker　检测更新******************************************************************/

    private void getVersionForLib(){
        // Has the update library fetch downloadUrl and show its dialog; the texts come from
        // mVersionData, so case 111 must already have filled it.
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(downloadUrl)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // The result string is not used; title, download URL and message are built
                        // from the reply already parsed into mVersionData.
                        return UIData.create().setDownloadUrl(mVersionData.getAppendData().getDownloadUrl()).setTitle(mVersionData.getAppendData().getTitle()).setContent("有新版本:" + mVersionData.getAppendData().getName() + ","+mVersionData.getMessage()+"可以更新！更新后你会有更好的体验呦！");
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {

                    }
                })
                .excuteMission(V2MainActivity.this);
    }

    /**
     * 获取当前本地apk的版本
     */
    public static int getCurrentVersionCode(Context mContext) {
        // Returns 0 when the package lookup fails, so any positive server version then counts as
        // newer.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Same lookup as getCurrentVersionCode, also falling back to 0.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    private int ResultType;

    // 服务器版本信息加载完后，有新版本时提示下载
    private void LoadingData() {
        // Only ResultType 0 is handled. An empty list shows a fixed "no new version" note;
        // otherwise the first entry is compared, e.g. server Version 5 against installed 4 offers
        // the download, while 4 or lower shows nothing.
        ResultType = appVersion.ResultType;
        if (ResultType == 0) {
            int versionCode = getVersionCode(this);
            String versionName = getVersion(this);
            if (appVersion.tempList.size() == 0) {
                alertDialog21("当前版本1.0, 服务器版本1.0, 没有最新版本可以下载。");
            } else {
                int Version = appVersion.tempList.get(0).Version;
                String VersionName = appVersion.tempList.get(0).VersionName;
                if (Version > versionCode) {
                    alertDialog2("当前版本" + versionName + ", 服务器版本" + VersionName + ", 是否下载？");
                }
            }
        }

    }

    /**
     * One-button notice dialog; both callbacks only close it.
     */
    private void alertDialog21(String msg) {
        DialogUtil dialog = new DialogUtil(this);
        dialog.setMessage(msg);

        dialog.setPositiveButton("确  定");
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog curDialog) {
                curDialog.cancel();
            }

            @Override
            public void cancel(Dialog curDialog) {
                curDialog.cancel();
            }
        });
        dialog.showDialog();
    }

    private void LoadingDataError() {
        alertDialog21("系统繁忙!请稍候再试！");
    }

    /**
     * Confirming opens the progress dialog, which starts the download at once.
     */
    public void alertDialog2(String msg) {
        DialogUtil dialog = new DialogUtil(this);
        dialog.setMessage(msg);

        dialog.setPositiveButton("确  定");
        dialog.setCancelButton("取消");
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog curDialog) {
                showDownloadDialog();
                curDialog.cancel();
            }

            @Override
            public void cancel(Dialog curDialog) {
                curDialog.cancel();
            }
        });
        dialog.showDialog();
    }

    /**
     * Downloads the APK from the first entry of appVersion.tempList into the download folder of
     * external storage; nothing happens when that storage is not mounted.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Gives this new thread a Looper, which the Toast in the catch block requires.
                    Looper.prepare();
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(appVersion.tempList.get(0).DownloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect timeout 3 s and read timeout 5 s; hitting either lands in the catch
                    // block and shows the timeout toast.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(5000);

                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    try {

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(mSavePath, app_Name);

                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte[] buf = new byte[1024];
                    // 写入到文件中
                    do {
                        // Reads up to 1024 bytes per turn; the running count feeds the percentage
                        // before the end-of-stream check.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(3);
                        // read returns -1 at end of stream, so this branch posts 4 to install and
                        // leaves the loop; cancelling exits through the while test and never
                        // installs.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            handler.sendEmptyMessage(4);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        is.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(V2MainActivity.this, "下载链接超时，请检查网络！！！", Toast.LENGTH_SHORT).show();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    // 安装apk
    private void installApk() {
        // Rebuilds the same path the download thread wrote to; the two must stay in step.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(Environment.getExternalStorageDirectory() + "/download", app_Name);
        // A package whose signatures differ from the installed app's is deleted and not offered
        // for install.
        if (!hasSameSignature(apkfile)) {
            apkfile.delete();
            Toast.makeText(V2MainActivity.this, "安装包校验失败，请重新下载！", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {   // 兼容Android7.0
            uri = FileProvider.getUriForFile(V2MainActivity.this, "com.garlaria.question.question_student.fileprovider", apkfile);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= 24) {//兼容Android7.0
            grant(intent,uri);
        }
        // The login flag is cleared before the installer starts, so the next launch sees a
        // logged-out state.
        mCookie.set("loginState", false);
        startActivity(intent);
    }


    private TextView tv_update;

    /**
     * Returns false when the archive cannot be parsed, carries no signatures, or the installed
     * package reports none; a NameNotFoundException also gives false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Arrays.equals needs the same count and order with each Signature equal; one matching
            // certificate on each side gives true, two against one gives false.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 给所有兼容intent的包授权
     *
     * @param intent  启动某个程序（activity）的意图
     * @param fileUri 要操作的文件对应的Uri
     */
    private void grant(Intent intent, Uri fileUri) {
        // Queries every activity that can handle the install intent and grants read and write
        // access to the content URI to each package; an empty result grants nothing.
        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

        //查询所有符合intent跳转条件的intent
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        //然后全部授权
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri, flag);
        }
    }


}
