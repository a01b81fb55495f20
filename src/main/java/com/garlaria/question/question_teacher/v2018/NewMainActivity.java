/*
 * Runs the teacher app's main screen: a four-tab host that swaps fragments, registers for push and
 * instant-messaging events, checks the server for a newer build, and rings for incoming whiteboard
 * sessions. onCreate builds the tab fragments, attaches the login-status and other-client
 * observers, and starts the incoming-session listener. It then starts the version check and push
 * registration. Background work never touches views directly; it posts integer codes to the
 * main-thread handler (1/2 version result, 3/4 download progress and finish, 10/11 token binding,
 * 12 question menu). The static isCall flag is shared with the nested RTSIncoming class so that
 * only one incoming session is offered at a time.
 */
package com.garlaria.question.question_teacher.v2018;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.garlaria.question.question_teacher.Manifest;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.appversion.AppVersion;
import com.garlaria.question.question_teacher.appversion.AppVersionManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.QuestionMenu;
import com.garlaria.question.question_teacher.entity.StudentInfoGetByYxId;
import com.garlaria.question.question_teacher.manage.Bind_XinGe_Manager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.ui.LoginActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.LogUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.v2ui.MyAnswerActivity;
import com.garlaria.question.question_teacher.v2ui.RTSActivity;
import com.garlaria.question.question_teacher.v2ui.fragment.Co_Frgment;
import com.garlaria.question.question_teacher.v2ui.fragment.V2FindFragment;
import com.garlaria.question.question_teacher.v3.V3QuestionFragment;
import com.garlaria.question.question_teacher.white.LogoutHelper;
import com.garlaria.question.question_teacher.white.Preferences;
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
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NewMainActivity extends BaseActivity {

    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private Button btn_4;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;



    /**
     * Static so that setRedVisable can be called without an instance; it holds the badge view of
     * the most recently created instance and stays null until initView runs.
     */
    private   static TextView tv_unread_2;
    private TextView tv_unread_1;
    private TextView tv_unread_3;
    /**
     * mTabs and mBtnTabs hold the same four buttons in the same order, and each index matches the
     * position of a fragment in the fragments array.
     */
    private Button[] mTabs;
    private Button [] mBtnTabs;
    /**
     * index is the tab just clicked and currentTabIndex the tab now shown; onTabClicked copies
     * index into currentTabIndex once the swap is done.
     */
    private int index;
    private int currentTabIndex;


    private com.garlaria.question.question_teacher.v2ui.fragment.MineFragment mineFragment;
    private Co_Frgment co_frgment;
    private V2FindFragment findFragment;
    private V3QuestionFragment questionFragment;
    private Fragment[] fragments;

    private Cookie mCookie = null;

    /**
     * True from the moment an incoming session is accepted for ringing until isOnline clears it;
     * while true, every further incoming session is closed at once.
     */
    private static  Boolean isCall=false ;

    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * Only the presence of this extra is checked in onParseIntent; its boolean value is never
     * read, so any logout call leads to onLogout.
     */
    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    //  回调
    private static final int CALLMYANSWERACTIVITY=0x115;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment state before super.onCreate stops the fragment manager from
        // restoring old fragment instances, because fresh ones are created and added below on
        // every create.
        if(savedInstanceState !=null)
        {
            savedInstanceState.putParcelable( FRAGMENTS_TAG, null );
        }
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_v2_main);

        ((MyAppLication) getApplication()).addActivity( this );


        mCookie = new Cookie( this );


        questionFragment = new V3QuestionFragment();

        co_frgment = new Co_Frgment();
        findFragment = new V2FindFragment();

        mineFragment = new com.garlaria.question.question_teacher.v2ui.fragment.MineFragment();

        // The array order fixes the tab mapping: 0 find, 1 question, 2 co, 3 mine. Only the first
        // two are added here; the others are added the first time their tab is clicked.
        fragments = new Fragment[]{findFragment, questionFragment, co_frgment,  mineFragment};
        // The find fragment is shown first, which matches currentTabIndex 0 and mTabs[0] being
        // selected in initView.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_main, questionFragment)
                .add(R.id.rl_main, findFragment).hide(questionFragment).show(findFragment).commit();
        // initView must run before anything can call setRedVisable or onTabClicked, because both
        // read the views it looks up.
        initView();
        registerObservers( true );
        enableRTS();

        // onParseIntent may call onLogout, which starts the login screen and finishes this
        // activity, but onCreate still goes on to the version check and push registration.
        onParseIntent();

        getRegisterInfo();

        //推送
        Context context = getApplicationContext();
        //注册信鸽推送服务
        XGPushManager.registerPush(getApplicationContext(), mCookie.getShare().getString( "Mobile","" ),new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // Binding the push token to the account comes first; only when that succeeds does
                // the handler go on to fetch the question menu. Because data is joined with an
                // empty string, a null token becomes the text "null".
                Submit_Token(data + "");
                LogUtil.log( "注册成功，登录手机号：" + mCookie.getShare().getString( "Mobile","" ) );
                LogUtil.log( "注册成功，设备token为：" + data );
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.log( "注册失败，错误码：" + errCode +",错误信息："+ msg);
            }
        });
        //      注册信息服务
        context.startService(new Intent(context, XGPushService.class));
    }


    /**
     * Shows or hides the unread badge on the second tab. INVISIBLE keeps the badge's space in the
     * layout, so the tab bar does not shift.
     */
    public static void setRedVisable (Boolean bool)
    {
        if(bool)
        {
            tv_unread_2.setVisibility( View.VISIBLE );
        }else{
            tv_unread_2.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * 提交信鸽第三方推送码
     */
    BaseEntry baseEntry_token;
    /**
     * One scheduler per kind of request; each task calls done() when it finishes, whatever the
     * result.
     */
    WorkerTaskWipeRepeat wipeRepeat_Token = new WorkerTaskWipeRepeat();

    /**
     * Runs the token binding on a worker task. A non-null reply is kept in baseEntry_token and
     * posts code 10, which starts getData; a null reply posts code 11, which shows a toast.
     */
    public void Submit_Token(final String token) {
        wipeRepeat_Token.scheduleWorkerTask( new WorkerTask() {
            @Override
            public void run() {
                // Runs synchronously inside the worker task; passing null uses the manager's
                // default request arguments.
                BaseEntry data = new Bind_XinGe_Manager( NewMainActivity.this, token).getDataFromServer( null );
                if (data != null) {
                    baseEntry_token = data;
                    handler.sendEmptyMessage( 10 );
                } else {
                    handler.sendEmptyMessage( 11 );
                }
                wipeRepeat_Token.done();
            }
        } );
    }



    //  我的问题数量
    private QuestionMenu myData;
    /**
     * Number of the user's questions from the last menu reply; it stays 0 until code 12 is handled
     * with ResultType 0.
     */
    public int myQsize=0;
    /**
     * Posts a multipart form to /Common/QuestionMenu. The tk field is the MD5 of the user id with
     * the millisecond timestamp appended, for example uid "42" at 1000 gives MD5Encode("421000").
     * OkHttp runs the callback on its own thread, so the result goes back to the main thread
     * through the handler.
     */
    public void getData() {

        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid = mCookie.getShare().getString("UserId", "");
        String schoolId = mCookie.getShare().getString("SchoolId", "");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("SchoolId",schoolId)
                .addFormDataPart("timestamp",timestamp+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode( uid + timestamp) )
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(mCookie, "/Common/QuestionMenu"))
                .post(requestBody)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try{
                    // Any failure here, whether reading the body or parsing the JSON, posts code
                    // 0, which the handler treats as a no-op.
                    myData = JSON.parseObject(response.body().string(),QuestionMenu.class);
                    handler.sendEmptyMessage(12);
                }catch (Exception e){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }




    /**
     * Built while the activity is being constructed on the main thread, so it is bound to the main
     * looper, and each case can touch views. Handling happens after super.dispatchMessage has run.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case 1:
                    LoadingData();
                    break;
                case 2:
                    LoadingDataError();
                    break;
                case 3:
                    //更新进度
                    mProgress.setProgress( progress );
                    break;
                case 4:
                    installApk();
                    break;
                case -1:
                    break;

                case 10:
                    getData();
                    break;
                case 11:
                    Toast.makeText(NewMainActivity.this, "推送链接服务器失败", Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    // Only a reply with ResultType 0 is applied. The count goes to the question
                    // fragment and to the Cookie, the first id is stored when at least one item
                    // exists, and the second id is stored only when there are exactly two items.
                    if(myData.getResultType()==0)
                    {
                        myQsize=myData.getAppendData().size();
                        questionFragment.setTypeSize(myQsize);
                        mCookie.set( "myQsize",myData.getAppendData().size() );
                        if(myData.getAppendData().size()>0)
                        {
                            mCookie.set( "myQData0",myData.getAppendData().get(0).getId() );
                        }
                        if(myData.getAppendData().size()==2)
                        {
                            mCookie.set( "myQData1",myData.getAppendData().get( 1 ).getId() );
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 注销 并退出登录
     */
    public static void logout(Context context, boolean quit) {
        // Brings the existing main screen to the top with the quit extra set; the screen then
        // receives it in onNewIntent, which leads to onLogout.
        Intent extra = new Intent();
        extra.putExtra(EXTRA_APP_QUIT, quit);
        start(context, extra);
    }

    /**
     * 启动，从Activity启动时请使用此方法
     *
     * @param context 上下文
     * @param extras  附带的intent数据
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, NewMainActivity.class);
        // CLEAR_TOP finishes any activities above an existing instance in the task, and SINGLE_TOP
        // hands the intent to that instance through onNewIntent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first, because onParseIntent reads getIntent() and would otherwise
        // still see the intent the activity was first started with.
        setIntent(intent);
        onParseIntent();
    }

    /**
     * Shared end point for an explicit logout and for a kick-out. It clears the login state in the
     * Cookie, shows the signed-in-elsewhere toast, opens the login screen and finishes this
     * activity.
     */
    public void onLogout() {

        // 清理缓存&注销监听&清除状态

        LogoutHelper.logout();

        LogUtil.log( "您已退出登录" );
        Log.e( "AAA", "onLogout = 启动登录页" );
        mCookie.set( "loginState",false );
        Toast.makeText( this,"您的帐号已在其他设备上登录，请注意帐号信息安全",Toast.LENGTH_SHORT ).show();
        startActivity( new Intent( this, LoginActivity.class ) );
        finish();
    }


    private void onParseIntent() {
        Intent intent = getIntent();
        Log.e( "AAA", "getIntent" );
        if (intent.hasExtra( EXTRA_APP_QUIT )) {
            Log.e( "AAA", "EXTRA_APP_QUIT" );
            onLogout();
            return;
        }



    }

    /**
     * Called with true in onCreate and false in onDestroy. The same observer instances must be
     * passed both times so that the SDK can remove them.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
        NIMClient.getService( AuthServiceObserver.class).observeOnlineStatus( userStatusObserver, register );
    }

    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // A null or empty list is ignored, and only the first client's type chooses which
            // toast to show; any other client type shows nothing.
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }
            int clientType = onlineClients.get(0).getClientType();
            switch (clientType) {
                case ClientType.Windows:
                    Toast.makeText( getApplicationContext(), "电脑端登录", Toast.LENGTH_SHORT ).show();
                    break;
                case ClientType.Web:
                    Toast.makeText( getApplicationContext(), "网页登录", Toast.LENGTH_SHORT ).show();
                    break;
                case ClientType.Android:
                case ClientType.iOS:
                    Toast.makeText( getApplicationContext(), "手机端登录", Toast.LENGTH_SHORT ).show();
                    break;
            }
        }
    };



    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Only statuses on which the SDK will not log in again by itself lead to a kick-out;
            // network loss, logged-out and connecting states are left alone.
            if (code.wontAutoLogin()) {
                Log.e( "AAA", "kickOut" );
                kickOut(code);
            } else if (code == StatusCode.NET_BROKEN || code == StatusCode.UNLOGIN || code == StatusCode.CONNECTING) {

            } else if (code == StatusCode.LOGINING) {

            }
        }
    };

    private void kickOut(StatusCode code) {
        // The saved IM token is cleared before logging out, so it is not used for another
        // automatic login.
        Preferences.saveUserToken("");

        // A password error only changes the message shown; both branches still end in onLogout.
        if (code == StatusCode.PWD_ERROR) {
            Toast.makeText(getApplicationContext(), "登陆失败", Toast.LENGTH_SHORT).show();
        } else {
            com.garlaria.question.question_teacher.white.LogUtil.i("Auth", "Kicked!");
        }
        Log.e( "AAA", "kickOut(StatusCode code)" );
        onLogout();
    }


    /*************************   房间变换及呼叫  */
    private void enableRTS() {
        // Created and registered once per activity instance; onDestroy unregisters it through
        // register(false).
        rtsIncoming = new RTSIncoming(this);
        rtsIncoming.register(true);
    }

    private RTSIncoming rtsIncoming;



    /**
     * 初始化界面
     */
    public void initView() {
        rl_1 = (RelativeLayout) findViewById( R.id.rl_1 );
        rl_2 = (RelativeLayout) findViewById( R.id.rl_2 );
        rl_3 = (RelativeLayout) findViewById( R.id.rl_3 );
        rl_4 = (RelativeLayout) findViewById( R.id.rl_4 );
        btn_1 = (Button) findViewById( R.id.btn_1 );
        btn_2 = (Button) findViewById( R.id.btn_2 );
        btn_3 = (Button) findViewById( R.id.btn_3 );
        btn_4 = (Button) findViewById( R.id.btn_4 );
        tv_unread_1 = (TextView) findViewById( R.id.tv_unread_1 );
        tv_unread_2 = (TextView) findViewById( R.id.tv_unread_2 );
        tv_unread_3 = (TextView) findViewById( R.id.tv_unread_3 );

        // mTabs[0] starts selected to match the find fragment shown in onCreate.
        mTabs = new Button[4];
        mTabs[0] = (Button) findViewById(R.id.btn_1);
        mTabs[1] = (Button) findViewById(R.id.btn_2);
        mTabs[2] = (Button) findViewById(R.id.btn_3);
        mTabs[3] = (Button) findViewById(R.id.btn_4);
        mTabs[0].setSelected( true ) ;
        mBtnTabs = new Button[4];
        mBtnTabs[0] = btn_1;
        mBtnTabs[1] = btn_2;
        mBtnTabs[2] = btn_3;
        mBtnTabs[3] = btn_4;

        // Each button stores its off and on drawable resource ids as tags, and onTabClicked reads
        // them back as ints to swap the top icon.
        mBtnTabs[0].setTag(R.id.tab_off,R.drawable.img_dibulan_guanzhui);
        mBtnTabs[0].setTag( R.id.tab_on,R.drawable.img_dibulan_guanzlv);

        mBtnTabs[1].setTag(R.id.tab_off,R.drawable.img_dibulan_tiwen_xuanbu);
        mBtnTabs[1].setTag( R.id.tab_on,R.drawable.img_dibulan_tiwen_xuan);

        mBtnTabs[2].setTag(R.id.tab_off,R.drawable.img_dibulan_dayi_xuanbu);
        mBtnTabs[2].setTag( R.id.tab_on,R.drawable.img_dibulan_dayi_xuan);

        mBtnTabs[3].setTag(R.id.tab_off,R.drawable.img_dibulan_wodei_xuanbu);
        mBtnTabs[3].setTag( R.id.tab_on,R.drawable.img_dibulan_wodei_xuan);

        currentTabIndex =0;


    }

    /**
     * button点击事件
     */
    public void onTabClicked(View view) {

        // Maps the clicked button id to a tab index; an id outside the four buttons leaves index
        // as it was, so the last tab chosen is shown again.
        switch (view.getId()) {
            case R.id.btn_1:
                index = 0;
                break;
            case R.id.btn_2:
                index = 1;
                break;
            case R.id.btn_3:
                index = 2;
                break;
            case R.id.btn_4:
                index = 3;
                break;
        }

        // The fragment transaction runs only when the tab really changes. A fragment that has
        // never been shown is added to the container the first time its tab is picked.
        if (currentTabIndex != index) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.rl_main, fragments[index]);
            }
            transaction.show(fragments[index]).commit();
        }
        // The styling below also runs when the current tab is clicked again. In that case the
        // previous and the new button are the same, and it ends with the on icon and on color
        // because those are applied last.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        Button button = mBtnTabs[currentTabIndex];
        button.setCompoundDrawablesWithIntrinsicBounds( 0 ,(int) button.getTag(R.id.tab_off),0,0);
        mTabs[index].setCompoundDrawablesWithIntrinsicBounds( 0 ,(int)mTabs[index].getTag(R.id.tab_on),0,0);
        // Off tabs use gray (146,146,146) and the selected tab uses green (57,172,106).
        button.setTextColor( Color.rgb(146, 146, 146) );
        mTabs[index].setTextColor(Color.rgb(57, 172, 106));


        currentTabIndex = index;





    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng analytics session for this screen; onPause ends it.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        // Result code 1 means the teacher accepted the session, so system messages are cleared and
        // the whiteboard is opened. Result code 2 means the session was refused, so it is closed.
        if (requestCode == CALLMYANSWERACTIVITY) {
            //  肯定返回
            if (resultCode == 1) {
                Log.e( "AAA", "isCall" );
                NIMClient.getService(SystemMessageService.class).clearSystemMessages();
                rtsIncoming.isCall(data);
            } else if (resultCode == 2) {

                NIMClient.getService(SystemMessageService.class).clearSystemMessages();
                //  否定返回
                rtsIncoming.offCall();
                Log.e( "AAA", "cancelAll" );
            }
        }
    }

    /*********************************************
     * 接听
     ********************************************/
    static final String FRAGMENTS_TAG = "android:support:fragments";


    /**
     * Clears the shared flag so that the next incoming session can be offered; called on hang-up,
     * timeout, refusal and on an online broadcast.
     */
    public static void isOnline() {
        isCall = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers and the receiver are removed here because the activity's receiver registration
        // ends with it; RTSIncoming only tears down the session observers if a session was ever
        // seen.
        registerObservers( false );
        if (rtsIncoming != null) {
            rtsIncoming.register(false);
        }
    }

    /************************************************************
     **************************************************************
     * 数据更新监听
     **************************************************************
     **************************************************************
     */
    /*******************************************
     *******************************************
     * 退出
     *******************************************
     *******************************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, opens the leave dialog; the event is
        // still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            alertDialog( " 您确定离开学问通？ " );
        }
        return super.onKeyDown( keyCode, event );
    }


    @Override
    public void alertDialog(String msg) {
        // The positive button ends the whole process with System.exit(0); the cancel button only
        // closes the dialog.
        DialogUtil dialog = new DialogUtil( this );
        dialog.setMessage( msg );
        dialog.setPositiveButton( "确定" );
        dialog.setCancelButton( "再看看" );
        dialog.setDialogListener( new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                LogUtil.log( "用户正常退出学问通" );
                System.exit( 0 );
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        } );
        dialog.showDialog();
    }



    /*******************************************
     *******************************************
     * 版本检测
     *******************************************
     *******************************************/



    private AppVersion appVersion = new AppVersion();

    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Despite its name, this fetches the app's version info. A non-null reply replaces appVersion
     * and posts code 1 (LoadingData); null posts code 2 (the busy dialog).
     */
    public void getRegisterInfo() {
        wipeRepeat.scheduleWorkerTask( new WorkerTask() {
            @Override
            public void run() {
                AppVersion data = new AppVersionManager( NewMainActivity.this ).getDataFromServer( null );
                if (data != null) {
                    appVersion = data;
                    handler.sendEmptyMessage( 1 );
                } else {
                    handler.sendEmptyMessage( 2 );
                }
                wipeRepeat.done();
            }
        } );
    }



    /**
     * 获取版本号
     */
    private int getVersionCode(Context context) {
        // Returns 0 if this app's own package cannot be found, and any server version above 0 then
        // counts as newer.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取版本名称
     */
    public static String getVersion(Context context) {
        // Returns "error" when the package lookup fails.
        String version = "error";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /*******************************************
     *******************************************
     * 升级弹出下载框
     *******************************************
     *******************************************/

    private Dialog mDownloadDialog;
    private ProgressBar mProgress;
    private TextView tv_update;
    /**
     * 下载对话框
     */


    private void showDownloadDialog() {
        // Shows a progress dialog and starts the download at once. The neutral button sets
        // cancelUpdate, which the download loop checks after each chunk it writes.
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( "正在更新" );
        //添加布局dialog的xml文件
        View view = LayoutInflater.from( this ).inflate( R.layout.softupdate_progress, null );
        mProgress = (ProgressBar) view.findViewById( R.id.progressbar );
        tv_update = (TextView) view.findViewById( R.id.tv_update );
        builder.setView( view );
        builder.setNeutralButton( "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //设置标记
                cancelUpdate = true;
            }
        } );
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        //下载apk包
        downloadApk();
    }

    /*******************************************
     *******************************************
     * 正式下载
     *******************************************
     *******************************************/

    //  是否取消下载
    private boolean cancelUpdate = false;
    //   下载进度
    private int progress;
    //  安装包文件名
    private String app_Name = "Queston_teacher.apk";

    /**
     * 开始下载
     */
    public void downloadApk() {
        // Reset before each start so that a cancel from an earlier download does not stop the new
        // one right away.
        cancelUpdate = false;
        new downloadApkThread().start();
    }


    //  apk保存地址
    private String mSavePath;
    //  下载的方法
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // Nothing is downloaded when external storage is not mounted; the dialog is then
                // simply dismissed.
                if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED )) {
                    /**
                     * 手机中使用looper的是需要手动加配置
                     */
                    Looper.prepare();
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    // Downloads from the first entry of tempList; LoadingData offers a download
                    // only when that list is non-empty.
                    URL url = new URL( appVersion.tempList.get( 0 ).DownloadUrl );
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The connection must open within 3 seconds and each read must return within 5
                    // seconds, or an exception leads to the timeout toast.
                    conn.setConnectTimeout( 3000 );

                    conn.setReadTimeout( 5000 );
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = conn.getInputStream();
                        File file = new File( mSavePath );
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File apkFile = new File( mSavePath, app_Name );
                        fos = new FileOutputStream( apkFile );
                        // count is the total of bytes read so far, and length is the
                        // Content-Length, which is -1 when the server does not send it.
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            int numread = is.read( buf );

                            count += numread;
                            // Percent done, as a float division cut down to an int; for example,
                            // 51200 bytes of 102400 gives 50.
                            progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            handler.sendEmptyMessage( 3 );
                            // read returns -1 at end of stream. The finish code 4 is posted and
                            // the loop exits before writing, so installApk runs on the main
                            // thread.
                            if (numread <= 0) {
                                // 下载完成
                                handler.sendEmptyMessage( 4 );
                                break;
                            }

                            // 写入文件
                            fos.write( buf, 0, numread );
                        } while (!cancelUpdate);// 点击取消就停止下载.
                    } finally {
                        // The nested finally still closes the input stream and disconnects even if
                        // closing the file throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                            conn.disconnect();
                        }
                    }
                }
            } catch (Exception e) {
                // Covers a bad URL, connection and read timeouts and I/O errors alike; all of them
                // end with the same network toast.
                e.printStackTrace();
                Toast.makeText( NewMainActivity.this, "下载链接超时，请检查网络！！！", Toast.LENGTH_SHORT ).show();

            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    /**
     * Copy of the version reply's ResultType; any non-zero value means no update dialog is shown.
     */
    private int ResultType;

    /**
     * With ResultType 0, an empty tempList shows a fixed no-update message. Otherwise the first
     * entry's Version is compared with the installed versionCode and a download prompt is shown
     * only when it is strictly greater, for example installed 12 and server 13 prompts, while 13
     * and 13 stays silent.
     */
    private void LoadingData() {
        ResultType = appVersion.ResultType;
        if (ResultType != 0) {
        } else {
            int oldVersion = getVersionCode( this );
            String oldVersionName = getVersion( this );
            if (appVersion.tempList.size() == 0) {

                alertDialog21( "当前版本1.0, 服务器版本1.0, 没有最新版本可以下载。" );

            } else {
                int newVersion = appVersion.tempList.get( 0 ).Version;
                String newVersionName = appVersion.tempList.get( 0 ).VersionName;
                //  弹出dialog，提示是否更新APK包

                if (newVersion>oldVersion) {
                    alertDialog2( "当前版本" + oldVersionName + ", 服务器版本" + newVersionName + ", 是否下载？" );

                }
            }
        }
    }

    /**
     * Two-button prompt whose confirm starts showDownloadDialog; cancel only closes it.
     */
    public void alertDialog2(String msg) {
        DialogUtil alert = new DialogUtil( this );
        alert.setMessage( msg );
        alert.setPositiveButton( "确  定" );
        alert.setCancelButton( "取消" );
        alert.setDialogListener( new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                showDownloadDialog();
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        } );
        alert.showDialog();
    }

    /**
     * Single-button notice used for the no-update and busy messages.
     */
    private void alertDialog21(String msg) {
        DialogUtil alert = new DialogUtil( this );
        alert.setMessage( msg );
        alert.setPositiveButton( "确  定" );
        alert.setDialogListener( new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        } );
        alert.showDialog();
    }

    /**
     * Shown when the version request returned null.
     */
    private void LoadingDataError() {
        alertDialog21( "系统繁忙!请稍候再试！" );
    }


    /****************************************
     ****************************************
     *  安装应用
     ****************************************
     ****************************************/

    private void installApk() {

        // Builds the same path the download thread wrote to: external storage, then /download,
        // then app_Name. A file whose signer or package does not match this app is deleted and
        // nothing is installed.
        Intent intent = new Intent( Intent.ACTION_VIEW );
        File apkfile = new File( Environment.getExternalStorageDirectory() + "/download", app_Name );
        if (!isSignedLikeThisApp( apkfile )) {
            apkfile.delete();
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.garlaria.question.question_student.fileprovider", apkfile);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType( uri, "application/vnd.android.package-archive" );
        if (Build.VERSION.SDK_INT >= 24) {
            // Content URIs need an explicit grant; each activity that can handle the install
            // intent gets read and write access.
            grant ( intent, uri );
        }
        startActivity( intent );

    }

    /**
     * The archive must parse, carry at least one signature and declare this app's package name.
     * Its signatures are then compared with the installed app's as sets, so order does not matter,
     * and any lookup failure gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo( apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES );
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals( archive.packageName )) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo( getPackageName(), PackageManager.GET_SIGNATURES );
            return installed.signatures != null
                    && new HashSet<android.content.pm.Signature>( Arrays.asList( installed.signatures ) )
                    .equals( new HashSet<android.content.pm.Signature>( Arrays.asList( archive.signatures ) ) );
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Grants the URI to every package that resolves the intent with MATCH_DEFAULT_ONLY, which is
     * the set that could be picked to open it.
     */
    private void grant ( Intent intent, Uri uri) {
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities ( intent, PackageManager.MATCH_DEFAULT_ONLY );
        for ( ResolveInfo resolveInfo : resInfoList ) {
            String packageName = resolveInfo.activityInfo. packageName ;
            grantUriPermission ( packageName, uri, Intent. FLAG_GRANT_READ_URI_PERMISSION
                    | Intent. FLAG_GRANT_WRITE_URI_PERMISSION );
        }
    }

    /**
     * Incoming whiteboard sessions, for the main screen that hosts them (this one or V2MainActivity):
     * the call screen rings, and its answer opens the whiteboard or its refusal closes the session.
     */
    public static class RTSIncoming {
        /**
         * The activity that launches the answer screen, receives its result, and owns the receiver
         * registration.
         */
        private final BaseActivity host;

        public RTSIncoming(BaseActivity host) {
            this.host = host;
        }

        /** Rings on each incoming session while registered; false once the host is destroyed. */
        public void register(boolean register) {
            // Registering also installs the broadcast receiver. Unregistering removes the receiver
            // if one was made, and removes the per-session hang-up and timeout observers only when
            // a session was ever taken.
            registerRTSIncomingObserver(register);
            if (register) {
                UpdataReceiverinit();
            } else if (updataReceiver != null) {
                host.unregisterReceiver(updataReceiver);
            }
            if (!register && sessionId != null) {
                registerobserveHangUpNotification( false );
                registerobserveTimeoutNotification( false );
            }
        }

        /**
         * Student details sent back by the answer screen, passed on to RTSActivity when the call
         * is accepted.
         */
        StudentInfoGetByYxId mData;

        private void registerRTSIncomingObserver(boolean register) {
            RTSManager.getInstance().observeIncomingSession(incomingObserver, register);
        }

        private final Observer<RTSData> incomingObserver = new Observer<RTSData>() {
            @Override
            public void onEvent(RTSData rtsData) {

                // A session is offered only when no call is already being offered here and
                // RTSActivity reports it is not busy; any other session is closed at once with no
                // callback.
                if (!isCall && !RTSActivity.isBusy) {
                    isCall = true;
                    isBusy = true;

                    // sessionId must be stored before the hang-up and timeout observers are
                    // registered, because both are keyed by it.
                    sessionId = rtsData.getLocalSessionId();
                    mRTSData = rtsData;
                    registerobserveHangUpNotification( true );
                    registerobserveTimeoutNotification( true );


                    // Opens the answer screen for a result. When the host is this activity, its
                    // onActivityResult routes result 1 to isCall and result 2 to offCall.
                    Intent intent = new Intent(host, MyAnswerActivity.class);
                    intent.putExtra( "Account", rtsData.getAccount() );
                    intent.putExtra( "mRTSData", mRTSData );
                    intent.putExtra( "isCallMsg", true );

                    host.startActivityForResult( intent, CALLMYANSWERACTIVITY );
                    // Brings the app's task to the front so that the ringing screen shows even
                    // when the app is in the background; MOVE_TASK_WITH_HOME puts the home screen
                    // behind it.
                    ActivityManager mActivityManager = (ActivityManager) host.getSystemService( Context.ACTIVITY_SERVICE );
                    mActivityManager.moveTaskToFront( host.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME );
                    LogUtil.log( "Account" + rtsData.getAccount() + "\n有电话接入" );

                } else {
                    RTSManager.getInstance().close( rtsData.getLocalSessionId(), null );
                }


            }
        };

        /**
         * The session being offered, used later by isCall to open the whiteboard and by offCall to
         * close it.
         */
        RTSData mRTSData;

        /*********************************************
         * 呼叫
         ********************************************/


    //    监听和房间相关的自定义通知
        private String sessionId;

        /**
         * Adds or removes the hang-up observer for the stored sessionId, so removal must happen
         * while sessionId still names that session.
         */
        private void registerobserveHangUpNotification(boolean register) {
            RTSManager.getInstance().observeHangUpNotification( sessionId, hangUpObserver, register );
        }

        private final Observer<RTSCommonEvent> hangUpObserver = new Observer<RTSCommonEvent>() {
            @Override
            public void onEvent(RTSCommonEvent rtsCommonEvent) {
                // The other side hung up, so the busy flag is cleared and the finish broadcast is
                // sent.
                isFinish();
            }
        };

        private void registerobserveTimeoutNotification(boolean register) {
            RTSManager.getInstance().observeTimeoutNotification( sessionId, timeoutObserver, register );
        }

        private Observer<RTSTimeOutEvent> timeoutObserver = new Observer<RTSTimeOutEvent>() {
            @Override
            public void onEvent(RTSTimeOutEvent rtsTimeOutEvent) {
                // The session timed out, handled the same way as a hang-up.
                isFinish();
            }
        };

        /**
         * Accepting sends an "isCall" broadcast, reads the student details from the result intent,
         * and opens the whiteboard with the stored session data.
         */
        private void isCall(Intent intent) {

            LogUtil.log( "教师端接听电话" );

            Intent intent1 = new Intent();
            intent1.setAction( "isCall" );
            host.sendBroadcast( intent1 );

            mData = (StudentInfoGetByYxId) intent.getSerializableExtra( "mData" );
            RTSActivity.incomingSession( host, mRTSData ,mData , 0);

        }


        /*********************************************
         * 挂断
         ********************************************/
        private void offCall() {

            // The shared flag is cleared before the close request, so new sessions can be offered
            // even when closing fails. The SDK reports the outcome through the callback, and the
            // catch only handles exceptions thrown while making the call.
            try {

                isOnline();
                RTSManager.getInstance().close( mRTSData.getLocalSessionId(), new RTSCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MySelfToast.showMsg( host, "挂断" );
                        LogUtil.log( "教师端正常挂断电话" );
                    }

                    @Override
                    public void onFailed(int i) {
                        Toast.makeText( host, "挂断请求错误，code：" + i, Toast.LENGTH_SHORT ).show();
                        LogUtil.log( "挂断请求错误，code：" + i );
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        LogUtil.log( "挂断Error" + throwable.getMessage() );
                    }
                } );
            } catch (Exception e) {
                LogUtil.log( "挂断Error" + e.getMessage() );
                e.printStackTrace();
            }


        }

        /**
         * Clears the shared flag and sends an "isFinish" broadcast when the session ends from the
         * other side or times out.
         */
        private void isFinish() {
            isOnline();

            Intent intent = new Intent();
            intent.setAction( "isFinish" );
            host.sendBroadcast( intent );
        }


        UpdataReceiver updataReceiver;
        /**
         * Set to true when a session is accepted for ringing, and overwritten by the isBusy extra
         * of each isBackstage broadcast.
         */
        private Boolean isBusy = false;

        private void UpdataReceiverinit() {
            updataReceiver = new UpdataReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( "isBackstage" );
            intentFilter.addAction( "online" );
            intentFilter.addAction( "isCallMsg" );
            // Registered with the RECEIVE_MSG permission, so only senders that hold it can deliver
            // these three actions.
            host.registerReceiver( updataReceiver, intentFilter, Manifest.permission.RECEIVE_MSG, null );
        }

        class UpdataReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {

                // isBackstage reports the answer screen's decision from the background: isClose
                // defaults to true, so a broadcast without that extra hangs up.
                if ("isBackstage".equals( intent.getAction() )) {
                    Boolean isClose = intent.getBooleanExtra( "isClose", true );
                    isBusy = intent.getBooleanExtra( "isBusy", false );


                    if (isClose)
                        offCall();
                    else isCall( intent );
                } else if ("online".equals( intent.getAction() )) {
                    // An online broadcast only clears the shared flag.
                    isOnline();
                } else if ("isCallMsg".equals( intent.getAction() )) {
                    // The other side ended the whiteboard request; the teacher only sees a toast,
                    // and no session state changes.
                    LogUtil.log( "对方结束白板演示请求" );
                    MySelfToast.showMsg( host, "对方结束白板演示请求" );
                }

            }
        }



    }
}
