/*
 * Runs a teacher's on-duty panel. A call button toggles the teacher between online and offline,
 * and each change is sent to the server through MyChangeStatesManage on a worker task. While the
 * teacher is online, a runnable repeats that report every ten seconds. Three tabs each request a
 * set of figures through MyGetInfoV2Manager and show them in tv_1, tv_2, tv_3 and tv_mytime.
 * Worker tasks store their result in mData or mGetInfo and then signal handler, which updates
 * States or the views on its own thread. Broadcasts with the actions isCall, online and offline
 * let other components change the state too.
 */
package com.garlaria.question.question_teacher.v2ui.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.MyGetInfo;
import com.garlaria.question.question_teacher.manage.MyChangeStatesManage;
import com.garlaria.question.question_teacher.manage.MyGetInfoV2Manager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.LogUtil;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.v2ui.AppointmentNoticeActivity;

public class Co_Frgment extends Fragment {

    @ViewInject(R.id.btn_callline)
    private ImageView btn_callline;
    @ViewInject(R.id.img_callline)
    private ImageView img_callline;

    @ViewInject(R.id.tv_callline)
    private TextView tv_callline;

    @ViewInject(R.id.tv_mytime)
    private TextView tv_mytime;
    @ViewInject(R.id.tv_1)
    private TextView tv_1;
    @ViewInject(R.id.tv_2)
    private TextView tv_2;

    @ViewInject(R.id.tv_3)
    private TextView tv_3;

    @ViewInject(R.id.tv_callline_num)
    private TextView tv_callline_num;

    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;

    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;

    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;

    @ViewInject(R.id.tv_r_1)
    private TextView tv_r_1;

    @ViewInject(R.id.tv_r_2)
    private TextView tv_r_2;

    @ViewInject(R.id.tv_r_3)
    private TextView tv_r_3;

    @ViewInject(R.id.line_1)
    private View line_1;

    @ViewInject(R.id.line_2)
    private View line_2;

    @ViewInject(R.id.tv_add)
    private TextView tv_add;

    /**
     * Registered in onCreateView, and unregistered by onDestroyView, or by onDestroy if the field
     * is still set then.
     */
    UpdataReceiver updataReceiver;
    /**
     * Period of the repeating status report: 10 * 1000 = 10000 ms.
     */
    long DELAYTIME = 10 * 1000;
    /**
     * A successful status report moves 0 to 77 and 100 to 0, while the button and the receiver set
     * 100, 77 or 80 directly.
     */
    int States = 0;  //0初始  77上线 80忙碌 100下线
    /**
     * Written by a getInfo worker task before message 2 is sent, and read by handler when that
     * message arrives.
     */
    MyGetInfo mGetInfo;
    /**
     * Reports the current state again each period: it sends 100 while States is 77 and 80 while it
     * is 80. In state 0 or 100 nothing is sent, but the runnable still reposts itself, so only
     * removeCallbacks in setOnline, setOffline or onDestroy stops it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (States == 77) {
                getData(100);
            } else if (States == 80) {
                getData(80);
            }
            handler.postDelayed(this, DELAYTIME);
        }
    };

    /**
     * Status reports and tab figures each use their own scheduler instance, and each task calls
     * done() on the instance it was scheduled on as its last step.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    private WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();

    /**
     * Last status-report response, set on the worker thread before message 1 is sent and read by
     * handler.
     */
    BaseEntry mData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, then ViewUtils.inject fills every @ViewInject field
        // and wires onClickView. The fields stay null until this call, so mysetVisibility must
        // come after it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.v2_fagment_co_layout, null);
        ViewUtils.inject(this, view);

