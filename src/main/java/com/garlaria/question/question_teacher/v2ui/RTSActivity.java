/*
 * Runs one real-time whiteboard and audio session with a single peer through the NetEase NIM RTS
 * SDK, from the call set-up to the closed screen. incomingSession and startSession clear the
 * static needFinish gate and launch the activity; onCreate then takes the incoming path (read
 * RTSData from the intent, accept) or the outgoing path (start the session, fetch the student by
 * YXaccount). Server requests run on workerTaskWipeRepeat and report back through handler codes 0
 * to 3, which load teaching data, student info and the billing start. Tool, page and picture
 * changes go to the peer as '#'-separated control strings through sendCommand, and controlObserver
 * applies the same strings when they arrive. The SDK observers are registered in onCreate and
 * removed in onDestroy, which also resets needFinish and isBusy for the next launch.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.robotpen.model.DevicePoint;

import com.bumptech.glide.Glide;
import com.telnedor.CropperImage;
import com.telnedor.TakePhoteActivity;
import com.common.view.C_MyScrollView;
import com.common.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.RTSimg;
import com.garlaria.question.question_teacher.entity.StudentInfoGetByYxId;
import com.garlaria.question.question_teacher.manage.BeginBoardManage;
import com.garlaria.question.question_teacher.manage.MyBeginFreeManage;
import com.garlaria.question.question_teacher.manage.MyGetByYxIdManage;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Crop02.PhotoCropCallBack;
import com.garlaria.question.question_teacher.util.Crop02.SysPhotoCropper;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.LogUtil;
import com.garlaria.question.question_teacher.util.MyDialogUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.RotateTransformation;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.xlistview.MyDialogListener;
import com.garlaria.question.question_teacher.white.ActionTypeEnum;
import com.garlaria.question.question_teacher.white.DoodleView;
import com.garlaria.question.question_teacher.white.EasyAlertDialogHelper;
import com.garlaria.question.question_teacher.white.MessageListPanelHelper;
import com.garlaria.question.question_teacher.white.MyPath;
import com.garlaria.question.question_teacher.white.RTSAttachment;
import com.garlaria.question.question_teacher.white.ScreenUtil;
import com.garlaria.question.question_teacher.white.SupportActionType;
import com.garlaria.question.question_teacher.white.TransactionCenter;
import com.garlaria.question.question_teacher.white.UI;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * RTS白板会话界面
 */
public class RTSActivity extends UI implements View.OnClickListener {
    /**
     * Values callers pass as the from argument of the two launch methods, which store it under
     * KEY_SOURCE.
     */
    public static final int FROM_BROADCAST_RECEIVER = 0;
    public static final int FROM_INTERNAL = 1;
    /**
     * Intent extra keys written by incomingSession and startSession and read back in onCreate,
     * incoming and outgoing; a mismatch would read back null or the default value.
     */
    private static final String KEY_UID = "KEY_UID";
    // extra
    private static final String KEY_INCOMING = "KEY_INCOMING";
    private static final String KEY_SOURCE = "KEY_SOURCE";
    private static final String KEY_RTS_DATA = "KEY_RTS_DATA";
    private static final String KEY_MY_DATA = "KEY_MY_DATA";
    /**
     * Gate checked first in onCreate: only a launch through incomingSession or startSession sets
     * it false, and onDestroy sets it back to true. Any other start of this activity, including a
     * recreation after onDestroy has run, finishes at once.
     */
    private static boolean needFinish = true;
    /**
     * True from onCreate until onDestroy. While it is set, incomingSession and the main screen's
     * incoming observer close any further incoming session instead of opening a second whiteboard.
     */
    public static boolean isBusy = false;
    /**
     * Static, so it outlives one activity instance until onFinish resets it. Set true by handler
     * case 2 when the begin-free request succeeds; while true, the start buttons skip
     * getDataBeginFree.
     */
    private static Boolean isStartbilling = false;
    /**
     * Peer account kept by startSession so onCreate's outgoing path can fetch the student info
     * with getData(YXaccount).
     */
    static String YXaccount;
    /**
     * Filled by initImg from the result of TakePhoteActivity, together with myUri.
     */
    CropperImage cropperImage;
    Uri myUri;
    private String account; // 对方账号
    private boolean isIncoming = false; // 主叫 or 被叫
    // view
    private TextView sessionStepText;
    /**
     * Incoming path: read from the intent in incoming(). Outgoing path: stays null until
     * startSession's onSuccess, which is why handler case 3 may have to wait for it.
     */
    private RTSData sessionInfo;
    private CircleImageView cv_user_head;
    private Button audioSwitchBtn, acceptBtn;
    private boolean audioOpen = false;
    /**
     * Set by the first onFinish call so later calls from other observers return at once.
     */
    private boolean finishFlag = false;
    private DoodleView doodleView;
    private ImageView img_pen_color, img_camera, img_close_all, img_bg;
    private ImageView img_clear_screen, img_back_remove, img_down, img_up,
            img_close, img_center, img_center_4, img_center_3, img_center_2,
            img_center_1;
    private ImageView img_content1, img_content2, img_content3, img_content4,
            img_content5, img_1, img_2, img_3, img_pic, img_21, img_22, img_23,
            img_bigorsmall;
    private LinearLayout lin_cancle, lin_camera, lin_gallery, lin_pic,
            lin_pic_choose, lin_2;
    private LinearLayout parent_view;
    /**
     * 方形
     */
    private RelativeLayout rl_center;
    private LinearLayout ll_center_pen, ll_center_del, ll_center_pic;
    private RelativeLayout btn_rl_pen_1, btn_rl_pen_2, btn_rl_pen_3,
            btn_rl_pen_4;
    private RelativeLayout btn_rl_del_1, btn_rl_del_2, btn_rl_del_3;
    private RelativeLayout btn_rl_pic_1, btn_rl_pic_2, btn_rl_pic_3;
    private RelativeLayout pic1;
    private C_MyScrollView myScrollView;
    private boolean isCenter = false, isCenterPen = false,
            isCenterDel = false, isCenterPic = false;
    private String[] myPic = {"", "", "", "", ""};
    private StudentInfoGetByYxId mStudentInfo;
    String StudentYxAccid = "";
    /**
     * 可以多页
     */
    public String[] imageMessage = {"", "", "", "", ""};
    public int[] listRotate = {0, 0, 0, 0, 0};
    public boolean[] listisBig = {false, false, false, false, false};
    /**
     * audioSwitch and initAudioSwitch pass !isTest to setMute, so with true the audio is set to
     * not muted.
     */
    private boolean isTest = true;
    /**
     * Controls only which zoom icon img_bigorsmall shows; the scale itself comes from each
     * RTSimg's listisBig.
     */
    private Boolean isbig = true;
    private TextView tv_page;

    /**
     * Written on the worker thread by BeginBoardManage or MyBeginFreeManage and read on the main
     * thread after the handler message.
     */
    BaseEntry mData;
    long residual_time;
    private ImageView img_start;

    private LinearLayout ll_center;

    /**
     * Density-scaled margins for the toolbar (60 dp top, 80 dp left). The drawing area takes its
     * width from ScreenUtil.screenHeight and its height from ScreenUtil.screenWidth, each minus
     * one margin. Example: density 2 and screenHeight 1080 give screenLeft 160 and screenWidth
     * 920. These initializers run when the activity object is built, so ScreenUtil must already
     * hold its values then.
     */
    float screenTop = 60 * ScreenUtil.density;
    float screenLeft = 80 * ScreenUtil.density;
    float screenWidth = 1.0f *(ScreenUtil.screenHeight - screenLeft);
    float screenHeight = 1.0f * (ScreenUtil.screenWidth - screenTop);
    /**
     * Set by onFinish. While true, pen input, page adding, drawing tools and hang-up are blocked,
     * and only then does img_close_all close the page.
     */
    private Boolean isfinish = false;
    private TextView tv_student_name;
    private TextView tv_state;


    /**
     * Forwards each point from the external pen to doodleView for the page now shown, but only
     * until the session has ended.
     */
    @Override
    public void onPenPositionChanged(int x, int y, int pressure, int worktime, byte type) {
        super.onPenPositionChanged(x, y, pressure, worktime, type);
        if (!isfinish) {
            DevicePoint point = DevicePoint.obtain(x, y, pressure,
                    worktime, type);
            doodleView.setDevicePoint(point, curent_position);
        }

    }

