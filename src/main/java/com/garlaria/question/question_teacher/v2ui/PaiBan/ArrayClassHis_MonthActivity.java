/*
 * Shows one month of the teacher's duty history, using the year and month passed in the Intent.
 * onCreate sets up the views and calls getArrayClass, which posts a signed form to the
 * GetMyScheduling endpoint on an OkHttp worker thread. The parsed reply is stored in arrayClass,
 * and the handler is sent 1 for a parsed reply or 0 for a failure. On the main thread, the handler
 * either fills the list through MonthAdapter or shows a toast. Rows whose online or overall status
 * is 20 show an arrow. Tapping such a row opens the leave-request details built from that row's
 * LeaveDesc.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

/**
 * 月历史值班数据接口
 */
public class ArrayClassHis_MonthActivity extends BaseActivity {
    private ImageView img_back;
    private Cookie cookie;
    private TextView name;
    private ListView lv_data;
    /**
     * Filled on the network thread before the handler gets message 1. It stays null until then, so
     * both the handler and the item click listener depend on that order.
     */
    private ArrayClass arrayClass;
    /**
     * getIntExtra falls back to 0 when the caller sent no value, so a bare Intent requests year 0,
     * month 0.
     */
    private int year=0,month=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_array_class_his__month);
        cookie=new Cookie(this);
        img_back=(ImageView)findViewById(R.id.img_back);
        name=(TextView)findViewById(R.id.name);
        img_back.setVisibility(View.VISIBLE);
        lv_data=(ListView)findViewById(R.id.lv_data);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        year=getIntent().getIntExtra("year",0);
        month=getIntent().getIntExtra("month",0);
        // For example, year 2024 and month 3 give the title "2024年3月值班历史".
        name.setText(year+"年"+month+"月"+"值班历史");
        getArrayClass(year,month);

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> ar, View view, int i, long l) {
                // Only rows with 20 in either status field react to a tap, the same test
                // MonthAdapter uses to show the arrow. Index i lines up with
                // arrayClass.getAppendData() because the adapter is built on that same list.
                if(arrayClass.getAppendData().get(i).getOnlineStates()==20||arrayClass.getAppendData().get(i).getStates()==20){
                    // Copies each LeaveDesc field into a QingJiaList.AppendDataBean, because
                    // QingjiaDetailActivity reads its data from the "qingjia" extra in that type.
                    QingJiaList.AppendDataBean appendDataBean=new QingJiaList.AppendDataBean();
                    appendDataBean.setId(arrayClass.getAppendData().get(i).getLeaveDesc().getId());
                    appendDataBean.setUserId(arrayClass.getAppendData().get(i).getLeaveDesc().getUserId());
                    appendDataBean.setUserName(arrayClass.getAppendData().get(i).getLeaveDesc().getUserName());
                    appendDataBean.setUserSchoolName(arrayClass.getAppendData().get(i).getLeaveDesc().getUserSchoolName());
                    appendDataBean.setUserSubjectName(arrayClass.getAppendData().get(i).getLeaveDesc().getUserSubjectName());
                    appendDataBean.setSchedulingIds(arrayClass.getAppendData().get(i).getLeaveDesc().getSchedulingIds());
                    appendDataBean.setSchedulingInfos(arrayClass.getAppendData().get(i).getLeaveDesc().getSchedulingInfos());
                    appendDataBean.setReason(arrayClass.getAppendData().get(i).getLeaveDesc().getReason());
                    appendDataBean.setStates(arrayClass.getAppendData().get(i).getLeaveDesc().getStates());
                    appendDataBean.setApproverUserId(arrayClass.getAppendData().get(i).getLeaveDesc().getApproverUserId());
                    appendDataBean.setRejectionInfo(arrayClass.getAppendData().get(i).getLeaveDesc().getRejectionInfo());
                    appendDataBean.setApproverTime(arrayClass.getAppendData().get(i).getLeaveDesc().getApproverTime());
                    appendDataBean.setCreateTime(arrayClass.getAppendData().get(i).getLeaveDesc().getCreateTime());
                    startActivityForResult(new Intent(ArrayClassHis_MonthActivity.this, QingjiaDetailActivity.class).putExtra("qingjia",appendDataBean), 112);
                }

            }
        });
    }

    /**
     * A Handler built with no Looper is bound to the thread that creates the activity, so OkHttp
     * callbacks can move UI work here. Message 0 means a network or parse failure, and message 1
     * means the reply was parsed.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            switch (message.what){
                case 0:
                    // The progress dialog opened by getArrayClass is closed on both paths before
                    // any toast is shown.
                    closeDialog();
                    Toast.makeText(ArrayClassHis_MonthActivity.this,getResources().getString(R.string.remind),Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    closeDialog();
                    // A resultType of 0 marks success, and only then does the list get data. Any
                    // other value shows the server's message instead.
                    if (arrayClass.getResultType() == 0){
                        lv_data.setAdapter(new MonthAdapter(arrayClass.getAppendData()));
                    }else{
                        Toast.makeText(ArrayClassHis_MonthActivity.this,arrayClass.getMessage(),Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };



    /**
     * Sends the history request for the given month. The call runs asynchronously, so the method
     * returns at once with the dialog still showing.
     */
    private void getArrayClass(int year,int month) {
        showRequestDialog("查看值班历史....");
        // The same timestamp is sent as a field and also goes into the tk digest. Both must come
        // from this single value so the server can check them against each other.
        long timeStamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        // IsHistory is fixed at "1". The tk field is the MD5 of uid followed by the timestamp, for
        // example "42" and 1700000000000 are hashed as "421700000000000".
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timeStamp)
                .addFormDataPart("IsHistory", "1")
                .addFormDataPart("Year", "" + year)
                .addFormDataPart("Month", "" + month)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Log.e("LoginActivity", "error" + RequestUrl.getUri(cookie, "/Teacher/Board/GetMyScheduling") + "?uid=" + uid + "&timestamp=" + timeStamp + "&IsHistory=1&Year=" + year + "&Month=" + month + "&tk=" + Question_MD5.MD5Encode(uid + timeStamp));
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Teacher/Board/GetMyScheduling"))
                .post(body)
                .build();
        // Both callbacks run on an OkHttp worker thread, so they only signal the handler and never
        // touch views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // arrayClass is assigned before the message is sent, so the handler reads the
                    // new value. An unreadable body or a parse error goes to message 0.
                    arrayClass = JSON.parseObject(response.body().string(), ArrayClass.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }


    /**
     * Renders one row per shift. The rows rely on the ListView reusing row views.
     */
    private class MonthAdapter extends BaseAdapter {

        private List<ArrayClass.AppendDataBean> array_list = new ArrayList<>();

        public MonthAdapter(List<ArrayClass.AppendDataBean> array_list) {
            // Keeps the caller's list reference, so the adapter and the click listener read the
            // same entries.
            this.array_list = array_list;
        }

        @Override
        public int getCount() {
            return array_list.size();
        }

        @Override
        public Object getItem(int i) {
            return array_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHoder hoder;
            // Inflates and caches the child views only for a new row. A recycled row gets its
            // holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(ArrayClassHis_MonthActivity.this).inflate(R.layout.item_his_month_layout, null);
                hoder = new ViewHoder();
                hoder.tv_month_and_day = (TextView) view.findViewById(R.id.tv_month_and_day);
                hoder.tv_detail_time=(TextView)view.findViewById(R.id.tv_detail_time);
                hoder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                hoder.tv_reson = (TextView) view.findViewById(R.id.tv_reson);
                hoder.tv_1=(TextView)view.findViewById(R.id.tv_l);
                hoder.tv_2=(TextView)view.findViewById(R.id.tv_2);
                hoder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
                hoder.img_arrow=(ImageView)view.findViewById(R.id.img_arrow);
                view.setTag(hoder);
            } else {
                hoder = (ViewHoder) view.getTag();
            }
            // The date reads as month.day, for example 3.15. The time line shows begin time "~"
            // end time.
            hoder.tv_month_and_day.setText(array_list.get(i).getMonth() + "." + array_list.get(i).getDay());
            hoder.tv_detail_time.setText(array_list.get(i).getWeekDay());
            hoder.tv_state.setText(array_list.get(i).getOnlineStatesString());
            hoder.tv_detail.setText(array_list.get(i).getBeginTimeStr() + "~" + array_list.get(i).getEndTimeStr());
            // Every branch sets the state colour, because a recycled row would otherwise keep the
            // colour of the shift it showed before. Status 1 is grey, 10 is orange, and any other
            // value uses the title colour.
            if (array_list.get(i).getOnlineStates()==1){
                hoder.tv_state.setTextColor(getResources().getColor(R.color.gray));
                hoder.tv_1.setTextColor(getResources().getColor(R.color.gray));
                hoder.tv_2.setTextColor(getResources().getColor(R.color.gray));
            }else if (array_list.get(i).getOnlineStates()==10){
                hoder.tv_state.setTextColor(getResources().getColor(R.color.orange));
                hoder.tv_1.setTextColor(getResources().getColor(R.color.gray));
                hoder.tv_2.setTextColor(getResources().getColor(R.color.gray));
            }else {
                hoder.tv_state.setTextColor(getResources().getColor(R.color.title_color));
                hoder.tv_1.setTextColor(getResources().getColor(R.color.gray));
                hoder.tv_2.setTextColor(getResources().getColor(R.color.gray));
            }

            // Only an exact empty string hides the reason and both labels. Any other value, and
            // that includes null, shows them.
            if("".equals(array_list.get(i).getStateString())){
                hoder.tv_reson.setVisibility(View.GONE);
                hoder.tv_1.setVisibility(View.GONE);
                hoder.tv_2.setVisibility(View.GONE);
            }else{
                hoder.tv_reson.setText(array_list.get(i).getStateString());
                hoder.tv_reson.setVisibility(View.VISIBLE);
                hoder.tv_1.setVisibility(View.VISIBLE);
                hoder.tv_2.setVisibility(View.VISIBLE);
            }


            // Both branches set the arrow's visibility, so a recycled row never keeps an arrow it
            // no longer needs.
            if (array_list.get(i).getOnlineStates()==20||array_list.get(i).getStates()==20){
                hoder.img_arrow.setVisibility(View.VISIBLE);
            }else {
                hoder.img_arrow.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHoder {
            private TextView tv_month_and_day;
            private TextView tv_detail_time;
            private TextView tv_state;
            private TextView tv_reson;
            private TextView tv_1;
            private TextView tv_2;
            private TextView tv_detail;
            private ImageView img_arrow;
        }
    }
}
