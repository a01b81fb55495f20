/*
 * Runs the teacher's main screen: a DragLayout side panel over a container holding a
 * QuestionFragment, with menu buttons that each open another activity. onCreate reads the saved
 * Mobile value from Cookie and registers the device for push under it; on success it submits the
 * returned token through Submit_Token. The two background tasks, the token submission and the
 * new-message check, post to one shared handler with distinct codes: 1 and 2 for the message
 * check, 10 and 11 for the token. Each onResume re-runs the message check, which toggles the red
 * dot, and refreshes the avatar, name and sex icon from Cookie.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bluemor.reddotface.util.Callback;
import com.bluemor.reddotface.util.Invoker;
import com.bluemor.reddotface.view.DragLayout;
import com.common.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.view.ViewHelper;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.manage.Bind_XinGe_Manager;
import com.garlaria.question.question_teacher.manage.GetNewManageManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.BitmapUtil;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.v2ui.fragment.QuestionFragment;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class MainActivity extends BaseActivity {


    private Button mTabs[];
    private QuestionFragment myFragment;
    private int index;
    private int currentTabIndex;
    private PopupWindow popupwindow;
    private DragLayout dl;
    private CircleImageView iv_icon;
    private CircleImageView iv_bottom;
    private Bitmap b_background = null;
    @ViewInject(R.id.img_sex)
    private ImageView img_sex;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.right_red)
    private ImageView right_red;
    private ImageView right_click;
    private TextView tv_noimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((MyAppLication) getApplication()).addActivity(this);
        //设置开发者可见调试日志
        XGPushConfig.enableDebug(this, true);
        cookie = new Cookie(this);
        final Context applicationContext = getApplicationContext();
        // The cookie is created just above so that Mobile can be read, and an empty string is
        // passed when it was never stored. The token arrives as an Object and is turned into a
        // string by concatenation before it is submitted.
        XGPushManager.registerPush(getApplicationContext(), cookie.getShare().getString("Mobile", ""), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Submit_Token(data + "");
                Log.e("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        applicationContext.startService(new Intent(applicationContext, XGPushService.class));
        // Injection must happen before onResume, because re_data and the handler use tv_name,
        // img_sex and right_red.
        ViewUtils.inject(this);
        initDragLayout();
        initView();
        myFragment = new QuestionFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, myFragment).commit();
        //加载背景资源
        b_background = BitmapUtil.readBitMap(this, R.drawable.q);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b_background);
        dl.setBackgroundDrawable(drawable);
    }

    /**
     * Last result of getNewMessage. It is written on the worker thread before message 1 is posted
     * and read in handler case 1.
     */
    BaseEntry mBaseEntry;

    /**
     * Both an empty value and the literal text "null" count as missing. A missing head leaves the
     * avatars unchanged, and a missing name shows a placeholder. Sex "1" and "2" pick the two
     * icons; any other value leaves img_sex as it was.
     */
    public void re_data() {
        String head = cookie.getShare().getString("UserHead", "");
        if (!"".equals(head) && !"null".equals(head)) {
            GlideUtil.GlideDisPlayImage(this, head, iv_icon);
            GlideUtil.GlideDisPlayImage(this, head, iv_bottom);
        }
        String realName = cookie.getShare().getString("UserName", "");
        if (!"".equals(realName) && !"null".equals(realName)) {
            tv_name.setText(realName);
        } else {
            tv_name.setText("暂无姓名");
        }
        if ("1".equals(cookie.getShare().getString("Sex", ""))) {
            img_sex.setBackgroundResource(R.drawable.img_nan);
        } else if ("2".equals(cookie.getShare().getString("Sex", ""))) {
            img_sex.setBackgroundResource(R.drawable.img_nv);
        }
    }

    WorkerTaskWipeRepeat wipeRepeat_Token = new WorkerTaskWipeRepeat();
    BaseEntry baseEntry_token;

    /**
     * Runs Bind_XinGe_Manager in a worker task. A non-null result is kept in baseEntry_token and
     * posts code 10, a null result posts 11, and wipeRepeat_Token.done() follows either way.
     */
    public void Submit_Token(final String token) {
        wipeRepeat_Token.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                BaseEntry dataFromServer = new Bind_XinGe_Manager(MainActivity.this, token).getDataFromServer(null);
                if (dataFromServer != null) {
                    baseEntry_token = dataFromServer;
                    handler.sendEmptyMessage(10);
                } else {
                    handler.sendEmptyMessage(11);
                }
                wipeRepeat_Token.done();
            }
        });
    }

    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Shared by both worker tasks, so the codes must stay distinct. Code 10, the token success
     * code, has no case and ends in default; code 11 shows a toast.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The dot is shown only when ResultType is 0 and AppendData is anything other
                    // than "0". For example, AppendData "3" shows it and "0" hides it; a failed
                    // result or a null response (code 2) also hides it.
                    if (mBaseEntry.ResultType == 0)//获取成功
                    {
                        if ("0".equals(mBaseEntry.AppendData))//没有新消息
                        {
                            right_red.setVisibility(View.INVISIBLE);
                        } else//有新消息
                        {
                            right_red.setVisibility(View.VISIBLE);
                        }
                    } else//获取失败
                    {
                        right_red.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    right_red.setVisibility(View.INVISIBLE);
                    break;
                case 11:
                    Toast.makeText(MainActivity.this, "推送链接服务器失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // The base dispatch still runs after the switch, so normal Handler delivery happens
            // for every code.
            super.dispatchMessage(msg);
        }
    };

    /**
     * Called from every onResume. It uses its own wipeRepeat instance, not wipeRepeat_Token.
     */
    public void getNewMessage() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                BaseEntry dataFromServer = new GetNewManageManager(MainActivity.this).getDataFromServer(null);
                if (dataFromServer != null) {
                    mBaseEntry = dataFromServer;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    private void initDragLayout() {
        dl = (DragLayout) findViewById(R.id.dl);
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float percent) {
                // The top avatar fades as the panel opens: percent 0 keeps alpha 1, 0.25 gives
                // 0.75, and fully open (1) makes it invisible.
                ViewHelper.setAlpha(iv_icon, 1 - percent);
            }

            @Override
            public void onClose() {
                // Closing the panel plays the shake animation on iv_icon.
                shake();
            }
        });
    }

    @OnClick(R.id.iv_bottom)
    public void personInfo(View view) {
        Intent personInfoIntent = new Intent(this, PersonInfoActivity.class);
        startActivity(personInfoIntent);
    }

    @OnClick(R.id.btn_1)
    public void OnClick(View view) {
        Intent Intent = new Intent(this, AppointmentDateActivity.class);
        startActivity(Intent);
    }

    @OnClick(R.id.btn_2)
    public void OnClick2(View view) {
        Intent Intent = new Intent(this, TodayAnsweringActivity.class);
        startActivity(Intent);
    }

    @OnClick(R.id.btn_3)
    public void OnClick3(View view) {
        Intent Intent = new Intent(this, AnswerRecordActivity.class);
        startActivity(Intent);
    }

    @OnClick(R.id.btn_4)
    public void OnClick4(View view) {
        Intent Intent = new Intent(this, WeekCourseActivity.class);
        startActivity(Intent);
    }

    @OnClick(R.id.btn_5)
    public void OnClick5(View view) {
        Intent Intent = new Intent(this, SettingActivity.class);
        startActivity(Intent);
    }

    Cookie cookie = null;

    /**
     * 头部布局加载
     */
    private void initView() {
        right_click = (ImageView) findViewById(R.id.right_click);
        right_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageListActivity.class);
                startActivity(intent);
            }
        });
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        iv_bottom = (CircleImageView) findViewById(R.id.iv_bottom);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.open();

            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits. A first press at time t stores t; a press
            // at t+1500 finishes and ends the process, while one at t+2500 shows the toast again
            // and resets exitTime. Returning true consumes the back event in both cases.
            if ((System.currentTimeMillis() - exitTime) > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onActivityStoped in onPause so the push library sees this activity start and
        // stop.
        XGPushManager.onActivityStarted(this);
        // Running these on each resume keeps the red dot and the profile fields current when the
        // user returns to this screen.
        getNewMessage();
        loadImage();
        re_data();
    }

    private void loadImage() {
        Invoker invoker = new Invoker(new Callback() {
            @Override
            public boolean onRun() {
                return false;
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter(boolean b) {

            }
        });
        invoker.start();
    }

    @Override
    protected void onDestroy() {
        // b_background is set in onCreate, and the isRecycled check keeps recycle from running
        // twice before System.gc is requested.
        if (!b_background.isRecycled()) {
            b_background.recycle();
            System.gc();
        }
        super.onDestroy();
    }

    private void shake() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        iv_icon.startAnimation(shake);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this activity is reused instead
        // of recreated.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

}