    /**
     * A second call while a session is open closes the new RTS request by its local session id and
     * returns without launching anything. Otherwise needFinish is cleared before startActivity so
     * that the coming onCreate does not finish.
     */
    public static void incomingSession(Context context, RTSData rtsData,
                                       StudentInfoGetByYxId mData, int from) {
        if (isBusy) {
            RTSManager.getInstance().close(rtsData.getLocalSessionId(), null); // 关闭来电
            return;
        }
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, RTSActivity.class);
        intent.putExtra(KEY_RTS_DATA, rtsData);
        intent.putExtra(KEY_MY_DATA, mData);
        intent.putExtra(KEY_INCOMING, true);
        intent.putExtra(KEY_SOURCE, from);
        context.startActivity(intent);
    }

    /**
     * Same gate as incomingSession. The account is also kept in the static YXaccount because
     * onCreate fetches the student info with it.
     */
    public static void startSession(Context context, String account, int from) {
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, RTSActivity.class);
        intent.putExtra(KEY_UID, account);
        YXaccount = account;
        intent.putExtra(KEY_INCOMING, false);
        intent.putExtra(KEY_SOURCE, from);
        context.startActivity(intent);
    }

    // 在线状态
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                finish();
            }
        }
    };

    /**
     * setIntent must come first: processExtraData reads getIntent(), so without it the old
     * intent's flag would be used.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processExtraData();
    }


    /**
     * 处理新Intent带回的图片
     */
    private void processExtraData() {
        Intent intent = getIntent();
        int flag = intent.getIntExtra("flag", 0);
        switch (flag) {
            case 1:
                Log.e("AAA", "img_camera    flag = 1");
                break;
            case 2:
                Log.e("AAA", "img_camera    flag = 2");
                Bitmap bitmap = intent.getParcelableExtra("bitmap");
                img_bg.setImageBitmap(bitmap);
                break;
            case 3:
                Bitmap bitmap1 = intent.getParcelableExtra("bitmap");
                img_bg.setImageBitmap(bitmap1);
                break;
        }

    }


    /**
     * Taken from the intent's RTSData on the incoming path or from startSession's onSuccess on the
     * outgoing path. Sent as a string to the teaching and begin-free requests.
     */
    private long channelId = 0;

    /**
     * 初始化教学
     */
    private void getData(final long channelId, final String sessionId,
                         final int SubjectId, final int GradeId, final int PeriodId,
                         final String StudentYxAccid) {
        showRequestDialog("加载更多信息..");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry uiData1 = new BeginBoardManage(RTSActivity.this,
                        channelId + "", sessionId, SubjectId, GradeId, PeriodId,
                        StudentYxAccid).getDataFromServer(null);
                if (uiData1 != null) {
                    mData = uiData1;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }

                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 初始化学生信息
     *
     * @param yxId
     */
    private void getData(final String yxId) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                StudentInfoGetByYxId uiData1 = new MyGetByYxIdManage(RTSActivity.this, yxId)
                        .getDataFromServer(null);
                if (uiData1 != null) {
                    mStudentInfo = uiData1;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(0);
                }

                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 免费试用的
     *
     * @param channelId
     * @param current_time
     */
    private void getDataBeginFree(final long channelId, final long current_time) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry uiData1 = new MyBeginFreeManage(RTSActivity.this,
                        channelId + "", current_time + "").getDataFromServer(null);
                if (uiData1 != null) {
                    mData = uiData1;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * One worker shared by all three server requests. Each task calls done() at its end.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Created on the main thread with no looper argument, so worker results posted here run on the
     * UI thread. Codes: 0 means a failed request, 1 means teaching data, 2 means billing started,
     * 3 means student info.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(RTSActivity.this, "系统繁忙！请稍后再试！");
                    break;
                case 1:
                    closeDialog();
                    if (mData.ResultType == 0) {
                    }

                    break;
                // Order matters: isStartbilling stops further begin-free requests, isTiming lets
                // the runnable count, setMyTimeText schedules the first one-second tick, startTime
                // sends "chargingStart" to the peer, and drawing is then enabled.
                case 2:
                    isStartbilling = true;
                    isTiming = true;
                    setMyTimeText();
                    startTime();
                    img_start.setVisibility(View.GONE);
                    doodleView.setIsClick(true);
                    break;
                // On the outgoing path, the student info can arrive before startSession's
                // onSuccess. In that case sessionInfo is still null and the teaching data is
                // requested once onSuccess arrives.
                case 3:
                    if (mStudentInfo.ResultType == 0) {
                        if (mStudentInfo != null) {
                            if (sessionInfo == null) {
                                pendingTeachData = true;
                                Toast.makeText(RTSActivity.this, "未获取到会话信息", Toast.LENGTH_LONG)
                                        .show();
                                return;
                            }
                            // The teaching request needs the channel id from sessionInfo, which is
                            // why the null check above has to come first. Duration is then
                            // reformatted by Utils.timeParse for the status line.
                            getData(sessionInfo.getChannelId(), sessionId,
                                    SubjectId, GradeId, PeriodId,
                                    mStudentInfo.YXAccid);
                            myResidualTime = mStudentInfo.Duration;
                            myResidualTime = Utils
                                    .timeParse(myResidualTime);
                            setStudentInfo();
                        } else {
                            LogUtil.log("获取学生信息失败！");
                            tv_student_name.setText("网络异常获取学生信息失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Name and grade are shown only when UserHead is non-null. The avatar is loaded only when
     * StringisNullMethod also returns true for that value.
     */
    private void setStudentInfo() {
        if (mStudentInfo.UserHead != null) {
            if (StringisNullMethod(mStudentInfo.UserHead)) {
                GlideUtil.GlideDisPlayImage(RTSActivity.this,
                        mStudentInfo.UserHead, cv_user_head);
            }
            tv_student_name.setText(mStudentInfo.UserName);
            tv_state.setText(mStudentInfo.GradeName);
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    /**
     * Back is ignored. The screen is left through the close button after the session ends, or
     * through a finish() call from the login status observer.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    /**
     * The needFinish check comes before setContentView so a blocked launch inflates nothing.
     * incoming() or outgoing() must run before the observer registrations because they set
     * sessionId, which every registration and initAudioSwitch use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (needFinish) {
            finish();
            return;
        } else {
            isBusy = true;
        }
        setContentView(R.layout.white_layout_new);
        // Built before findViews so it exists for any camera or gallery click. When a crop
        // finishes, the file's size is measured into list_curent_size before the upload starts,
        // because the upload's success handler reads that list.
        sysPhotoCropper = new SysPhotoCropper(this, new PhotoCropCallBack() {
            @Override
            public void onFailed(String msg) {
                Toast.makeText(RTSActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPhotoCropped(Uri uri) {
                list_curent_size = getWidth_Height(uri.getPath());

                uploadPicFile(sessionId, uri.getPath());

                LogUtil.log("sessionId" + sessionId + "\n" + "上传图片:"
                        + uri.getPath());
            }
        });


        isIncoming = getIntent().getBooleanExtra(KEY_INCOMING, false);
        findViews();
        initActionBarButton();
        if (isIncoming) {
            incoming();
            registerInComingObserver(true);
        } else {
            outgoing();
            registerOutgoingObserver(true);
            getData(YXaccount);// 获取个人信息
        }
        initAudioSwitch();
        registerCommonObserver(true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                userStatusObserver, true);

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        doodleView.onResume();
    }

    private void initActionBarButton() {
    }

    /**
     * imageViews receives only img_content1, so imageViews.get(0) is that view everywhere in the
     * class. The doodle view is as tall as one drawing area per page; the cast binds to
     * screenHeight before the multiply, so 1020.7 times 1 page gives 1020. rtsImglist is created
     * here, so it is non-null from now on.
     */
    private void findViews() {

        img_down = (ImageView) findViewById(R.id.img_down);
        img_back_remove = (ImageView) findViewById(R.id.img_back_remove);
        img_pen_color = (ImageView) findViewById(R.id.img_pen_color);
        sessionStepText = (TextView) findViewById(R.id.session_step_text);

        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_clear_screen = (ImageView) findViewById(R.id.img_clear_screen);// 清屏
        img_close_all = (ImageView) findViewById(R.id.img_close_all);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        acceptBtn = (Button) findViewById(R.id.accept);
        parent_view = (LinearLayout) findView(R.id.parent_view);
        myScrollView = (C_MyScrollView) findViewById(R.id.my_scrool_view);
        doodleView = (DoodleView) findViewById(R.id.dv_result_view);
        tv_page = (TextView) findViewById(R.id.tv_page);
        img_up = (ImageView) findViewById(R.id.img_up);
        cv_user_head = (CircleImageView) findViewById(R.id.cv_user_head);
        tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        tv_state = (TextView) findViewById(R.id.tv_state);

        lin_pic_choose = (LinearLayout) findViewById(R.id.lin_pic_choose);

        audioSwitchBtn = (Button) findViewById(R.id.audio_switch);
        lin_cancle = (LinearLayout) findViewById(R.id.lin_cancle);
        lin_camera = (LinearLayout) findViewById(R.id.lin_camera);
        lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);

        img_content1 = (ImageView) findViewById(R.id.img_content1);
        img_content2 = (ImageView) findViewById(R.id.img_content2);
        img_content3 = (ImageView) findViewById(R.id.img_content3);
        img_content4 = (ImageView) findViewById(R.id.img_content4);
        img_content5 = (ImageView) findViewById(R.id.img_content5);
        imageViews.add(img_content1);

        lin_pic = (LinearLayout) findViewById(R.id.lin_pic);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_pic = (ImageView) findViewById(R.id.img_pic);

        lin_2 = (LinearLayout) findViewById(R.id.lin_2);
        img_21 = (ImageView) findViewById(R.id.img_21);
        img_22 = (ImageView) findViewById(R.id.img_22);
        img_23 = (ImageView) findViewById(R.id.img_23);
        img_bigorsmall = (ImageView) findViewById(R.id.img_bigorsmall);

        img_close = (ImageView) findViewById(R.id.img_close);

        Log.e("Doodle", "  screenTop = " + screenTop);
        Log.e("Doodle", "  screenLeft = " + screenLeft);
        Log.e("Doodle", "  screenHeight = " + ScreenUtil.screenHeight);
        Log.e("Doodle", "  screenWidth = " + ScreenUtil.screenWidth);

        ViewGroup.LayoutParams params = doodleView.getLayoutParams();
        params.height = (int) screenHeight * whiteboard_pages;
        params.width = (int) screenWidth;
        tv_page.setText((curent_position + 1) + "/" + whiteboard_pages);
        rtsImglist = new ArrayList<RTSimg>();

        doodleView.setLayoutParams(params);
        doodleView.setPaintZoom(screenWidth, screenHeight);
        Log.e("Doodle", "    doodleView.setLayoutParams(params); ");


        audioSwitchBtn = (Button) findViewById(R.id.audio_switch);

        acceptBtn.setOnClickListener(this);
        // 笔颜色
        img_pen_color.setOnClickListener(this);
        audioSwitchBtn.setOnClickListener(this);
        img_back_remove.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        img_close_all.setOnClickListener(this);
        img_clear_screen.setOnClickListener(this);
        img_down.setOnClickListener(this);
        img_up.setOnClickListener(this);

        img_close.setOnClickListener(this);
        // 选择图片框
        lin_cancle.setOnClickListener(this);
        lin_camera.setOnClickListener(this);
        lin_gallery.setOnClickListener(this);
        // 选择照片菜单
        img_1.setOnClickListener(this);
        img_2.setOnClickListener(this);
        img_3.setOnClickListener(this);
        img_pic.setOnClickListener(this);

        img_21.setOnClickListener(this);
        img_22.setOnClickListener(this);
        img_23.setOnClickListener(this);

        // 方形布局
        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        ll_center = (LinearLayout) findViewById(R.id.lin_pic);
        img_center_4 = (ImageView) findViewById(R.id.img_center_4);
        img_center_3 = (ImageView) findViewById(R.id.img_center_3);
        img_center_2 = (ImageView) findViewById(R.id.img_center_2);
        img_center_1 = (ImageView) findViewById(R.id.img_center_1);
        img_center = (ImageView) findViewById(R.id.img_center);
        ll_center_pen = (LinearLayout) findViewById(R.id.ll_center_pen);
        ll_center_del = (LinearLayout) findViewById(R.id.ll_center_del);
        ll_center_pic = (LinearLayout) findViewById(R.id.ll_center_pic);
        btn_rl_pen_1 = (RelativeLayout) findViewById(R.id.btn_rl_pen_1);
        btn_rl_pen_2 = (RelativeLayout) findViewById(R.id.btn_rl_pen_2);
        btn_rl_pen_3 = (RelativeLayout) findViewById(R.id.btn_rl_pen_3);
        btn_rl_pen_4 = (RelativeLayout) findViewById(R.id.btn_rl_pen_4);

        btn_rl_del_1 = (RelativeLayout) findViewById(R.id.btn_rl_del_1);
        btn_rl_del_2 = (RelativeLayout) findViewById(R.id.btn_rl_del_2);
        btn_rl_del_3 = (RelativeLayout) findViewById(R.id.btn_rl_del_3);

        btn_rl_pic_1 = (RelativeLayout) findViewById(R.id.btn_rl_pic_1);
        btn_rl_pic_2 = (RelativeLayout) findViewById(R.id.btn_rl_pic_2);
        btn_rl_pic_3 = (RelativeLayout) findViewById(R.id.btn_rl_pic_3);

        img_start = (ImageView) findViewById(R.id.img_start);
        img_start.setOnClickListener(this);

        img_center_4.setOnClickListener(this);
        img_center_3.setOnClickListener(this);
        img_center_2.setOnClickListener(this);
        img_center_1.setOnClickListener(this);
        img_center.setOnClickListener(this);
        btn_rl_pen_1.setOnClickListener(this);
        btn_rl_pen_2.setOnClickListener(this);

        btn_rl_pen_3.setOnClickListener(this);
        btn_rl_pen_4.setOnClickListener(this);
        btn_rl_del_1.setOnClickListener(this);
        btn_rl_del_2.setOnClickListener(this);
        btn_rl_del_3.setOnClickListener(this);
        btn_rl_pic_1.setOnClickListener(this);
        btn_rl_pic_2.setOnClickListener(this);
        btn_rl_pic_3.setOnClickListener(this);

    }

    /**
     * 闭合方形布局
     */
    private void center() {
        if (!isCenter) {
            isCenter = true;
            img_center_1.setVisibility(View.VISIBLE);
            img_center_2.setVisibility(View.VISIBLE);
            img_center_3.setVisibility(View.VISIBLE);
            img_center_4.setVisibility(View.VISIBLE);
        } else {
            centerisGone();
        }
        centerINVISIBLE();
    }

    private void centerisGone() {
        isCenter = false;
        img_center_1.setVisibility(View.GONE);
        img_center_2.setVisibility(View.GONE);
        img_center_3.setVisibility(View.GONE);
        img_center_4.setVisibility(View.GONE);
    }

    private void centerINVISIBLE() {
        isCenterPen = false;
        ll_center_pen.setVisibility(View.INVISIBLE);
        isCenterDel = false;
        ll_center_del.setVisibility(View.INVISIBLE);
        isCenterPic = false;
        ll_center_pic.setVisibility(View.INVISIBLE);
    }

    /**
     * Result code 777 from TakePhoteActivity is handled in onActivityResult only when the result
     * code is also 777.
     */
    private void center4() {
        centerisGone();
        centerINVISIBLE();
        Intent mIntent = new Intent(this, TakePhoteActivity.class);

        startActivityForResult(mIntent, 777);
    }

    /**
     * Each of the three sub-panel toggles closes all sub-panels before opening its own, so at most
     * one is visible at a time.
     */
    private void center3() {
        if (!isCenterPen) {
            centerINVISIBLE();
            isCenterPen = true;
            ll_center_pen.setVisibility(View.VISIBLE);
        } else {
            isCenterPen = false;
            ll_center_pen.setVisibility(View.INVISIBLE);
        }
    }

    private void center2() {
        if (!isCenterDel) {
            centerINVISIBLE();
            isCenterDel = true;
            ll_center_del.setVisibility(View.VISIBLE);
        } else {
            isCenterDel = false;
            ll_center_del.setVisibility(View.INVISIBLE);
        }
    }

    private void center1() {
        if (!isCenterPic) {
            centerINVISIBLE();
            isCenterPic = true;
            ll_center_pic.setVisibility(View.VISIBLE);
        } else {
            isCenterPic = false;
            ll_center_pic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starting width; it matches the size that initDoodleView sets on doodleView.
     */
    int pensize = 5;

    private void centerPen1() {
        centerINVISIBLE();
        alertMyDialogUtil(pensize);
    }

    /**
     * The dialog opens preset to the current width. Only positivecancel applies a change: it sends
     * "penWidth#" plus the size to the peer, keeps the size in the field and then applies it
     * locally. The other two buttons only dismiss.
     */
    public void alertMyDialogUtil(int pensize) {
        MyDialogUtil myDialogUtil = new MyDialogUtil(this);
        myDialogUtil.setMessage("请选择宽度");
        myDialogUtil.setSize(pensize);
        myDialogUtil.setDialogListener(new MyDialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void positivecancel(Dialog dialog, int size) {
                String message = "penWidth#" + size;
                RTSActivity.this.pensize = size;
                sendCommand(message);
                doodleView.setPaintSize(RTSActivity.this.pensize);
                dialog.cancel();
            }
        });
        myDialogUtil.showDialog();
    }

    boolean isErase = false;

    /**
     * The digit after "penColor#" is a tool index shared with controlObserver: 0 blue, 1 red, 2
     * black, 3 eraser. Both sides must keep the same mapping.
     */
    private void centerPen2() {
        centerINVISIBLE();
        doodleView.setPaintType(0);
        doodleView.setPaintColor("#4876ff");
        isErase = false;
        sendCommand("penColor#0");
    }

    private void centerPen3() {
        centerINVISIBLE();
        doodleView.setPaintType(0);
        doodleView.setPaintColor("#ff0000");
        isErase = false;
        sendCommand("penColor#1");
    }

    private void centerPen4() {
        centerINVISIBLE();
        doodleView.setPaintType(0);
        doodleView.setPaintColor("#000000");
        isErase = false;
        sendCommand("penColor#2");
    }

    /**
     * clean() sends "clean" to the peer, hides the pictures and clears the strokes.
     */
    private void centerDel1() {
        centerINVISIBLE();
        clean();
    }

    /**
     * Hides only the picture locally. On the receiving side "cleanImage" starts with "clean", so
     * pictures are hidden there, but strokes are kept because only the exact string "clean" clears
     * them.
     */
    private void centerDel2() {
        centerINVISIBLE();
        imageViews.get(0).setVisibility(View.GONE);
        sendCommand("cleanImage");
    }

    /**
     * Switches to a 50-wide eraser and tells the peer with index 3.
     */
    private void centerDel3() {
        centerINVISIBLE();
        sendCommand("penColor#3");
        doodleView.setEraseType(50);
        isErase = true;
    }

    /**
     * Each press turns the current page's picture a further 90 degrees through setPic(false,
     * true); a page without a picture only gets a toast.
     */
    private void centerPic1() {
        centerINVISIBLE();
        LogUtil.log("对图片进行旋转操作");
        if (isPic(curent_position)) {
            setPic(false, true);
        } else {
            Toast.makeText(this, "当前没有图片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Flips the picture's own listisBig through setPic(true, false), then switches the icon based
     * on the activity-wide isbig flag.
     */
    private void centerPic2() {
        centerINVISIBLE();

        if (isPic(curent_position)) {
            LogUtil.log("对图片进行放大缩小操作");
            setPic(true, false);
            if (isbig) {
                isbig = false;
                img_bigorsmall
                        .setBackgroundResource(R.drawable.img_baib_tup_suox);
            } else {
                isbig = true;
                img_bigorsmall
                        .setBackgroundResource(R.drawable.img_baib_tup_fangd);
            }
        } else {
            Toast.makeText(this, "当前没有图片", Toast.LENGTH_LONG).show();
        }
    }

    private void centerPic3() {
        centerINVISIBLE();

    }

    /**
     * 图片集合
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * Linear scan for any RTSimg whose page equals the given position. It returns false for a null
     * or empty list.
     */
    public boolean isPic(int curent_position) {
        boolean b = false;
        if (rtsImglist != null) {
            if (rtsImglist.size() > 0) {
                for (int i = 0; i < rtsImglist.size(); i++) {
                    if (rtsImglist.get(i).page == curent_position) {
                        b = true;
                        break;
                    }
                }
            }
        }

        return b;
    }

    /**
     * 向上翻页
     */
    private void up() {
        if (curent_position != 0) {
            curent_position--;
            tv_page.setText((curent_position + 1) + "/" + whiteboard_pages);
            tolast();
        }
        setPic(false, false);
    }

    /**
     * Uses the last rtsImglist entry for the current page; with no entry the picture view is
     * hidden and nothing else happens.
     */
    private void setPic(boolean isbigorsmall, boolean isrotate) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViews.get(0).getLayoutParams();

        int position = -1;
        if (rtsImglist != null) {
            if (rtsImglist.size() > 0) {
                for (int i = 0; i < rtsImglist.size(); i++) {
                    if (rtsImglist.get(i).page == curent_position) {
                        position = i;
                    }
                }
            }
        }

        if (position == -1) {
            imageViews.get(0).setVisibility(View.GONE);
            return;
        } else {
            imageViews.get(0).setVisibility(View.VISIBLE);
        }

        // Rotation steps through 0, 90, 180, 270 and back to 0 after this toggle of the scale
        // flag.
        if (isbigorsmall) {
            rtsImglist.get(position).listisBig = !rtsImglist.get(position).listisBig;
        }
        final float b;
        if (rtsImglist.get(position).listisBig) {
            b = 1;
        } else {
            b = (float) 0.5;
        }
        final int width = Integer.parseInt(rtsImglist.get(position).imgWidth);// 服务器宽度
        final int height = Integer.parseInt(rtsImglist.get(position).imgHeight);// 服务器高度

        if (isrotate) {
            if (rtsImglist.get(position).listRotate == 270) {
                rtsImglist.get(position).listRotate = 0;
            } else {
                rtsImglist.get(position).listRotate = rtsImglist.get(position).listRotate + 90;
            }
        }

        // Fits the picture into a box of the drawing area times b (1 or 0.5), keeping its aspect
        // ratio. For 90 or 270 degrees width and height swap first. Example: box 920x1020, image
        // 1000x500: 2.0 > 0.90, so width 920 and height 460. At 90 degrees: 0.5 < 0.90, so height
        // 1020 and width 510.
        final float scaleW = screenWidth;
        final float scaleH = screenHeight;
        float one = width;
        float two = height;
        final float scaleW_B = scaleW * b;
        final float scaleH_B = scaleH * b;
        if (rtsImglist.get(position).listRotate == 90 || rtsImglist.get(position).listRotate == 270) {
            Log.e("AAA", "listRotate = 90");
            one = Integer.parseInt(rtsImglist.get(position).imgHeight);// 服务器高度;
            two = Integer.parseInt(rtsImglist.get(position).imgWidth);//服务器宽度;
        }
        if ((one / two) > (scaleW_B / scaleH_B)) {
            params.width = (int) scaleW_B;//设置当前控件布局的宽度
            params.height = (int) (two * (scaleW_B / one));//设置当前控件布局的高度
        } else {
            params.height = (int) scaleH_B;//设置当前控件布局的高度
            params.width = (int) (one * (scaleH_B / two));//设置当前控件布局的宽度
        }
        imageViews.get(0).setDrawingCacheEnabled(true);

        imageViews.get(0).setLayoutParams(params);

        // The layout size above already allows for the turn, and the transformation rotates the
        // loaded bitmap by the same angle.
        Glide.with(this).load(rtsImglist.get(position).imgSting).transform(new RotateTransformation(this, rtsImglist.get(position).listRotate)).into(
                imageViews.get(0));

    }

    /**
     * 向下翻页
     */
    private void down() {
        if (curent_position + 1 == whiteboard_pages) {
            if (!isfinish) {
                EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doOkAction() {
                        whiteboard_pages++;
                        curent_position++;
                        tv_page.setText((curent_position + 1) + "/" + whiteboard_pages);
                        newnext();
                        setPic(false, false);

                        String message = "page#" + curent_position + "";
                        LogUtil.log("下一页" + message);
                        sendCommand(message);
                    }

                    @Override
                    public void doCancelAction() {

                    }
                };
                EasyAlertDialogHelper.createOkCancelDiolag(RTSActivity.this,
                        getString(R.string.paid_new),
                        getString(R.string.paid_new_context),
                        getString(R.string.ok), getString(R.string.cancel), true,
                        listener).show();

            }
        } else if (curent_position + 1 < whiteboard_pages) {
            curent_position++;
            tv_page.setText((curent_position + 1) + "/" + whiteboard_pages);
            tonext();
            setPic(false, false);
            String message = "page#" + curent_position + "";

            LogUtil.log("下一页" + message);
            sendCommand(message);
        }
    }

    /**
     * If the current index is at or past the last page, the page count grows to cover it (index 3
     * with 2 pages gives 4 pages). Then the doodle page and the picture are refreshed.
     */
    private void pagechange() {
        if (curent_position + 1 >= whiteboard_pages) {
            whiteboard_pages = curent_position + 1;
            newnext();
        } else {
            newnext();

        }
        setPic(false, false);
    }

    /**
     * 换页单签的page进行布局，
     */
    private void tonext() {
        doodleView.setPage(curent_position);
        doodleView.onResume();
    }

    /**
     * 跳转到上一页
     */
    private void tolast() {
        doodleView.setPage(curent_position);
        doodleView.onResume();
    }

    /**
     * 实时更新page数
     */
    private void newnext() {
        doodleView.setPage(curent_position);
        doodleView.onResume();
    }

    /**
     * sessionId and account are always taken from the session data; student info is shown only
     * when it came with the intent. acceptSession and the observer registrations use that sessionId.
     */
    private void incoming() {
        sessionInfo = (RTSData) getIntent().getSerializableExtra(KEY_RTS_DATA);
        // Kept so that acceptView can send the channel id with the teaching-data request.
        channelId = sessionInfo.getChannelId();
        mStudentInfo = (StudentInfoGetByYxId) getIntent().getSerializableExtra(
                KEY_MY_DATA);
        account = sessionInfo.getAccount();
        sessionId = sessionInfo.getLocalSessionId();
        if (mStudentInfo != null) {
            setStudentInfo();
        } else {
            LogUtil.log("获取学生信息失败！");
            tv_student_name.setText("网络异常获取学生信息失败");
        }
        initIncomingSessionViews();
    }

    /**
     * startSession assigns sessionId from the SDK's return value at once, before onCreate goes on
     * to register the observers.
     */
    private void outgoing() {
        account = getIntent().getStringExtra(KEY_UID);
        initStartSessionViews();
        startSession();
    }

    /**
     * state
     */
    private void initStartSessionViews() {
        initAccountInfoView();
        sessionStepText.setText(R.string.start_session);
    }

    private void initIncomingSessionViews() {
        LogUtil.log("成功初始化白板来电页面");
        initAccountInfoView();
        acceptSession();
    }

    /**
     * SDK exceptions are caught and printed, so onDestroy can call this on both paths.
     */
    private void registerOutgoingObserver(boolean register) {
        try {
            RTSManager.getInstance().observeCalleeAckNotification(sessionId,
                    calleeAckEventObserver, register);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerInComingObserver(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId,
                onlineAckObserver, register);
    }

    /**
     * Registers or removes all five session observers with the same flag, all keyed by sessionId.
     */
    private void registerCommonObserver(boolean register) {
        RTSManager.getInstance().observeChannelState(sessionId,
                channelStateObserver, register);
        RTSManager.getInstance().observeHangUpNotification(sessionId,
                endSessionObserver, register);
        RTSManager.getInstance().observeReceiveData(sessionId,
                receiveDataObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId,
                timeoutObserver, register);
        RTSManager.getInstance().observeControlNotification(sessionId,
                controlObserver, register);
    }

    private String sessionId;
    /**
     * Set by handler case 3 when student info arrives before startSession's onSuccess. onSuccess
     * clears it and posts case 3 again.
     */
    private boolean pendingTeachData = false;

    /**
     * Opens an audio and a data tunnel, both recorded, with a push notice for the peer. The list
     * grows past its initial capacity of 1. A null return, onFailed or onException all end in
     * onFinish(true); code 11001 gets its own message.
     */
    private void startSession() {
        List<RTSTunnelType> tunnels = new ArrayList<>(1);
        tunnels.add(RTSTunnelType.AUDIO);
        tunnels.add(RTSTunnelType.DATA);

        String content = account + "发起一个会话";
        RTSOptions option = new RTSOptions().setRecordAudioTun(true)
                .setRecordDataTun(true);
        RTSNotifyOption notifyOption = new RTSNotifyOption();
        notifyOption.apnsContent = content;
        notifyOption.extendMessage = "New_extra_data";
        sessionId = RTSManager.getInstance().start(account, tunnels, option,
                notifyOption, new RTSCallback<RTSData>() {
                    @Override
                    public void onSuccess(RTSData rtsData) {
                        // Attachment type 0 is sent as a P2P message to the peer and added to the
                        // local message list before the session data is stored.
                        RTSAttachment action = new RTSAttachment(
                                (byte) 0); // 默认附带
                        IMMessage msg = MessageBuilder.createCustomMessage(
                                account, SessionTypeEnum.P2P, action.getContent(),
                                action);
                        MessageListPanelHelper.getInstance().notifyAddMessage(msg);
                        NIMClient.getService(MsgService.class).sendMessage(msg,
                                false);
                        channelId = rtsData.getChannelId();
                        sessionInfo = rtsData;
                        if (pendingTeachData) {
                            pendingTeachData = false;
                            handler.sendEmptyMessage(3);
                        }
                        Log.e("AAA", "startSession onSuccess ");
                    }

                    @Override
                    public void onFailed(int i) {
                        if (i == 11001) {
                            Toast.makeText(RTSActivity.this, "无可送达的被叫方", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RTSActivity.this, "发起会话失败,code=" + i,
                                    Toast.LENGTH_SHORT).show();
                        }
                        onFinish();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(RTSActivity.this,
                                "发起会话异常,e=" + throwable.toString(), Toast.LENGTH_SHORT).show();
                        onFinish();
                    }
                });
        if (sessionId == null) {
            Toast.makeText(this, "发起会话失败!", Toast.LENGTH_SHORT).show();
            onFinish();
        }
    }

    private int[] myPicWH = {0, 0};

    /**
     * Both pickers report back through onActivityResult, which forwards to sysPhotoCropper and
     * then to the crop callback set up in onCreate.
     */
    private void initCrop() {
        sysPhotoCropper.cropForCamera();
    }

    private SysPhotoCropper sysPhotoCropper;

    private void initGallery() {
        sysPhotoCropper.cropForGallery();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept:
                acceptSession();
                break;
            case R.id.lin_camera:
                if (!isfinish) {
                    lin_pic_choose.setVisibility(View.GONE);
                    // 纸上的拍照
                    initCrop();

                }
                break;
            case R.id.lin_gallery:
                if (!isfinish) {
                    // 纸上的相册
                    initGallery();
                    lin_pic_choose.setVisibility(View.GONE);
                }
                break;
            case R.id.lin_cancle:
                // 关闭选择图片框
                lin_pic_choose.setVisibility(View.GONE);
                break;
            case R.id.img_back_remove:
                // Only the first press before billing starts sends the begin-free request. The
                // icon change and drawing enable run on every press, even when the request later
                // fails.
                if (!isStartbilling)
                    getDataBeginFree(channelId, current_time);
                LogUtil.log("开始计时");
                img_back_remove.setImageResource(R.drawable.img_tonghua_jishihui);
                doodleView.setIsClick(true);
                break;
            case R.id.img_start:
                if (!isStartbilling)
                    getDataBeginFree(channelId, current_time);
                break;
            case R.id.img_1:
                // 关闭图片状态栏
                lin_pic.setVisibility(View.GONE);
                break;
            case R.id.img_2:
                // 对图片进行放大缩小操作
                if (!"".equals(imageMessage[curent_position])) {
                    LogUtil.log("对图片进行放大缩小操作");
                    String[] str = imageMessage[curent_position].split(",");
                    if (listisBig[curent_position]) {
                        listisBig[curent_position] = false;
                    } else {
                        listisBig[curent_position] = true;
                    }
                    setPic(str[0], str[1], str[2], listisBig[curent_position],
                            false);
                } else {
                    Toast.makeText(this, "当前没有图片", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.img_3:
                // 对图片进行旋转操作
                LogUtil.log("对图片进行旋转操作");
                if (!"".equals(imageMessage[curent_position])) {
                    String[] str = imageMessage[curent_position].split(",");
                    setPic(str[0], str[1], str[2], listisBig[curent_position],
                            true);
                } else {
                    Toast.makeText(this, "当前没有图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_pic:
                // 打开图片状态栏
                Log.e("AAA",
                        "imageMessage[curent_position] = "
                                + imageMessage[curent_position].toString());
                if (!"".equals(imageMessage[curent_position])) {
                    lin_pic.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "当前没有图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_21:
                lin_2.setVisibility(View.GONE);
                // 关闭笔触
                break;
            // After confirmation this clears strokes and pictures and sends "clean" to the peer,
            // the same as img_clear_screen.
            case R.id.img_22:

                if (!isfinish) {
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doOkAction() {
                            clean();
                            clear();
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    };
                    EasyAlertDialogHelper
                            .createOkCancelDiolag(RTSActivity.this,
                                    getString(R.string.clear_session_tip_head),
                                    getString(R.string.clear_session_tip_content),
                                    getString(R.string.ok),
                                    getString(R.string.cancel), true, listener)
                            .show();
                }
                // 清屏
                break;
            case R.id.img_23:
                if (!isfinish) {
                    // 撤销上一步
                    doodleBack();
                }
                break;
            case R.id.img_pen_color:
                if (!isfinish) {
                    lin_2.setVisibility(View.VISIBLE);
                }
                LogUtil.log("撤销");
                // 显示画笔栏
                break;
            case R.id.img_clear_screen:
                if (!isfinish) {
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doOkAction() {
                            clean();
                            clear();
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    };
                    EasyAlertDialogHelper
                            .createOkCancelDiolag(RTSActivity.this,
                                    getString(R.string.clear_session_tip_head),
                                    getString(R.string.clear_session_tip_content),
                                    getString(R.string.ok),
                                    getString(R.string.cancel), true, listener)
                            .show();
                }
                break;
            case R.id.img_down:
                down();// 向下翻页
                break;
            // "page#" is sent even when up() did not move, so the peer is told the current page
            // again.
            case R.id.img_up:
                up();
                String message = "page#" + curent_position + "";
                LogUtil.log("上一页" + message);
                sendCommand(message);
                break;
            case R.id.img_camera:
                // 选择拍照界面的显隐藏
                if (!isfinish) {
                    lin_pic_choose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_rl_pen_1:
                centerPen1();
                break;
            case R.id.btn_rl_pen_2:
                centerPen2();
                break;
            case R.id.btn_rl_pen_3:
                centerPen3();
                break;
            case R.id.btn_rl_pen_4:
                centerPen4();
                break;
            case R.id.btn_rl_del_1:
                centerDel1();
                break;
            case R.id.btn_rl_del_2:
                centerDel2();
                break;
            case R.id.btn_rl_del_3:
                centerDel3();
                break;
            case R.id.btn_rl_pic_1:
                centerPic1();
                break;
            case R.id.btn_rl_pic_2:
                centerPic2();
                break;
            case R.id.btn_rl_pic_3:
                centerPic3();
                break;
            // Asks for confirmation first, then endSession closes the SDK session and switches the
            // screen to its finished state.
            case R.id.img_close:
                Log.e("AAA", "// 挂断");
                if (!isfinish) {
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doOkAction() {
                            LogUtil.log("教师正常主动挂断通话");
                            endSession();
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    };
                    EasyAlertDialogHelper
                            .createOkCancelDiolag(RTSActivity.this,
                                    getString(R.string.end_session_tip_head),
                                    getString(R.string.end_session_tip_content),
                                    getString(R.string.ok),
                                    getString(R.string.cancel), true, listener)
                            .show();
                }
                break;
            // Only works after the session has finished. The incoming side first opens
            // MyRTSendActivity with the peer account, the local session id and the elapsed time
            // text.
            case R.id.img_close_all:
                Log.e("AAA", "// 关闭");
                if (isfinish) {
                    LogUtil.log("教师关闭白板页面");
                    if (isIncoming) {
                        Intent intent = new Intent(this,
                                MyRTSendActivity.class);
                        intent.putExtra("yxAccid", sessionInfo.getAccount());
                        intent.putExtra("SessionId", sessionInfo.getLocalSessionId());
                        intent.putExtra("yxAccid", sessionInfo.getAccount());
                        intent.putExtra("CurrentTime", myCurrentTime);
                        startActivity(intent);

                    }
                    finish();
                }

                break;
            case R.id.img_center:
                Log.e("AAA", "img_center");
                center();
                break;
            case R.id.img_center_1:
                center1();
                break;
            case R.id.img_center_2:
                center2();
                break;
            case R.id.img_center_3:
                center3();
                break;
            case R.id.img_center_4:
                center4();
                break;
        }
    }

    /**
     * Upserts the picture for the current page. Every existing entry on that page gets the new
     * url, size and scale flag, and position points at the last one; rotation is kept. With no
     * match, a new entry is appended for curent_position. Then the same fit-and-rotate sizing as
     * setPic(boolean, boolean) runs, using sw and sh.
     */
    private void setPic(String rs, String sw, String sh, boolean isbigorsmall,
                        boolean isrotate) {
        Log.e("AAA", "setPic = " + rs + "," + sw + "," + sh + "," + isbigorsmall + "," + isrotate);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViews.get(0).getLayoutParams();

        int position = -1;
        boolean isadd = true;
        if (rtsImglist != null) {
            if (rtsImglist.size() > 0) {
                isadd = true;
                for (int i = 0; i < rtsImglist.size(); i++) {
                    if (rtsImglist.get(i).page == curent_position) {
                        rtsImglist.get(i).imgSting = rs;
                        rtsImglist.get(i).imgWidth = sw;
                        rtsImglist.get(i).imgHeight = sh;
                        rtsImglist.get(i).listisBig = isbigorsmall;
                        isadd = false;
                        position = i;
                    }
                }
            }
        }

        if (isadd) {
            RTSimg rtsImg = new RTSimg();
            rtsImg.imgSting = rs;
            rtsImg.page = curent_position;
            rtsImg.imgWidth = sw;
            rtsImg.imgHeight = sh;
            rtsImglist.add(rtsImg);
            position = rtsImglist.size() - 1;
        }
        // When isbigorsmall is true, the flag written above is flipped again, so a true argument
        // ends as false.
        if (isbigorsmall) {
            rtsImglist.get(position).listisBig = !rtsImglist.get(position).listisBig;
        }
        final float b;
        if (rtsImglist.get(position).listisBig) {
            b = 1;
        } else {
            b = 0.5f;
        }
        if (isrotate) {
            if (rtsImglist.get(position).listRotate == 270) {
                rtsImglist.get(position).listRotate = 0;
            } else {
                rtsImglist.get(position).listRotate = rtsImglist.get(position).listRotate + 90;
            }
        }
        final float scaleW = screenWidth;
        final float scaleH = screenHeight;
        float one = Integer.parseInt(sw);
        float two = Integer.parseInt(sh);
        final float scaleW_B = scaleW * b;
        final float scaleH_B = scaleH * b;
        if (rtsImglist.get(position).listRotate == 90 || rtsImglist.get(position).listRotate == 270) {
            Log.e("AAA", "listRotate = 90");
            one = Integer.parseInt(sh);// 服务器高度;
            two = Integer.parseInt(sw);//服务器宽度;
        }
        if ((one / two) > (scaleW_B / scaleH_B)){
            params.width = (int) scaleW_B;//设置当前控件布局的宽度
            params.height = (int) (two * (scaleW_B / one));//设置当前控件布局的高度
        } else {
            params.height = (int) scaleH_B;//设置当前控件布局的高度
            params.width = (int) (one * (scaleH_B / two));//设置当前控件布局的宽度
        }
        imageViews.get(0).setDrawingCacheEnabled(true);
        imageViews.get(0).setLayoutParams(params);

        Glide.with(this).load(rs).transform(new RotateTransformation(this, rtsImglist.get(position).listRotate)).into(
                imageViews.get(0));

    }

    /**
     * Sends a "color#" command, a different prefix from the "penColor#" strings that
     * controlObserver parses.
     */
    private void changeColor(String changeColor) {
        String message = "color#" + changeColor;
        sendCommand(message);
    }

    private void startTime() {
        String message = "chargingStart";
        sendCommand(message);
    }

    /**
     * The command goes out first, then every picture view is blanked and hidden, and the strokes
     * are cleared.
     */
    private void clean() {
        String message = "clean";
        sendCommand(message);
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(R.color.white);
            imageViews.get(i).setVisibility(View.GONE);
        }
        clear();

    }

    /**
     * Fire-and-forget control string on the current sessionId. All three callbacks are empty, so a
     * failed send leaves no trace.
     */
    public void sendCommand(String message) {
        RTSManager.getInstance().sendControlCommand(sessionId, message,
                new RTSCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    /************ 来电接听 挂断 *****************************/
    private void acceptSession() {
        final RTSOptions option = new RTSOptions().setRecordAudioTun(true)
                .setRecordDataTun(true);
        RTSManager.getInstance().accept(sessionId, option,
                new RTSCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            acceptView();
                        } else {
                            Toast.makeText(RTSActivity.this, "通道开启失败!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == -1) {
                            Toast.makeText(RTSActivity.this,
                                    "接受会话失败,音频通道同时只能有一个会话开启",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RTSActivity.this,
                                    "接受会话失败, code=" + code, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        onFinish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(RTSActivity.this,
                                "接受会话异常, e=" + exception.toString(),
                                Toast.LENGTH_SHORT).show();
                        onFinish();
                    }
                });

    }

    /**
     * Reached when the incoming side accepts or when the outgoing side sees the callee agree with
     * tunnels ready. Only the incoming side with student info requests teaching data here; the
     * outgoing side does it through handler case 3.
     */
    private void acceptView() {
        acceptBtn.setVisibility(View.GONE);
        Toast.makeText(this, "开始通话接口", Toast.LENGTH_SHORT).show();
        if (isIncoming && mStudentInfo != null) {// 被叫方拥有信息数据
            getData(channelId, sessionId, SubjectId, GradeId, PeriodId,
                    mStudentInfo.YXAccid);
            myResidualTime = mStudentInfo.Duration;
            myResidualTime = Utils
                    .timeParse(myResidualTime);
        }
        initDoodleView();
        sessionStepText.setText(current_string + myCurrentTime + "     " + "剩余学时 "+ myResidualTime);
    }

    /**
     * onFinish runs at once, without waiting for the close result; only a failed close shows a
     * toast.
     */
    private void endSession() {
        RTSManager.getInstance().close(sessionId, new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(RTSActivity.this, "挂断请求错误，code：" + code, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
        onFinish();
    }

    private void onFinish() {
        onFinish(true);
    }

    /**
     * Runs at most once because of finishFlag. It saves a type-1 attachment message to local
     * history; when local is false the message is marked as incoming from the peer. Then the UI
     * switches to closed and timing and billing stop. The tick runnable keeps rescheduling until
     * onDestroy removes it.
     */
    private void onFinish(boolean local) {
        if (finishFlag) {
            return;
        }
        finishFlag = true;
        RTSAttachment action = new RTSAttachment(
                (byte) 1); // 挂断提醒
        IMMessage msg = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, action.getContent(), action);
        if (!local) {
            msg.setFromAccount(account);
            msg.setDirect(MsgDirectionEnum.In);
        }
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        img_close_all.setVisibility(View.VISIBLE);
        img_close.setImageResource(R.drawable.img_tonghua_dianhua_huise);
        isfinish = true;
        isTiming = false;
        isStartbilling = false;
        doodleView.setIsClick(false);
    }

    /**** 会话事件 ****/
    private Observer<RTSCalleeAckEvent> calleeAckEventObserver = new Observer<RTSCalleeAckEvent>() {
        @Override
        public void onEvent(RTSCalleeAckEvent ackEvent) {
            if (ackEvent.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
                if (ackEvent.isTunReady()) {
                    acceptView();
                } else {
                    Toast.makeText(RTSActivity.this, "通道开启失败!请查看LOG",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (ackEvent.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
                Toast.makeText(RTSActivity.this, R.string.callee_reject,
                        Toast.LENGTH_SHORT).show();
                onFinish(false);
            }
        }
    };

    private Observer<RTSCommonEvent> endSessionObserver = new Observer<RTSCommonEvent>() {
        @Override
        public void onEvent(RTSCommonEvent rtsHangUpEvent) {
            Toast.makeText(RTSActivity.this, R.string.target_has_end_session,
                    Toast.LENGTH_SHORT).show();
            LogUtil.log("对方结束白板演示");
            onFinish(false);
        }
    };

    /**
     * 接收数据通道的数据
     */
    private Observer<RTSTunData> receiveDataObserver = new Observer<RTSTunData>() {
        @Override
        public void onEvent(RTSTunData rtsTunData) {
            String data = "[parse bytes error]";
            try {
                data = new String(rtsTunData.getData(), 0,
                        rtsTunData.getLength(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtil.log("数据接受异常" + e.getMessage());
            }

            TransactionCenter.getInstance().onReceive(sessionId, data);
        }
    };

    /**
     * 被叫方在线
     */
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new Observer<RTSOnlineAckEvent>() {
        @Override
        public void onEvent(RTSOnlineAckEvent ackInfo) {
            // 1: Android, 4: Windows, 16: Web
            if (ackInfo.getClientType() != 1) {
                String client = null;
                switch (ackInfo.getClientType()) {
                    case 4:
                        client = "Windows";
                        break;
                    case 16:
                        client = "Web";
                        break;
                    default:
                        break;
                }
                if (client != null) {
                    String option = (ackInfo.getEvent() == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE) ? "接受"
                            : "拒绝";
                    Toast.makeText(RTSActivity.this,
                            "白板演示已在" + client + "端被" + option, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(RTSActivity.this, "白板演示已在其他端处理",
                            Toast.LENGTH_SHORT).show();
                }
                onFinish();
            }
        }
    };
    /**
     * 是否为同屏状态
     */
    Boolean isSameScreen = false;

    /**
     * 接收对方发送的控制命令来对画布进行操作
     */
    private Observer<RTSControlEvent> controlObserver = new Observer<RTSControlEvent>() {
        @Override
        public void onEvent(final RTSControlEvent command) {
            Log.e("TAG", "result" + command.getCommandInfo());
            String result = command.getCommandInfo();
            if ((result.contains("allowScroll"))) {
                LogUtil.log("用户请求同屏");
                String[] str = result.split("#");
                String status = str.length > 1 ? str[1] : "";
                if ("yes".equals(status)) {
                    isSameScreen = true;
                } else if ("no".equals(status)) {
                    isSameScreen = false;
                }
                String message = "page#" + curent_position + "";
                sendCommand(message);
            }
            if ((result.contains("newImage"))) {
                LogUtil.log("新图片上传");
                String[] str = result.split("#");
                if (str.length >= 5) {
                    int page = parseCommandInt(str[1]);
                    if (page >= 0 && parseCommandInt(str[3]) > 0
                            && parseCommandInt(str[4]) > 0) {
                        curent_position = page;
                        imageViews.get(0).setVisibility(View.VISIBLE);
                        setPic(str[2], str[3], str[4], false, false);
                    }
                }
            }

            if ((result.contains("penColor"))) {
                LogUtil.log("老师改颜色");
                String[] str = result.split("#");
                if (str.length < 2) {
                    // 格式不完整的命令不处理
                } else if ("0".equals(str[1])) {
                    doodleView.setPaintType(0);
                    doodleView.setPlaybackColor("#4876ff");
                    isErase = false;
                } else if ("1".equals(str[1])) {
                    doodleView.setPaintType(0);
                    doodleView.setPlaybackColor("#ff0000");
                    isErase = false;
                } else if ("2".equals(str[1])) {
                    doodleView.setPaintType(0);
                    doodleView.setPlaybackColor("#000000");
                    isErase = false;
                } else if ("3".equals(str[1])) {
                    doodleView.setPlaybackEraseType(50);
                    isErase = true;
                }

            }

            if (result.startsWith("clean")) {
                for (int i = 0; i < imageViews.size(); i++) {
                    imageViews.get(i).setVisibility(View.GONE);
                }
                if ("clean".equals(result)) {
                    clear();
                }
            }

        }
    };
    /**
     * Returns -1 for text that is not a number, for example "abc", which the newImage checks then
     * reject as a page or size.
     */
    private static int parseCommandInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Audio ready turns on the speaker. The peer leaving, an error, or losing the data tunnel ends
     * the session. Losing audio calls audioSwitch only when audioOpen is set. Network values of 1
     * or more show the weak-signal text in red.
     */
    private RTSChannelStateObserver channelStateObserver = new RTSChannelStateObserver() {

        @Override
        public void onConnectResult(String sid, RTSTunnelType tunType,
                                    long channelId, int code, String file) {
        }

        @Override
        public void onChannelEstablished(String sid, RTSTunnelType tunType) {
            if (tunType == RTSTunnelType.AUDIO) {
                RTSManager.getInstance().setSpeaker(sid, true);
            }
        }

        @Override
        public void onUserLeave(String sid, RTSTunnelType tunType,
                                String account, int event) {
            Toast.makeText(RTSActivity.this, "会话结束，对方异常掉线", Toast.LENGTH_SHORT).show();
            LogUtil.log("会话结束，对方异常掉线");
            endSession();
        }

        @Override
        public void onUserJoin(String sid, RTSTunnelType tunType, String account) {

        }

        @Override
        public void onDisconnectServer(String sid, RTSTunnelType tunType) {
            if (tunType == RTSTunnelType.DATA) {
                // 如果是数据通道断了，那么关闭会话
                Toast.makeText(RTSActivity.this, "自动结束会话", Toast.LENGTH_SHORT).show();
                LogUtil.log("据通道断了，那么关闭会话");
                endSession();
            } else if (tunType == RTSTunnelType.AUDIO) {

                if (audioOpen) {
                    audioSwitch();
                }
            }

        }

        @Override
        public void onError(String sid, RTSTunnelType tunType, int error) {
            Toast.makeText(RTSActivity.this, "会话已结束", Toast.LENGTH_SHORT).show();
            LogUtil.log("异常，关闭会话" + "onError, tunType=" + tunType.toString() + ", error="
                    + error);
            endSession();
        }

        @Override
        public void onNetworkStatusChange(String sid, RTSTunnelType tunType,
                                          int value) {
            LogUtil.log("网络信号状态:" + "value----" + value);
            if (value >= 1) {
                sessionStepText.setTextColor(getResources().getColor(R.color.red));
                current_string = "网络信号弱 ";
                sessionStepText.setText(current_string + myCurrentTime + "     " + "剩余学时 "+ myResidualTime);
            } else {
                sessionStepText.setTextColor(getResources().getColor(R.color.black));
                current_string = "正在辅导 ";
                sessionStepText.setText(current_string + myCurrentTime + "     " + "剩余学时 "+ myResidualTime);
            }

        }
    };

    /**
     * Both methods apply the same mute state from isTest on the current sessionId.
     */
    private void audioSwitch() {
        RTSManager.getInstance().setMute(sessionId, !isTest);
    }

    private void initAudioSwitch() {
        RTSManager.getInstance().setMute(sessionId, !isTest);
    }

    /**
     * An outgoing timeout shows the no-answer message, any other timeout a generic one; both end
     * the session.
     */
    private Observer<RTSTimeOutEvent> timeoutObserver = new Observer<RTSTimeOutEvent>() {
        @Override
        public void onEvent(RTSTimeOutEvent type) {
            Toast.makeText(
                    RTSActivity.this,
                    type == RTSTimeOutEvent.OUTGOING_TIMEOUT ? getString(R.string.callee_ack_timeout)
                            : "超时未处理，自动结束", Toast.LENGTH_SHORT).show();
            onFinish();
        }
    };

    private void initAccountInfoView() {

    }

    /**
     * 定时使用
     **/
    int SubjectId = 0;
    /**
     * GradeId and PeriodId start at 0 like SubjectId; in this class they are only passed on to
     * BeginBoardManage.
     */
    int GradeId = 0;
    int PeriodId = 0;
    /**
     * Seconds counted by r while isTiming is true, and sent with the begin-free request.
     */
    long current_time = 0;
    String myCurrentTime = "00:00:00";
    String myResidualTime = "";
    Boolean isTiming = false;
    Handler mHandler = new Handler();
    /**
     * Reschedules itself every second from the first post until onDestroy removes it, but counts
     * and redraws only while isTiming. Example: current_time 3725 gives timeParse(3725000) =
     * "01:02:05".
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            if (isTiming) {
                current_time++;
                myCurrentTime = timeParse(current_time * 1000);
                sessionStepText.setText(current_string + myCurrentTime + "     " + "剩余学时 "+ myResidualTime);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Posts the first tick and shows the status line at once, so the text appears before the first
     * second has passed.
     */
    private void setMyTimeText() {

        mHandler.postDelayed(r, 1000);
        sessionStepText.setText(current_string + myCurrentTime + "     " + "剩余学时 "+ myResidualTime);
    }

    private String current_string = "正在辅导 ";

    /**
     * Hours wrap at 24 because of the day modulo. Example: 90061000 ms is 1 day, 1 h, 1 min, 1 s
     * and gives "01:01:01". Each field is padded to two digits.
     */
    public static String timeParse(long duration) {
        String time = "";
        long hours = (duration % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (duration % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (duration % (1000 * 60)) / 1000;

        if (hours < 10) {
            time = time + "0";
        }
        time = time + hours + ":";
        if (minutes < 10) {
            time = time + "0";
        }
        time = time + minutes + ":";
        if (seconds < 10) {
            time = time + "0";
        }
        time = time + seconds;
        return time;
    }

    /**
     * doodleView is ended before super.onDestroy. Then all SDK observers are removed, and the
     * static gate and busy flag are reset so the next launch can open. Removing the runnable stops
     * the one-second ticks.
     */
    @Override
    protected void onDestroy() {
        if (doodleView != null) {
            doodleView.end();
        }
        super.onDestroy();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                userStatusObserver, false);

        registerInComingObserver(false);
        registerOutgoingObserver(false);
        registerCommonObserver(false);
        needFinish = true;
        isBusy = false;
        mHandler.removeCallbacks(r);
    }

    String ImagePath = "";

    /**
     * 处理拍照、裁剪返回的图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
        if (requestCode == 777) {
            if (resultCode == 777) {
                initImg(data);
            }
        }
    }

    /**
     * Reads the "width" and "height" extras without keeping them; the size is measured from the
     * file instead, before the upload that needs it.
     */
    private void initImg(Intent data) {
        ImagePath = data.getStringExtra("path");
        cropperImage = (CropperImage) data
                .getSerializableExtra("cropperImage");
        data.getIntExtra("width", 0);
        data.getIntExtra("height", 0);
        myUri = data.getData();
        list_curent_size = getWidth_Height(ImagePath);
        uploadPicFile(sessionId, ImagePath);
    }

    /**
     * Zero-based page index; the page label shows it plus one over whiteboard_pages. rtsImglist
     * holds at most one picture entry per page as kept by setPic.
     */
    public int curent_position = 0;
    public int whiteboard_pages = 1;
    public ArrayList<RTSimg> rtsImglist = null;

    /**
     * Registers MyPath for path actions before doodleView.init so paths can be built. 50 ms later,
     * once layout has run, the pen offset is set to the view's left edge and the status bar height
     * plus the view's top, but only if isTiming is already true then.
     */
    private void initDoodleView() {
        SupportActionType.getInstance().addSupportActionType(
                ActionTypeEnum.Path.getValue(), MyPath.class);
        doodleView.init(sessionId, account, DoodleView.Mode.BOTH, -1, this);
        doodleView.setPaintColor("#3F51B5");
        doodleView.setPaintSize(5);
        doodleView.setPaintType(ActionTypeEnum.Path.getValue());
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTiming) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(
                            frame);
                    int statusBarHeight = frame.top;
                    Log.e("Doodle", "statusBarHeight =" + statusBarHeight);
                    int viewMargin = doodleView.getTop();
                    Log.e("Doodle", "doodleView marginTop =" + viewMargin);
                    int left = doodleView.getLeft();
                    Log.e("Doodle", "doodleView marginLeft =" + left);
                    float x = left;
                    float y = statusBarHeight + viewMargin;
                    doodleView.setPaintOffset(x, y);
                    Log.e("Doodle", "client1 offsetX = " + x + ", offsetY = "
                            + y);
                }
            }
        }, 50);
    }

    private void doodleBack() {
        doodleView.paintBack();
    }

    private void clear() {
        doodleView.clear();
    }

    /**
     * inJustDecodeBounds reads only the header, so no bitmap memory is allocated. If the file
     * cannot be decoded, BitmapFactory reports -1 for both sizes.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只解码图片边沿,以此获取尺寸

        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Multipart POST of the session id and the file. On ResultType 0, AppendData is taken as the
     * picture url: it goes to the peer as "newImage#page#url#w#h" and is then shown locally. The
     * page and size are read when the reply arrives, so a page change during the upload attaches
     * the picture to the newer page. JSON errors are caught and printed.
     */
    public void uploadPicFile(final String SessionId, String Path) {
        final RequestParams params = new RequestParams();// 创建对象同时还可以添加参数
        Log.e("TAG", "====" + Path);
        Log.e("TAG", "====" + SessionId);
        params.addBodyParameter("SessionId", SessionId);
        params.addBodyParameter("filedata", new File(Path));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                RequestUrl.getUri(new Cookie(this), "/FileUpload/UploadPost"),
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "====" + s);
                        Toast.makeText(RTSActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String s = responseInfo.result.toString();
                        Log.e("TAG", "====" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("ResultType") == 0) {
                                String message = "newImage#" + curent_position
                                        + "#"
                                        + jsonObject.getString("AppendData")
                                        + "#" + String.valueOf(list_curent_size.get(0))
                                        + "#" + String.valueOf(list_curent_size.get(1));
                                Log.e("AAA", "content = " + message);
                                sendCommand(message);
                                setPic(jsonObject.getString("AppendData"), ""
                                                + String.valueOf(list_curent_size.get(0)),
                                        "" + String.valueOf(list_curent_size.get(1)),
                                        false, false);
                                imageViews.get(0)
                                        .setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Width and height of the most recently measured image, read by the upload's success handler.
     */
    List<Integer> list_curent_size = new ArrayList<>();

    /**
     * Same header-only measurement as getImageWidthHeight, returned as a two-element list of width
     * then height.
     */
    public List<Integer> getWidth_Height(String path) {
        List<Integer> list = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只解码图片边沿,以此获取尺寸

        BitmapFactory.decodeFile(path, options);
        list.add(options.outWidth);
        list.add(options.outHeight);
        return list;
    }
}
