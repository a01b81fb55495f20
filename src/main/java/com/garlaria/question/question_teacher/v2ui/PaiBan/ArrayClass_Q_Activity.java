/*
 * Shows the teacher's schedule as a list, lets one row be picked, and passes the picked schedule
 * id on to QingJiaActivity. onCreate binds the views, then getArrayClass posts a signed form
 * request with OkHttp. Its background callback stores the parsed ArrayClass in a field and sends
 * message 1, or 0 on failure, to handler. On the main thread, handler swaps the rows into
 * array_list_all. The adapter renders that same list object, so every change to it is followed by
 * notifyDataSetChanged. A result code 111 from request 110 closes this screen too.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.ArrayClass;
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

public class ArrayClass_Q_Activity extends BaseActivity {

    private ImageView img_add;
    private ImageView img_back;
    private TextView name;
    private ListView lv_array_class;
    private TextView tv_state;
    private LinearLayout lin_qingjia;
    private LinearLayout lin_cancle;

    private Cookie cookie = null;
    /**
     * Written by the network callback thread just before message 1 is sent, then read by handler
     * on the main thread.
     */
    private ArrayClass arrayClass;
    private ArrayClassAdapter arrayClassAdapter;
    /**
     * Shared by the handler, cho_Result, the submit click and the adapter, which holds this very
     * instance. It is refilled in place rather than replaced, so the adapter keeps seeing it.
     */
    private List<ArrayClass.AppendDataBean> array_list_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_array_q_class);
        cookie = new Cookie(this);
        // initView must run first because it creates arrayClassAdapter, which the handler uses
        // when the response arrives.
        initView();
        getArrayClass();
    }

    private void initView() {
        img_add = (ImageView) findViewById(R.id.img_add);
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        img_add.setBackgroundResource(R.drawable.ui_gntb_gd);

        lv_array_class = (ListView) findViewById(R.id.lv_array_class);
        tv_state = (TextView) findViewById(R.id.tv_state);
        lin_qingjia = (LinearLayout)findViewById(R.id.lin_qingjia);
        lin_cancle = (LinearLayout)findViewById(R.id.lin_cancle);

        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArrayClass_Q_Activity.this, QingjiaListActivity.class));
            }
        });
        name.setText("排班表");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Passes the list itself, so later clear and addAll calls on array_list_all are what the
        // adapter displays.
        arrayClassAdapter = new ArrayClassAdapter(array_list_all);
        lv_array_class.setAdapter(arrayClassAdapter);

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        lv_array_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cho_Result(position);
            }
        });

        lin_qingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the id of each checked row followed by a comma; for example, a checked
                // row with id 5 gives "5,", and the trailing comma is cut below to leave "5".
                StringBuilder stringBuilder=new StringBuilder();
                for (int i = 0; i <array_list_all.size() ; i++) {
                    if (array_list_all.get(i).isCheck()){
                        stringBuilder.append(array_list_all.get(i).getId()+",");
                    }
                }
                // nothing selected
                if (stringBuilder.length() == 0) {
                    return;
                }
                // The early return guarantees at least one id and comma pair, so removing the
                // final character only strips the trailing comma.
                String id_str=stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
                // Request code 110 pairs with onActivityResult, which finishes this screen when
                // QingJiaActivity answers with 111.
                startActivityForResult(new Intent(ArrayClass_Q_Activity.this,QingJiaActivity.class).putExtra("id_str",id_str),110);
            }
        });

        lin_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a cancelled QingJiaActivity, leaves this
        // screen open.
        if (requestCode==110&&resultCode==111){
            finish();
        }
    }

    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.itempop_window, null);
        // The last argument makes the popup focusable, so it receives key and outside-touch events
        // while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        TextView all = (TextView) contentView.findViewById(R.id.all);
        TextView record = (TextView) contentView.findViewById(R.id.record);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Anchors the popup just below the view that was tapped, here the add icon.
        popupWindow.showAsDropDown(v);
    }

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so it
     * is bound to the main looper and its cases can touch views and the list.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Message 0 covers both a transport failure and any exception while reading or
                // parsing the body.
                case 0:
                    Toast.makeText(ArrayClass_Q_Activity.this, getResources().getString(R.string.remind), Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    // A resultType of 0 is treated as success; otherwise the server's message is
                    // shown and the current rows stay unchanged.
                    if (arrayClass.getResultType() == 0) {
                        array_list_all.clear();
                        array_list_all.addAll(arrayClass.getAppendData());
                        arrayClassAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ArrayClass_Q_Activity.this, arrayClass.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    private void getArrayClass() {
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId","");
        // tk is the MD5 of the user id concatenated with the same timestamp sent in the form; for
        // example, user "42" at 1000 ms hashes the text "421000".
        RequestBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("IsLeave", 1 + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Teacher/Board/GetMyScheduling"))
                .post(build)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why results go through
        // handler instead of touching views there.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    arrayClass = JSON.parseObject(response.body().string(), ArrayClass.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Keeps at most one row checked: tapping a checked row unchecks it, and tapping another row
     * clears every row first. For example, with rows A, B and C and B checked, tapping C leaves
     * only C checked; tapping C again leaves none.
     */
    public void cho_Result(int position) {
       if (array_list_all.get(position).isCheck()){
           array_list_all.get(position).setCheck(false);
       }else {
           for (int j = 0; j <array_list_all.size() ; j++) {
               array_list_all.get(j).setCheck(false);
           }
           array_list_all.get(position).setCheck(true);
       }
       arrayClassAdapter.notifyDataSetChanged();
    }

    private class ArrayClassAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced in the constructor by the activity's list.
         */
        private List<ArrayClass.AppendDataBean> array_list = new ArrayList<>();

        public ArrayClassAdapter(List<ArrayClass.AppendDataBean> array_list) {
            this.array_list = array_list;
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
            ViewHoder viewHoder = null;
            // Inflates and caches the three child views only for a new row; recycled rows reuse
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ArrayClass_Q_Activity.this).inflate(R.layout.item_arrayclass_check_layout, null);
                viewHoder=new ViewHoder();
                viewHoder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
                viewHoder.tv_week=(TextView) convertView.findViewById(R.id.tv_week);
                viewHoder.select_all=(CheckBox) convertView.findViewById(R.id.select_all);
                convertView.setTag(viewHoder);
            }else {
                viewHoder= (ViewHoder) convertView.getTag();
            }
            // The date line is year, month and day joined by dots, then a space and the weekday;
            // the second line is the begin and end times joined by a tilde.
            viewHoder.tv_date.setText(array_list.get(position).getYear()+"."+array_list.get(position).getMonth()+"."+array_list.get(position).getDay()+" "+array_list.get(position).getWeekDay());
            viewHoder.tv_week.setText(array_list.get(position).getBeginTimeStr()+"~"+array_list.get(position).getEndTimeStr());
            // Both branches set the checkbox because a recycled row would otherwise keep the
            // previous item's checked state.
            if (array_list.get(position).isCheck()){
                viewHoder.select_all.setChecked(true);
            }else {
                viewHoder.select_all.setChecked(false);
            }
            return convertView;
        }

        private class ViewHoder {
            private TextView tv_date;
            private TextView tv_week;
            private CheckBox select_all;
        }
    }
}
