/*
 * Shows a list of appointment time entries that are kept as one comma-joined string under the
 * "appointtimeList" key of the Cookie store, lets each entry be deleted, and submits the whole
 * string to the server. initData rebuilds the ListView from that string on create and on every
 * resume. Entries appended to the same key by ListAppointmentTimeAddActivity therefore appear when
 * that screen closes. btnDel edits the string through stringToList and listToString and reloads.
 * getData posts the form asynchronously and hands the parsed BaseEntry to the main-thread handler
 * through mData.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.CommonAdapter;
import com.garlaria.question.question_teacher.adapter.ViewHolder;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ListAppointmentTimeActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.rl_new_time)
    RelativeLayout rlNewTime;
    @BindView(R.id.lv_time)
    ListView lvTime;
    @BindView(R.id.rl_buttom)
    RelativeLayout rlButtom;

    /**
     * Store for the entry list; mCookie below is a second instance created in getData only to read
     * the user id.
     */
    private Cookie cookie;
    private Cookie mCookie;
    /**
     * Entries parsed from the stored string; initData replaces this list rather than updating it.
     */
    List<String> apointtimelist;
    AppointmentTimeListAdapter adapter;

    /**
     * Created on the main thread with the activity, so messages sent from OkHttp's background
     * callbacks are handled here on the UI thread. Message 0 means the request failed or the body
     * could not be parsed; message 1 means mData holds a parsed reply.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Log.e("AAA", "没有获取到数据!");
                    break;
                case 1:
                    if (mData == null) {
                        Log.e("AAA", "没有获取到数据!");
                        break;
                    }
                    // A result type of 0 closes this screen; any other value only logs the server
                    // message, and the screen stays open.
                    if (mData.getResultType() == 0){
                        finish();
                        Log.e("AAA", "" + mData.getMessage());
                    }else {
                        Log.e("AAA", "" + mData.getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Written on the network callback thread before message 1 is sent, and read by the handler
     * afterwards.
     */
    BaseEntry mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_appointment_time);
        ButterKnife.bind(this);
        cookie = new Cookie(this);

        imgAdd.setVisibility(View.GONE);
        name.setVisibility(View.VISIBLE);
        name.setText("约见时间管理");
        // Empties the stored list each time this activity is created, so entries from an earlier
        // visit are neither shown nor submitted.
        cookie.set("appointtimeList", "");//初始化预约时间，集合

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first start, onCreate and onResume both run initData; the resume call is what reloads
        // the list after the add screen finishes.
        initData();
    }

    private void initData(){

        apointtimelist = new ArrayList<>();

        //有缓存，读取数据
        Log.e("AAA", "apointtimeliststring = " + cookie.getShare().getString("appointtimeList", ""));
        String apointtimeliststring = cookie.getShare().getString("appointtimeList", "");
        // An empty stored string hides the list; a non-empty one is split, and the resulting
        // entries get a fresh adapter.
        if (!"".equals(apointtimeliststring)) {
            apointtimelist = stringToList(apointtimeliststring);
            Log.e("AAA", "apointtimelist SIZE = " + apointtimelist.size());
            if (apointtimelist.size() > 0) {
                // Each reload builds a new adapter over the new list, so the positions later
                // passed to btnDel index the same list the rows were drawn from.
                adapter = new AppointmentTimeListAdapter(apointtimelist, ListAppointmentTimeActivity.this, R.layout.item_appointment_time);
                lvTime.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lvTime.setVisibility(View.VISIBLE);
            } else {
                lvTime.setVisibility(View.GONE);
            }
        }else {
            lvTime.setVisibility(View.GONE);
        }
    }

    public class AppointmentTimeListAdapter extends CommonAdapter<String> {

        private Context context;
        private List<String> mDatas;

        public AppointmentTimeListAdapter(List<String> datas, Context context, int layoutId) {
            super(datas, context, layoutId);
            this.context = context;
            this.mDatas = datas;
        }

        @Override
        public void convert(ViewHolder holder, final String s, final int position) {

            RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_new_time);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            ImageView imgDel = (ImageView) holder.getView(R.id.img_del);

            tvTime.setText(s);

            // Each row's delete icon captures its own position and removes that entry from the
            // stored string.
            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnDel(position);
                }
            });
        }
    }

    public void btnDel(int i){
        Log.e("AAA", "i = " + i);

        // Copies the entries into an ArrayList because stringToList returns an Arrays.asList view,
        // whose remove throws UnsupportedOperationException.
        List<String> tmplist = new ArrayList<>();
        tmplist.addAll(apointtimelist);
        tmplist.remove(i);

        // Writes the shortened string back and reloads, e.g. "A,B,C" with i = 1 becomes "A,C";
        // removing the only entry stores "", and initData then hides the list.
        cookie.set("appointtimeList", listToString(tmplist));
        initData();
    }

    /**
     * 将字符串以逗号分隔转化为List集合
     */
    private List<String> stringToList(String strings){
        // "A,B" gives the two entries "A" and "B"; String.split drops trailing empty strings.
        String [] strs = strings.split(",");
        List<String> list = Arrays.asList(strs);
        return list;
    }

    /**
     * List集合转换成String
     */
    public static String listToString(List<String> list) {
        // A null list gives null, an empty list gives "", and ["A","B"] gives "A,B", with commas
        // only between items.
        if(list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Object obj: list) {
            if(first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(obj);
        }
        return result.toString();
    }

    /**
     * 从外界跳到本界面
     */
    public static void startListAppointmentTimeActivity(Context context, String teacherid) {
        Intent in = new Intent(context, ListAppointmentTimeActivity.class);
        // Read back as the teacher id when the bottom bar submits the list.
        in.putExtra("id", teacherid);
        context.startActivity(in);
    }

    @OnClick({R.id.tv_back, R.id.rl_new_time, R.id.img_back, R.id.rl_buttom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_new_time:
                ListAppointmentTimeAddActivity.startListAppointmentTimeAddActivity(this);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_buttom:
                // Sends the stored string unchanged as CoachTime, together with the id extra from
                // the starting intent.
                getData(cookie.getShare().getString("appointtimeList", ""), getIntent().getStringExtra("id"));
                break;
        }
    }

    private void getData(final String coachtime, final String tid) {
        // Milliseconds as a decimal string; the same value goes into the timestamp field and into
        // tk.
        String timestamp = System.currentTimeMillis() + "";
        OkHttpClient client = new OkHttpClient();
        mCookie = new Cookie(this);
        final String uid = mCookie.getShare().getString("UserId", "");

        // tk is Question_MD5.MD5Encode applied to the user id followed by that same timestamp.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("CoachTime", coachtime)
                .addFormDataPart("id", tid)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();

        Request request = new Request.Builder()
                .url("http://api.example/pw/Appointment/AcceptAppointment")
                .post(formBody)
                .build();

        Log.e("TAG", "===http://api.example/pw/Appointment/AcceptAppointment?timestamp=" + timestamp + "&uid=" + uid + "&id=" + tid + "&CoachTime=" + coachtime + "&TaskId=" + timestamp + "&tk=" + Question_MD5.MD5Encode(uid + timestamp));

        // enqueue returns at once and runs the callbacks on an OkHttp thread, so they touch no
        // views and only send handler messages.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws
                    IOException {
                try {
                    // Any exception while reading or parsing the body sends message 0 in place of
                    // message 1.
                    mData = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
