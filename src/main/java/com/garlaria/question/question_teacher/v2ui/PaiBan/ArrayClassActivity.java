/*
 * Shows the signed-in teacher's current schedule list and links to the leave-related screens. Each
 * onResume posts a multipart form with uid, timestamp, IsHistory and an MD5 token of uid plus
 * timestamp. The OkHttp callback parses the reply with fastjson into the shared field arrayClass
 * and signals the main-thread handler with what 1 on success or 0 on failure. The handler refills
 * array_list_all, which the adapter holds by reference, then calls notifyDataSetChanged. A leading
 * entry with id 0 is taken as a notice: its text fills the header banner and it is removed from
 * the list.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.ArrayClass;
import com.garlaria.question.question_teacher.entity.QingJiaList;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.v3.WebViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ArrayClassActivity extends BaseActivity {

    /**
     * Built in onCreate, which runs before onResume, so getArrayClass can always read UserId and
     * build the URL from it.
     */
    private Cookie cookie = null;

    private ImageView img_add, img_back, img_delete;
    private TextView name, tv_state;

    private ListView lv_array_class;

    private LinearLayout lin_no_data;

    /**
     * Assigned on the OkHttp background thread and read on the main thread in handler case 1;
     * message 1 is sent only after the assignment.
     */
    private ArrayClass arrayClass;

    /**
     * The adapter keeps this same list object, so it must only be changed in place (clear, addAll,
     * remove); assigning a new list here would leave the adapter showing the old one.
     */
    private List<ArrayClass.AppendDataBean> array_list_all = new ArrayList<>();

    private ArrayClassAdapter arrayClassAdapter;

    private RelativeLayout head_lin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_array_class);
        cookie = new Cookie(this);

        initView();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, refreshes the list every time the screen comes back
        // into view, such as after the leave detail screen closes.
        getArrayClass();
    }


    private void initView() {

        img_add = (ImageView) findViewById(R.id.img_add);
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        img_add.setBackgroundResource(R.drawable.img_pbb_gengduo);
        lv_array_class = (ListView) findViewById(R.id.lv_array_class);
        tv_state = (TextView) findViewById(R.id.tv_state);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        head_lin = (RelativeLayout) findViewById(R.id.head_lin);
        name.setText("值班表");
        img_back.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        arrayClassAdapter = new ArrayClassAdapter(array_list_all);
        lv_array_class.setAdapter(arrayClassAdapter);
        // Hides the banner only until the next load; the handler sets it visible again whenever
        // the first entry has id 0.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_lin.setVisibility(View.GONE);
            }
        });

        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArrayClassActivity.this, QingjiaListActivity.class));
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        lv_array_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries with states 1 open the detail screen; the adapter marks those rows
                // with an arrow. These entries are expected to carry a non-null getLeaveDesc.
                if (array_list_all.get(position).getStates() == 1) {
                    // The detail screen takes a QingJiaList.AppendDataBean extra, so each leave
                    // field is copied from the schedule entry into a new bean of that type.
                    QingJiaList.AppendDataBean bean = new QingJiaList.AppendDataBean();
                    bean.setId(array_list_all.get(position).getLeaveDesc().getId());
                    bean.setUserId(array_list_all.get(position).getLeaveDesc().getUserId());
                    bean.setUserName(array_list_all.get(position).getLeaveDesc().getUserName());
                    bean.setUserSchoolName(array_list_all.get(position).getLeaveDesc().getUserSchoolName());
                    bean.setUserSubjectName(array_list_all.get(position).getLeaveDesc().getUserSubjectName());
                    bean.setSchedulingIds(array_list_all.get(position).getLeaveDesc().getSchedulingIds());
                    bean.setSchedulingInfos(array_list_all.get(position).getLeaveDesc().getSchedulingInfos());
                    bean.setReason(array_list_all.get(position).getLeaveDesc().getReason());
                    bean.setStates(array_list_all.get(position).getLeaveDesc().getStates());
                    bean.setApproverUserId(array_list_all.get(position).getLeaveDesc().getApproverUserId());
                    bean.setRejectionInfo(array_list_all.get(position).getLeaveDesc().getRejectionInfo());
                    bean.setApproverTime(array_list_all.get(position).getLeaveDesc().getApproverTime());
                    bean.setCreateTime(array_list_all.get(position).getLeaveDesc().getCreateTime());
                    startActivityForResult(new Intent(ArrayClassActivity.this, QingjiaDetailActivity.class).putExtra("qingjia", bean), 112);
                }
            }
        });
    }

    private void showPopupWindow(View view) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.itempop_window, null);
        // The final true makes the popup focusable, so it takes input focus while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        TextView all = contentView.findViewById(R.id.all);
        TextView record = contentView.findViewById(R.id.record);
        TextView record2 = contentView.findViewById(R.id.record2);
        // 设置按钮的点击事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Returning false lets every touch carry on to the popup's own views, so the menu
                // items still get their clicks.
                return false;
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reflects the last successful load, after any notice entry was removed; with no
                // schedule entries the leave request screen is not opened.
                if(array_list_all.size()<=0){
                    Toast.makeText(ArrayClassActivity.this,"无排班,无需请假！",Toast.LENGTH_LONG).show();
                }else {
                    startActivity(new Intent(ArrayClassActivity.this, ArrayClass_Q_Activity.class));

                }
                popupWindow.dismiss();
            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArrayClassActivity.this, QingjiaListActivity.class));
                popupWindow.dismiss();
            }
        });
        record2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArrayClassActivity.this, WebViewActivity.class));
                popupWindow.dismiss();
            }
        });

        TextView class_history = contentView.findViewById(R.id.class_history);
        class_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArrayClassActivity.this, ArrayClassHistoryActivity.class));
                popupWindow.dismiss();
            }
        });
        // Anchors the menu just below the tapped add icon.
        popupWindow.showAsDropDown(view);

    }

    private void getArrayClass() {

        // The same value is sent as timestamp and hashed into tk, so both must come from this one
        // read; for uid "42" and time 1000 the hashed string is "421000".
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // Falls back to an empty string when no UserId is stored, and that value still goes into
        // both uid and the token.
        String UserId = cookie.getShare().getString("UserId", "");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", time + "")
                .addFormDataPart("IsHistory", "0")
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + time))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Teacher/Board/GetMyScheduling"))
                .post(requestBody)
                .build();
        // Logs the request as a query string for reading only; the real call posts the same fields
        // as a form body.
        Log.e("TAG", RequestUrl.getUri(cookie, "/Teacher/Board/GetMyScheduling") + "?uid="
                + UserId + "&IsHistory=0&timestamp=" + time + "&tk=" + Question_MD5.MD5Encode(UserId + time));
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Any exception, including a body that fastjson cannot parse, is
                            // mapped to what 0, the same generic toast as a network failure.
                            arrayClass = JSON.parseObject(response.body().string(), ArrayClass.class);
                            handler.sendEmptyMessage(1);
                        } catch (Exception E) {
                            handler.sendEmptyMessage(0);
                        }

                    }
                });

    }

    /**
     * Created during field setup on the main thread, so its messages are handled on the main
     * looper, where updating views is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Calling super first keeps normal message handling before the switch runs.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(ArrayClassActivity.this, getResources().getString(R.string.remind), Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    // ResultType 0 means the server accepted the request; any other value toasts
                    // the server's message and leaves the current list untouched.
                    if (arrayClass.getResultType() == 0) {
                        array_list_all.clear();
                        array_list_all.addAll(arrayClass.getAppendData());
                        if (array_list_all.size() > 0) {
                            lin_no_data.setVisibility(View.GONE);
                            lv_array_class.setVisibility(View.VISIBLE);
                            // For entries [id 0 with notice "A", id 5, id 7], the banner shows "A"
                            // and the list shows the two remaining rows.
                            if (array_list_all.get(0).getId() == 0) {
                                tv_state.setText(array_list_all.get(0).getNoticeInfo());
                                head_lin.setVisibility(View.VISIBLE);
                                array_list_all.remove(0);
                            } else {
                                head_lin.setVisibility(View.GONE);
                            }
                        } else {
                            lin_no_data.setVisibility(View.VISIBLE);
                            lv_array_class.setVisibility(View.GONE);
                            head_lin.setVisibility(View.GONE);
                        }
                        // Called once after every change to the list, including the notice
                        // removal, so the rows match the list's final state.
                        arrayClassAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ArrayClassActivity.this, arrayClass.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the activity's list directly, so it always shows whatever the handler last put there.
     */
    private class ArrayClassAdapter extends BaseAdapter {

        private List<ArrayClass.AppendDataBean> array_list = new ArrayList<>();

        public ArrayClassAdapter(List<ArrayClass.AppendDataBean> array_list_all) {
            // Replaces the empty list from the field initializer with the activity's own list
            // object.
            this.array_list = array_list_all;
        }

        @Override
        public int getCount() {
            return array_list.size();
        }

        @Override
        public Object getItem(int position) {
            return array_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder hoder;
            // A fresh row is inflated only when there is no view to reuse; reused rows get their
            // ViewHoder back from the tag.
            if (null == convertView) {
                hoder = new ViewHoder();
                convertView = LayoutInflater.from(ArrayClassActivity.this).inflate(R.layout.item_arrayclass_layout, null);
                hoder.tv_date = convertView.findViewById(R.id.tv_date);
                hoder.tv_week = convertView.findViewById(R.id.tv_week);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }

            // Joins the fields as returned, in the form year.month.day weekday begin~end, with no
            // padding or formatting applied.
            hoder.tv_date.setText(array_list.get(position).getYear() + "." + array_list.get(position).getMonth() + "."
                    + array_list.get(position).getDay() + " " + array_list.get(position).getWeekDay() + " "
                    + array_list.get(position).getBeginTimeStr() + "~" + array_list.get(position).getEndTimeStr());

            hoder.tv_week.setText(array_list.get(position).getStateString());
            // Both branches set the colour and the drawable because reused rows keep the settings
            // of whatever row they showed before.
            if(array_list.get(position).getStates()==1){
                hoder.tv_week.setTextColor(getResources().getColor(R.color.title_color));
                Drawable nav_up=getResources().getDrawable(R.drawable.img_jiantouxiangyou);
                // setCompoundDrawables draws using the drawable's existing bounds, so without
                // setBounds the arrow would not appear.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                hoder.tv_week.setCompoundDrawables(null, null, nav_up, null);
                hoder.tv_week.setCompoundDrawablePadding(5);
            }else{
                hoder.tv_week.setTextColor(getResources().getColor(R.color.gray));
                hoder.tv_week.setCompoundDrawables(null, null, null, null);

            }
            return convertView;
        }

        private class ViewHoder {
            private TextView tv_date, tv_week;
        }

    }
}