        // Opens on the first tab, which also starts that tab's getInfo request.
        mysetVisibility(1);
        tv_add.setText("上岗须知");
        tv_add.setVisibility(View.VISIBLE);
        // From 0 the UI switches to online at once and the report follows; if that report fails,
        // getData reverts the UI. From 77, 80 or 100 the fragment goes offline and sets 100 before
        // sending, so a successful reply moves it to 0.
        btn_callline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (States == 0) { //初始 上线
                    setOnline();
                    getData(100);
                } else if (States == 77 || States == 100 || States == 80) { //下线  离线
                    setOffline();
                    States = 100;
                    getData(0);
                }
            }
        });
        UpdataReceiverinit();
        return view;
    }

    /**
     * Gives tab TAB a white background with title_color text and the other two tabs the reverse,
     * shows at most one of line_1 and line_2, then requests that tab's figures with TAB as the
     * parameter. Any value other than 1, 2 or 3 does nothing.
     */
    private void mysetVisibility(int TAB) {

        switch (TAB) {
            case 1:
                rl_1.setBackgroundColor(getResources().getColor(R.color.white));
                rl_2.setBackgroundColor(getResources().getColor(R.color.title_color));
                rl_3.setBackgroundColor(getResources().getColor(R.color.title_color));
                tv_r_1.setTextColor(getResources().getColor(R.color.title_color));
                tv_r_2.setTextColor(getResources().getColor(R.color.white));
                tv_r_3.setTextColor(getResources().getColor(R.color.white));
                line_1.setVisibility(View.INVISIBLE);
                line_2.setVisibility(View.VISIBLE);
                getInfo(1);
                break;

            case 2:
                rl_1.setBackgroundColor(getResources().getColor(R.color.title_color));
                rl_2.setBackgroundColor(getResources().getColor(R.color.white));
                rl_3.setBackgroundColor(getResources().getColor(R.color.title_color));
                tv_r_1.setTextColor(getResources().getColor(R.color.white));
                tv_r_2.setTextColor(getResources().getColor(R.color.title_color));
                tv_r_3.setTextColor(getResources().getColor(R.color.white));
                line_1.setVisibility(View.INVISIBLE);
                line_2.setVisibility(View.INVISIBLE);
                getInfo(2);
                break;

            case 3:
                rl_1.setBackgroundColor(getResources().getColor(R.color.title_color));
                rl_2.setBackgroundColor(getResources().getColor(R.color.title_color));
                rl_3.setBackgroundColor(getResources().getColor(R.color.white));
                tv_r_1.setTextColor(getResources().getColor(R.color.white));
                tv_r_2.setTextColor(getResources().getColor(R.color.white));
                tv_r_3.setTextColor(getResources().getColor(R.color.title_color));
                line_1.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.INVISIBLE);
                getInfo(3);
                break;
        }
    }

    /**
     * Bound by ViewUtils.inject to the three tabs and to tv_add; tv_add opens
     * AppointmentNoticeActivity.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.tv_add})
    public void onClickView(View view) {
        switch (view.getId()) {

            case R.id.rl_1:
                mysetVisibility(1);
                break;

            case R.id.rl_2:
                mysetVisibility(2);
                break;

            case R.id.rl_3:
                mysetVisibility(3);
                break;

            case R.id.tv_add:
                startActivity(new Intent(getActivity(),AppointmentNoticeActivity.class));
                break;

        }
    }

    /**
     * Sends MStates to the server on a worker task. On a response it stores mData and sends
     * message 1; on null it sends 480, which handler ignores. For a failed online request (100) it
     * also posts a check that reverts the UI to offline if States is still 0.
     */
    public void getData(int MStates) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {


            @Override
            public void run() {
                MyChangeStatesManage p = new MyChangeStatesManage(getActivity(), MStates);
                BaseEntry data = p.getDataFromServer(null);
                if (data != null) {
                    mData = data;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(480);
                    if (MStates == 100) {
                        // Posted to handler so that setOffline changes the views on the handler's
                        // thread rather than on the worker.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (States == 0) { //初始 上线未成功
                                    setOffline();
                                }
                            }
                        });
                    }
                }
                workerTaskWipeRepeat.done();

            }
        });
    }

    /**
     * Fetches the figures for tab number MStates: a response is stored in mGetInfo and shown via
     * message 2, while a null result sends 480, which changes nothing.
     */
    private void getInfo(int MStates) {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {


            @Override
            public void run() {
                MyGetInfoV2Manager p = new MyGetInfoV2Manager(getActivity(), MStates);
                MyGetInfo data = p.getDataFromServer(null);
                if (data != null) {
                    mGetInfo = data;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(480);
                }
                workerTaskWipeRepeat2.done();

            }
        });
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Posted runnables are run by the super call and then reach default,
     * since their what is 0.
     */
    Handler handler = new Handler() {


        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only ResultType 0 changes state: 0 becomes 77 after a successful online
                    // report, 100 becomes 0 after a successful offline report, and 77 or 80 stay
                    // as they are.
                    if (mData.ResultType == 0) {
                        if (States == 0) { //初始
                            States = 77;
                            LogUtil.log("上线" + States);
                        } else if (States == 100) { //下线
                            LogUtil.log("下线" + States);
                            States = 0;
                            Log.e("AAA", "下线");
                        } else if (States == 80) { //忙碌
                            LogUtil.log("忙碌" + States);
                        }
                    }

                    break;
                case 2:

                    // The numeric fields go through ScreeningNullMethod so missing values show 暂无,
                    // and BoardTimes is formatted by Utils.timeParse.
                    if (mGetInfo.ResultType == 0) {
                        tv_1.setText(ScreeningNullMethod(mGetInfo.BoardCount));
                        tv_2.setText(ScreeningNullMethod(mGetInfo.Score));
                        tv_3.setText(ScreeningNullMethod(mGetInfo.CollectionCount));
                        tv_mytime.setText(Utils.timeParse(mGetInfo.BoardTimes));
                    }

                    break;
                default:
                    break;

            }


        }

    };

    /**
     * Returns 暂无 for null, the text "null" or an empty string. For example, a Score of "null"
     * displays 暂无, while "4.5" is returned unchanged.
     */
    private String ScreeningNullMethod(String InPutString) {
        if (InPutString == null || "null".equals(InPutString) || "".equals(InPutString)) {
            return "暂无";
        }
        return InPutString;
    }


    /**
     * Shows the online look and restarts the report loop. Removing the runnable first keeps a
     * repeated call from queuing a second copy, and the first tick comes after DELAYTIME rather
     * than at once.
     */
    private void setOnline() {
        img_callline.setBackgroundResource(R.drawable.img_hudong_dianhualv);
        tv_callline.setText(R.string.my_string_online);
        tv_callline_num.setText("");
        btn_callline.setBackgroundResource(R.drawable.img_hudong_anniulu);
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, DELAYTIME);
    }

    /**
     * Shows the offline look and stops the report loop; States is left for the caller to set.
     */
    private void setOffline() {
        img_callline.setBackgroundResource(R.drawable.img_hudong_dianhuahui);
        tv_callline.setText(R.string.my_string_offline);
        tv_callline_num.setText("");
        btn_callline.setBackgroundResource(R.drawable.img_hudong_anniuhui);
        handler.removeCallbacks(runnable);
    }


    /**
     * Unregisters the receiver and clears the field so that onDestroy does not unregister it a
     * second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updataReceiver != null) {
            getActivity().unregisterReceiver(updataReceiver);
            updataReceiver = null;
        }
    }

    /**
     * Stops the report loop; the receiver is unregistered here only if onDestroyView has not
     * already cleared it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (updataReceiver != null) {
            getActivity().unregisterReceiver(updataReceiver);
        }

    }

    /**
     * Registers on the host activity once per view creation, which matches the unregister in
     * onDestroyView.
     */
    private void UpdataReceiverinit() {
        updataReceiver = new UpdataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("isCall");
        filter.addAction("online");
        filter.addAction("offline");
        getActivity().registerReceiver(updataReceiver, filter);
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread, the same thread that
     * touches the views.
     */
    class UpdataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // isCall only sets 80, so the next runnable tick reports 80 instead of 100; nothing is
            // sent now and the UI is unchanged.
            if ("isCall".equals(intent.getAction())) {
                //电话中不处于 上线状态
                States = 80;
            } else if ("online".equals(intent.getAction())) {
                // States is set to 77 before getData, so a successful reply leaves it at 77.
                // setOnline restarts the loop, and cancelAll clears every notification this app
                // has posted.
                States = 77;
                getData(100);
                Log.e("AAA", "cancelAllf");
                setOnline();
                NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
            } else if ("offline".equals(intent.getAction())) {
                // Follows the same path as the button's offline branch: the offline look, state
                // 100, then a report of 0.
                setOffline();
                States = 100;
                getData(0);
                Log.e("AAA", "UpdataReceiver offline");
            }
        }
    }
}
