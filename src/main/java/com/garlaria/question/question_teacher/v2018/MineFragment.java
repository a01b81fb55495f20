/*
 * Shows a user's profile page. It has header fields filled from saved preferences and a grid of
 * entries fetched from the server, and each entry opens another screen. onCreateView finds the
 * views, starts an asynchronous POST through getData, and then binds gvMy with ButterKnife. The
 * OkHttp callback stores the parsed PublicGetfields in myData and posts message 1 or 0 to handler.
 * On message 1, handler fills the grid and routes taps by each entry's sort value. onResume
 * rereads the name, avatar, sex, subject and teaching years each time the fragment comes back, and
 * onDestroyView releases the binding.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.common.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.NewMineAdapter;
import com.garlaria.question.question_teacher.entity.PublicGetfields;
import com.garlaria.question.question_teacher.ui.MessageListActivity;
import com.garlaria.question.question_teacher.ui.SettingActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.v2ui.PaiBan.ArrayClassActivity;
import com.garlaria.question.question_teacher.v2ui.ShareActivity;
import com.garlaria.question.question_teacher.v2ui.V2AttionMineActivity;
import com.garlaria.question.question_teacher.v2ui.V2Card2Activity;
import com.garlaria.question.question_teacher.v2ui.V2PersonInfoActivity;
import com.garlaria.question.question_teacher.v2ui.V2QuestionRecordActivity;
import com.garlaria.question.question_teacher.v3.AnsweringPointsActivity;
import com.garlaria.question.question_teacher.v3.VideoWebViewActivity;
import com.ralvebex.connect.BleConnectActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MineFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.gv_my)
    MyGridView gvMy;
    NewMineAdapter adapter;
    private RelativeLayout ll_rotbotpen;
    private RelativeLayout rl1, ll_1, ll_0, ll_2, ll_3, ll_4, ll_5, ll_6, ll_class, ll_share_video;
    private ImageView img_sex, img_sex_v2, iv_bottom, img_teacher;
    private Cookie mCookie;
    private TextView tv_state2, tv_teacher_time, tv_name, tv_name_v2;
    /**
     * Parsed response from getData. It is written on the OkHttp callback thread and read later by
     * handler and by the grid's click listener.
     */
    PublicGetfields                   myData;


    /**
     * The no-argument Handler attaches to the looper of the thread that constructs the fragment.
     * Messages posted from the OkHttp callback are therefore handled on that thread, where the
     * views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The grid is filled only when a parsed result with resultType 0 exists. gvMy
                    // is null after onDestroyView has unbound it, and getActivity() is null once
                    // the fragment is detached, so a late response is dropped in either case.
                    if (myData != null && myData.getResultType() == 0 && gvMy != null && getActivity() != null) {
                        // The adapter and the click listener both read the same fields list from
                        // myData, so a position in the grid matches an index in that list.
                        adapter = new NewMineAdapter(getActivity(), myData.getAppendData().getFields());
                        gvMy.setAdapter(adapter);
                        gvMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Each branch reads the tapped entry again and routes by its sort
                                // value, not by its position. For example, an entry with sort 6 at
                                // position 0 opens ArrayClassActivity. Sort 12, sort 13 and any
                                // value not listed fall through and open nothing.
                                if (myData.getAppendData().getFields().get(position).getSort() == 1) {
                                    startActivity(new Intent(getActivity(), V2Card2Activity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 2) {
                                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 3) {
                                    startActivity(new Intent(getActivity(), V2AttionMineActivity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 4) {
                                    startActivity(new Intent(getActivity(), V2ImgTeacherActivity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 5) {
                                    startActivity(new Intent(getActivity(), VideoWebViewActivity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 6) {
                                    startActivity(new Intent(getActivity(), ArrayClassActivity.class));

                                } else if (myData.getAppendData().getFields().get(position).getSort() == 7) {
                                    startActivity(new Intent(getActivity(), V2QuestionRecordActivity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 8) {
                                    // sort 8 opens nothing
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 9) {
                                    startActivity(new Intent(getActivity(), ShareActivity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 10) {
                                    startActivity(new Intent(getActivity(), SettingActivity.class));
                                } else if (myData.getAppendData().getFields().get(position).getSort() == 11) {
                                    startActivity(new Intent(getActivity(), BleConnectActivity.class));
                                }
                                else if(myData.getAppendData().getFields().get(position).getSort() == 14)
                                    startActivity(new Intent(getActivity(), AnsweringPointsActivity.class));
                            }
                        });
                    }
                    break;
                // Network failures and parse errors arrive here and are ignored. The grid stays
                // empty, and there is no retry and no message to the user.
                case 0:
                    break;
            }


        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes of the root are not resolved
        // against container. The fragment framework attaches the returned view itself.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.v2_fragment_mine_2018_layout, null);
        // mCookie must exist before getData and onResume, since both read from its preferences.
        mCookie = new Cookie(getActivity());
        // initView must run before onResume, which writes into tv_name and the other views found
        // there.
        initView(v);

        // The request is only queued here. onCreateView continues at once, and the result arrives
        // later through handler.
        getData();


        // ImageLoader must be initialised before onResume calls displayImage. This runs again
        // every time the view is created.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
        ImageLoader.getInstance().init(config);
        // gvMy is set here. The handler checks it for null because onDestroyView later clears it.
        unbinder = ButterKnife.bind(this, v);


        return v;
    }

    /**
     * Posts a multipart form with uid, timestamp, tk and type 1. The reply is reported through
     * handler: what 1 after myData is parsed, what 0 on a network failure or an exception while
     * parsing.
     */
    private void getData() {
        long timestamp = System.currentTimeMillis();
        // A missing UserId defaults to the empty string. uid is then empty and tk covers only the
        // timestamp digits.
        final String UserId = mCookie.getShare().getString("UserId", "");

        OkHttpClient mOkHttpClient = new OkHttpClient();
        // tk is MD5Encode of UserId followed directly by the millisecond timestamp. For example,
        // UserId "42" with timestamp 1000 hashes the string "421000". The same timestamp is sent
        // in its own field.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", "" + timestamp)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .addFormDataPart("type", "1")

                .build();

        // Logs the request as a query string at error level under the tag AAA. It calls MD5Encode
        // a second time on the same input.
        Log.e("AAA", "http://answer.service.example/pw/public/getfields?uid=" + UserId + "&timestamp=" + timestamp + "&type=1&tk=" + Question_MD5.MD5Encode(UserId + timestamp));
        Request request = new Request.Builder()
                .url("http://answer.service.example/pw/public/getfields")
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the call on OkHttp's own threads, so both callbacks run off the thread that
        // owns handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is parsed whatever the HTTP status. Any exception, including a body
                    // that is not valid JSON for PublicGetfields, goes to message 0 and leaves
                    // myData unchanged.
                    myData = JSON.parseObject(response.body().string(), PublicGetfields.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }


    @Override
    public void onResume() {
        // Missing preference keys default to empty strings, so an unknown name shows as blank text
        // in both name views.
        String name = mCookie.getShare().getString("UserName", "");
        tv_name.setText(name);
        tv_name_v2.setText(name);
        String UserHead = mCookie.getShare().getString("UserHead", "");

        // When UserHead is empty, iv_bottom keeps whatever image it already had.
        if (!"".equals(UserHead)) {
            ImageLoader.getInstance().displayImage(UserHead, iv_bottom);
        }

        String Sex = mCookie.getShare().getString("Sex", "");
        // Only the exact string "1" selects img_fensi_nan. Any other value, including a missing
        // one, selects img_fensi_nv.
        if ("1".equals(Sex)) {
            img_sex.setImageResource(R.drawable.img_fensi_nan);
            img_sex_v2.setImageResource(R.drawable.img_fensi_nan);
        } else {
            img_sex.setImageResource(R.drawable.img_fensi_nv);
            img_sex_v2.setImageResource(R.drawable.img_fensi_nv);
        }

        String subjectname = mCookie.getShare().getString("SubjectName", "");
        tv_state2.setText(subjectname);

        String TeacherAge = mCookie.getShare().getString("TeacherAge", "");

        // The literal string "null" counts as missing, just like an empty string. For example, "5"
        // shows 5 followed by the suffix, while "" or "null" shows 0 with the same suffix.
        if (!"".equals(TeacherAge) && !"null".equals(TeacherAge)) {
            tv_teacher_time.setText(TeacherAge + "年教龄");
        } else {
            tv_teacher_time.setText("0年教龄");
        }


        super.onResume();
    }

    /**
     * Finds the header views and rows by id. It sets a click listener only on rl1, which opens
     * V2PersonInfoActivity.
     */
    public void initView(View v) {
        ll_share_video = (RelativeLayout) v.findViewById(R.id.ll_share_video);
        tv_teacher_time = (TextView) v.findViewById(R.id.tv_teacher_time);
        tv_state2 = (TextView) v.findViewById(R.id.tv_state2);
        img_sex = (ImageView) v.findViewById(R.id.img_sex);
        ll_1 = (RelativeLayout) v.findViewById(R.id.ll_1);
        ll_2 = (RelativeLayout) v.findViewById(R.id.ll_2);
        ll_3 = (RelativeLayout) v.findViewById(R.id.ll_3);
        ll_4 = (RelativeLayout) v.findViewById(R.id.ll_4);
        ll_5 = (RelativeLayout) v.findViewById(R.id.ll_5);
        ll_6 = (RelativeLayout) v.findViewById(R.id.ll_6);
        ll_rotbotpen = (RelativeLayout) v.findViewById(R.id.ll_rotbotpen);
        iv_bottom = (ImageView) v.findViewById(R.id.iv_bottom);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name_v2 = (TextView) v.findViewById(R.id.tv_name_v2);
        img_sex_v2 = (ImageView) v.findViewById(R.id.img_sex_v2);
        ll_0 = (RelativeLayout) v.findViewById(R.id.ll_0);
        rl1 = (RelativeLayout) v.findViewById(R.id.rl1);


        ll_class = (RelativeLayout) v.findViewById(R.id.ll_class);
        img_teacher = (ImageView) v.findViewById(R.id.img_teacher);
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), V2PersonInfoActivity.class));
            }
        });
    }

    public void setViewListener() {
        img_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), V2ImgTeacherActivity.class));
            }
        });
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), V2PersonInfoActivity.class));
            }
        });
        ll_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), V2QuestionRecordActivity.class));
            }
        });
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), V2AttionMineActivity.class));
            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), V2Card2Activity.class));
            }
        });
        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            }
        });
        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ShareActivity.class));
            }
        });

        ll_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        ll_rotbotpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BleConnectActivity.class));
            }
        });

        ll_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ArrayClassActivity.class));
            }
        });


        ll_share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VideoWebViewActivity.class));
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets gvMy to null, so a message 1 handled after this point skips the grid
        // update. unbinder is always set by the onCreateView that produced this view.
        unbinder.unbind();
    }
}
