/*
 * Lists every teacher introduction returned by the server in a vertical list, and opens a
 * teacher's detail page when a row is tapped. onCreate builds the list around the shared list_all,
 * then getFindAll posts a signed form to the server through OkHttp and shows a loading dialog. The
 * network callback runs off the main thread, so it only stores the parsed FindSave in a field and
 * posts message 0 (failure) or 2 (parsed) to handler. The handler then closes the dialog and
 * either refills list_all or shows a toast. Each row's click starts V2TeacherInfoActivity with the
 * teacher's id, head image URL and isOtherIn set to true.
 */
package com.garlaria.question.question_teacher.v2ui.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.view.CircleImageView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.FindSave;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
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

public class FindAllTeacherActivity extends BaseActivity {
    private RecyclerView rcl_list;
    private ImageView img_back;
    /**
     * The same list object is handed to FindAdapter, so the adapter reads whatever the handler
     * puts here. After changing it in place, notifyDataSetChanged must be called or the list on
     * screen goes stale.
     */
    private List<FindSave.AppendDataBean.IntroduceBean> list_all = new ArrayList<>();
    private FindAdapter findAdapter = null;
    private Cookie cookie;
    /**
     * This is written on the OkHttp callback thread and read by the handler only after message 2
     * arrives, so the handler always sees the response that triggered it.
     */
    private FindSave base_entity_oss_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_all);
        cookie = new Cookie(this);
        rcl_list = (RecyclerView) findViewById(R.id.rcl_list);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcl_list.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        findAdapter = new FindAdapter(list_all, this);
        rcl_list.setAdapter(findAdapter);

        // The call is enqueued asynchronously, and its result reaches the handler through the main
        // message queue only after onCreate returns. The dialog shown on the next line is
        // therefore already up when closeDialog runs.
        getFindAll();
        showRequestDialog("加载更多信息...");

    }

    private void getFindAll() {
        long timeMillis = System.currentTimeMillis();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The user id comes from the Cookie's shared preferences and falls back to an empty string
        // when no user is stored. The same value is sent as uid and fed into the tk hash.
        String userString = cookie.getShare().getString("UserId", "");
        // tk signs the request with the user id and timestamp
        RequestBody formBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", userString)
                .addFormDataPart("timestamp", timeMillis + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userString + timeMillis))
                .build();
        // The full address is built by RequestUrl from the cookie plus this path, and the form is
        // sent as a POST.
        Request request = new Request.Builder().url(RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduceAll")).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors send the same message as a bad response, so the user sees a
                // single busy-server toast for both.
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // fastjson maps the whole body onto FindSave. Any exception from reading or
                    // parsing is caught below and turned into message 0, so the handler never gets
                    // message 2 without a parsed object.
                    base_entity_oss_all = JSON.parseObject(response.body().string(), FindSave.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);

                }

            }
        });
    }

    // 0: request failed, 2: response parsed
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(FindAllTeacherActivity.this, "服务器繁忙！请稍后再试");
                    break;
                case 2:
                    closeDialog();
                    // A ResultType of 0 means success, and the teacher list replaces the current
                    // contents. Any other value shows the server's message and leaves the list
                    // untouched.
                    if (base_entity_oss_all.getResultType() == 0) {
                        list_all.clear();
                        list_all.addAll(base_entity_oss_all.getAppendData().getIntroduce());
                        findAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(FindAllTeacherActivity.this, base_entity_oss_all.getMessage());
                    }
                    break;

            }
        }
    };

    private class FindAdapter extends RecyclerView.Adapter<FindAdapter.MyHoder> {
        /**
         * The empty initial list is always replaced in the constructor by the activity's list_all.
         */
        private List<FindSave.AppendDataBean.IntroduceBean> list_bean = new ArrayList<>();
        private Context context;

        public FindAdapter(List<FindSave.AppendDataBean.IntroduceBean> bean, Context context) {
            this.list_bean = bean;
            this.context = context;
        }

        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(FindAllTeacherActivity.this).inflate(R.layout.item_find_layout, parent, false);
            return new MyHoder(convertView);
        }

        @Override
        public void onBindViewHolder(MyHoder holder, final int position) {
            GlideUtil.GlideDisPlayImage(context, list_bean.get(position).getHead(), holder.user_head);
            // The description and school name are joined with two spaces into one line. For
            // example, "Math" and "No.1 School" display as "Math  No.1 School".
            holder.tv_subject.setText(list_bean.get(position).getUserDesc() + "  " + list_bean.get(position).getSchoolName());
            holder.tv_teacher_name.setText(list_bean.get(position).getUserName());
            // Visibility is set in both branches because view holders are recycled: a row reused
            // after an empty explanation would otherwise stay GONE. A null explanation does not
            // equal "", so it stays visible.
            if ("".equals(list_bean.get(position).getUserExplain())) {
                holder.tv_time.setVisibility(View.GONE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);

            }
            holder.tv_time.setText(list_bean.get(position).getUserExplain());

            // A fresh listener is attached on every bind, so a recycled row opens the teacher at
            // its current position.
            holder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The receiving activity reads "id" with getIntExtra and "isOtherIn" with
                    // getBooleanExtra. The head URL is passed along so the detail page can show
                    // the image without waiting for its own request.
                    startActivity(new Intent(FindAllTeacherActivity.this, V2TeacherInfoActivity.class)
                            .putExtra("id", list_bean.get(position).getUserId())
                            .putExtra("isOtherIn", true).putExtra("Head",list_bean.get(position).getHead()));
                }
            });

        }

        @Override
        public int getItemCount() {
            return list_bean.size();
        }


        public class MyHoder extends RecyclerView.ViewHolder {
            private CircleImageView user_head;
            private TextView tv_teacher_name, tv_subject, tv_time;
            private LinearLayout item_lin;

            public MyHoder(View convertView) {
                super(convertView);
                user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
                tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
                tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                item_lin = (LinearLayout) convertView.findViewById(R.id.item_lin);
            }
        }


    }


}
