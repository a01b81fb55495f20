/*
 * Shows a teacher home screen made of a banner image, a short list of teacher introductions, area
 * text, an important-notice button and at most one live course, and lets the teacher sign up for
 * or open that course. Each request method posts a multipart form signed with uid, timestamp and
 * tk, the MD5 of uid concatenated with the timestamp, through OkHttp. Each callback runs off the
 * main thread, stores the parsed reply in a fragment field and sends a message code to the
 * handler. The handler then reads that field and updates the views on the looper thread.
 * onCreateView starts the teacher and course requests, and every onResume starts the news request,
 * so the fields written by callbacks are the state shared between the two threads.
 */
package com.garlaria.question.question_teacher.v2ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.common.view.CircleImageView;
import com.common.view.MyScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.Find;
import com.garlaria.question.question_teacher.entity.NewsHasNewsV2;
import com.garlaria.question.question_teacher.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.User_MyMD5;
import com.garlaria.question.question_teacher.v2ui.teacher.FindAllTeacherActivity;
import com.garlaria.question.question_teacher.v2ui.teacher.V2TeacherInfoActivity;
import com.garlaria.question.question_teacher.v3.MyNoticeActivity;
import com.garlaria.question.question_teacher.v3.course.Course;
import com.garlaria.question.question_teacher.v3.course.CourseDetailActivity;
import com.garlaria.question.question_teacher.v3.course.MoreCourseActivity;
import com.garlaria.question.question_teacher.v3.course.See;
import com.garlaria.question.question_teacher.v3.course.TV_Activity;
import com.garlaria.question.question_teacher.v3.notice.NoticesActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2FindFragment extends Fragment {
    private MyScrollView my;
    @ViewInject(R.id.tv_find_all_course)
    private TextView tv_find_all;
    private ImageView banner;
    private RecyclerView rcl_list;
    private List<Find.AppendDataBean.IntroduceBean> list_all = new ArrayList<>();
    private FindAdapter findAdapter = null;
    @ViewInject(R.id.rcl_list_order)
    private RecyclerView rcl_list_order;
    private ClassCourseAdapter classCourseAdapter = null;
    @ViewInject(R.id.ll_mylive_course)
    private LinearLayout ll_mylive_course;
    private List<Course.AppendDataBean.ItemsBean> list_course = new ArrayList<>();

    /**
     * Parsed replies written by the network callbacks and read by the handler once the matching
     * message arrives: base_entity_oss goes with code 1, base_entity_oss_all with code 2, course
     * with code 3, see with code 6 and baseEntry with code 5.
     */
    private Find base_entity_oss, base_entity_oss_all;
    private Course course;
    private See see;
    /**
     * Index in list_course of the course last sent to signUpCourse, so that a successful sign-up
     * reply can mark that row as joined.
     */
    private int selectedPosition = 0;
    private Cookie cookie;
    private NewsHasNewsV2 baseEntry;
    @ViewInject(R.id.rl_mylive_course)
    private RelativeLayout rl_mylive_course;
    @ViewInject(R.id.img_notice)
    ImageView img_notice;
    Unbinder unbinder;
    @BindView(R.id.tv_area_text)
    TextView tvAreaText;

    private Dialog mDialog = null;
    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment; this is how the OkHttp callbacks hand their results back to the UI.
     * Codes: 0 request or parse failure, 1 teacher intro, 2 all-teacher intro, 3 course list, 4
     * course parse failure, 5 news flag, 6 sign-up result.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 6:
                    // The whole sign-up branch is wrapped in one catch, so a null field anywhere
                    // in the reply ends in the generic load-failed toast instead of a crash.
                    try {
                        closeDialog();
                        // A resultType of 0 is treated as success. The row is flagged as joined so
                        // its button switches to the watch image on rebind, and the H5 URL from
                        // the reply is then passed to TV_Activity under the "Url" extra.
                        if (see.getResultType() == 0) {
                            if (-1 != selectedPosition) {
                                list_course.get(selectedPosition).setIsJoin(1);
                                classCourseAdapter.notifyDataSetChanged();
                            }
                            Intent intent = new Intent(getActivity(), TV_Activity.class);
                            if ("xuedianyun".equals(see.getAppendData().getService())) {
                                // Both service branches behave the same way: only mode "h5" opens
                                // the player, and any other mode shows a toast in place of
                                // navigation.
                                if ("h5".equals(see.getAppendData().getMode())) {
                                    String url = see.getAppendData().getH5Url();
                                    Log.e("Url", "error:" + url);
                                    intent.putExtra("Url", url);
                                    startActivity(intent);
                                } else {
                                    MySelfToast.showMsg(getActivity(), "安卓端直播平台已关闭");
                                }
                            } else {
                                if ("h5".equals(see.getAppendData().getMode())) {
                                    String url = see.getAppendData().getH5Url();
                                    Log.e("Url", "error:" + url);
                                    intent.putExtra("Url", url);
                                    startActivity(intent);
                                } else {
                                    MySelfToast.showMsg(getActivity(), "安卓端直播平台已关闭");
                                }
                            }
                        } else {
                            // On a rejected sign-up the course list is fetched again, so the row
                            // reflects the server's state, and the server's message is shown.
                            find_Course();
                            MySelfToast.showMsg(getActivity(), see.getMessage());
                        }
                    } catch (Exception e) {
                        MySelfToast.showMsg(getActivity(), "数据加载失败，请退出后重试！");
                    }
                    break;
                case 4:
                    // Code 4 comes only from a course reply that failed to parse. It hides the
                    // live-course section rather than showing the busy toast.
                    setCourseVisible(false);
                    break;
                case 3:
                    // Only the first returned item is kept. For example, a reply with three items
                    // leaves list_course holding a single entry, and the section is shown; an
                    // empty or null item list hides it.
                    if (course.getResultType() == 0) {
                        list_course.clear();
                        if (course.getAppendData().getItems() != null && course.getAppendData().getItems().size() > 0) {
                            list_course.add(course.getAppendData().getItems().get(0));
                            setCourseVisible(true);
                        } else {
                            setCourseVisible(false);
                        }
                        classCourseAdapter.notifyDataSetChanged();
                    } else {
                        setCourseVisible(false);
                    }
                    break;
                case 2:
                    // Code 2 is only sent by getFindAll. It replaces the teacher list with the
                    // full set and scrolls the container down by 10 pixels.
                    if (base_entity_oss_all.getResultType() == 0) {
                        list_all.clear();
                        list_all.addAll(base_entity_oss_all.getAppendData().getIntroduce());
                        findAdapter.notifyDataSetChanged();
                        my.setVisibility(View.VISIBLE);
                        my.smoothScrollTo(0, 10);
                        tvAreaText.setText(base_entity_oss.getAppendData().getAreaText());
                    } else {
                        MySelfToast.showMsg(getActivity(), base_entity_oss_all.getMessage());
                    }
                    break;
                case 1:
                    // Code 1 fills the banner and teacher list and reveals the scroll container.
                    // The container only becomes visible here or under code 2, never on a failed
                    // reply.
                    if (base_entity_oss.getResultType() == 0) {
                        Log.e("AAA", "getResultType == 0 ");
                        GlideUtil.GlideDisPlayImage(getContext(), base_entity_oss.getAppendData().getImage(), banner);
                        list_all.clear();
                        list_all.addAll(base_entity_oss.getAppendData().getIntroduce());
                        findAdapter.notifyDataSetChanged();
                        my.setVisibility(View.VISIBLE);
                        // tvAreaText is bound by ButterKnife at the end of onCreateView and
                        // cleared by unbind in onDestroyView, so it can be null if the reply
                        // arrives after the view is destroyed.
                        if (tvAreaText != null) {
                            tvAreaText.setText(base_entity_oss.getAppendData().getAreaText());
                        }
                        // The notice button is shown only when imgShow is 1. A notice opens
                        // automatically only when hasNotice is non-zero and its id differs from
                        // the id saved under "hasNoticeId", which defaults to 0. For example, with
                        // 0 stored and id 12 received, 12 is saved and the notice opens; a later
                        // reply with id 12 does nothing.
                        if (base_entity_oss.getAppendData().getTeacherImportantNotice().getImgShow() == 1) {
                            img_notice.setVisibility(View.VISIBLE);
                            if (base_entity_oss.getAppendData().getTeacherImportantNotice().getHasNotice() != 0) {
                                int spId = cookie.getShare().getInt("hasNoticeId", 0);
                                if (base_entity_oss.getAppendData().getTeacherImportantNotice().getId() != spId) {
                                    cookie.set("hasNoticeId", Integer.valueOf(base_entity_oss.getAppendData().getTeacherImportantNotice().getId()));
                                    setNotice();//显示紧急通知
                                }
                            }
                        }
                    } else {
                        Log.e("AAA", "MySelfToast");
                        MySelfToast.showMsg(getActivity(), base_entity_oss.getMessage());
                    }
                    break;
                case 0:
                    // Any request failure reaches this case, so a sign-up dialog that is still
                    // showing is closed here too.
                    closeDialog();
                    MySelfToast.showMsg(getActivity(), "服务器繁忙！请稍后再试");
                    break;
                case 5:
                    if (baseEntry.getResultType() == 0) {
                        // Picks between the two notice-button drawables according to whether
                        // sysNews is 0. Replies with a non-zero resultType leave the icon
                        // unchanged.
                        if (baseEntry.getAppendData().getSysNews() == 0) {
                            img_notice.setImageResource(R.drawable.img_sy_btn_zytz);
                        } else {
                            img_notice.setImageResource(R.drawable.img_sy_btn_zytz2);
                        }
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params on the root of v2_find_layout are not
        // applied against the container.
        View view = inflater.inflate(R.layout.v2_find_layout, null);
        // xUtils fills the @ViewInject fields (rcl_list_order, ll_mylive_course, rl_mylive_course,
        // img_notice, tv_find_all) from this view. They must be set before the adapters and click
        // listeners below use them.
        ViewUtils.inject(this, view);
        rcl_list = view.findViewById(R.id.rcl_list);
        rcl_list.setNestedScrollingEnabled(false);
        banner = view.findViewById(R.id.banner);
        my = view.findViewById(R.id.my);
        // The cookie is needed before the requests start, because each one reads UserId and the
        // host URL from it.
        cookie = new Cookie(getActivity());
        //请求网络
        getFind();
        find_Course();
        //设置布局
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止RecycleView滑动
            }
        };
        rcl_list.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        findAdapter = new FindAdapter(list_all, getActivity());
        rcl_list.setAdapter(findAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        rcl_list_order.setLayoutManager(manager1);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        classCourseAdapter = new ClassCourseAdapter(list_course, getActivity());
        rcl_list_order.setAdapter(classCourseAdapter);
        rl_mylive_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多课程
                startActivity(new Intent(getActivity(), MoreCourseActivity.class));
            }
        });
        //查看全部老师按钮
        tv_find_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FindAllTeacherActivity.class));
            }
        });
        // ButterKnife binds tvAreaText and the img_notice click handler. It runs last, after the
        // xUtils injection.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the notice icon is refreshed each time the user returns to this
        // screen, not only when the view is created.
        getData();
    }

    private void getData() {
        // Replaces the cookie set in onCreateView with the shared Cookie instance before reading
        // UserId.
        cookie = Cookie.getInstance(getContext());
        long time = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", "" + time)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + time))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/News/HasNewsV2")
                .post(build)
                .build();
        // Logs the same request as a query string. Nothing reads this output.
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/News/HasNewsV2?uid=" + UserId + "&timestamp=" + time + "&tk=" + Question_MD5.MD5Encode(UserId + time));
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Parse failures are sent as code 0, so a malformed news reply shows the
                    // server-busy toast.
                    baseEntry = JSON.parseObject(response.body().string(), NewsHasNewsV2.class);
                    handler.sendEmptyMessage(5);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 获取授课中
     */
    private void find_Course() {
        long timestamp = System.currentTimeMillis();//获取时间戳
        OkHttpClient okHttpClient = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody.Builder body_register = new MultipartBody.Builder();
        body_register.setType(MultipartBody.FORM);
        body_register.addFormDataPart("uid", UserId);//参数
        body_register.addFormDataPart("timestamp", "" + timestamp);
        // The fixed IsToDay value of "2" is sent with every course request, including the refresh
        // after a rejected sign-up.
        body_register.addFormDataPart("IsToDay", "2");
        body_register.addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp));
        final MultipartBody requestBody = body_register.build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetListForAndroid")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read outside the try block, so an IOException while reading it goes
                // to OkHttp, and no handler message is sent in that case.
                String error = response.body().string();
                Log.e("TAG", "执行333" + error);
                try {

                    course = JSON.parseObject(error, Course.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure sends code 4, which hides the course section without showing
                    // an error toast.
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * 获取老师介绍
     */
    private void getFind() {
        long timestamp = System.currentTimeMillis();//获取时间戳
        OkHttpClient okHttpClient = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody body_register = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)//参数
                .addFormDataPart("timestamp", "" + timestamp)
                .addFormDataPart("TeacherSum", "5")//参数
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduce"))
                .post(body_register)
                .build();
        // This log line signs with User_MyMD5, while the request itself uses Question_MD5.
        Log.e("AAA", "=====" + RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduce") + "?uid=" + UserId + "&timestamp=" + timestamp + "&TeacherSum=5&tk=" + User_MyMD5.MD5Encode(UserId + timestamp));
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    base_entity_oss = JSON.parseObject(response.body().string(), Find.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    //更多老师
    private void getFindAll() {
        long timestamp = System.currentTimeMillis();//获取时间戳
        OkHttpClient okHttpClient = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody body_register = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)//参数
                .addFormDataPart("timestamp", "" + timestamp)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();


        Log.e("AAA", "=====" + RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduceAll") + "?uid=" + UserId + "&timestamp=" + timestamp + "&TeacherSum=5&tk=" + User_MyMD5.MD5Encode(UserId + timestamp));
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduceAll"))
                .post(body_register)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    base_entity_oss_all = JSON.parseObject(response.body().string(), Find.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Dismisses any existing dialog before creating a new one, so at most one request dialog is
     * attached to the fragment at a time.
     */
    public void showRequestDialog(String text) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), text);
        mDialog.show();
    }

    /**
     * Dismisses the dialog but keeps the reference; showRequestDialog replaces it on the next
     * call.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 报名授课中的课程
     */
    private void signUpCourse(String course_id, int position) {
        // The position is saved before the request is sent, because the callback only receives the
        // reply, and case 6 needs the row index to mark it joined.
        selectedPosition = position;
        showRequestDialog("正在报名课程...");
        long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)//参数
                .addFormDataPart("timestamp", "" + timestamp)
                .addFormDataPart("CourseId", "" + course_id)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GoForAndroid")
                .post(requestBody)
                .build();
        Log.e("LoginActivity", "/Teacher/FDWCourse/GoForAndroid?uid=" + UserId
                + "&timestamp=" + timestamp
                + "&CourseId=" + course_id
                + "&tk=" + Question_MD5.MD5Encode(UserId + timestamp));
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String error = response.body().string();
                Log.e("LoginActivity", "error" + error);
                try {
                    see = JSON.parseObject(error, See.class);
                    handler.sendEmptyMessage(6);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 设置直播课程是否显示
     */
    public void setCourseVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden course section takes up no space above or below
        // the teacher list.
        if (isVisible) {
            ll_mylive_course.setVisibility(View.VISIBLE);
        } else {
            ll_mylive_course.setVisibility(View.GONE);
        }
    }


    //老师列表
    private class FindAdapter extends RecyclerView.Adapter<FindAdapter.MyHoder> {

        /**
         * The list passed in is list_all itself. Constructor bodies run after field initialisers,
         * so this assignment replaces the empty ArrayList declared below, and the handler's clear
         * and addAll calls on list_all become what this adapter shows.
         */
        public FindAdapter(List<Find.AppendDataBean.IntroduceBean> list, Context context) {
            this.list_bean = list;
            this.context = context;
        }

        public class MyHoder extends RecyclerView.ViewHolder {

            private CircleImageView user_head;
            private TextView tv_subject;
            private TextView tv_teacher_name;
            private TextView tv_time;
            private LinearLayout item_lin;

            public MyHoder(View itemView) {
                super(itemView);
                user_head = itemView.findViewById(R.id.user_head);
                tv_subject = itemView.findViewById(R.id.tv_subject);
                tv_teacher_name = itemView.findViewById(R.id.tv_teacher_name);
                tv_time = itemView.findViewById(R.id.tv_time);
                item_lin = itemView.findViewById(R.id.item_lin);
            }
        }

        /**
         * Its initial empty list is always overwritten by the constructor.
         */
        private List<Find.AppendDataBean.IntroduceBean> list_bean = new ArrayList<>();
        private Context context;

        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_layout, parent, false);
            return new MyHoder(view);
        }

        @Override
        public void onBindViewHolder(MyHoder holder, int position) {
            GlideUtil.GlideDisPlayImage(context, list_bean.get(position).getHead(), holder.user_head);
            holder.tv_subject.setText(list_bean.get(position).getUserDesc() + "  " + list_bean.get(position).getSchoolName());
            holder.tv_teacher_name.setText(list_bean.get(position).getUserName());
            // The explanation line is hidden only when the text equals the empty string. Any other
            // value, including text made only of spaces, keeps it visible.
            if ("".equals(list_bean.get(position).getUserExplain())) {
                holder.tv_time.setVisibility(View.GONE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);
            }
            holder.tv_time.setText(list_bean.get(position).getUserExplain());
            holder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the teacher detail screen with the teacher's user id, an isOtherIn
                    // flag of true and the head image URL. The position is the one captured when
                    // this row was bound.
                    startActivity(new Intent(getActivity(), V2TeacherInfoActivity.class)
                            .putExtra("id", list_bean.get(position).getUserId())
                            .putExtra("isOtherIn", true)
                            .putExtra("Head", list_bean.get(position).getHead()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_bean.size();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the views it bound; that is why the handler checks
        // tvAreaText for null.
        unbinder.unbind();
    }

    @OnClick(R.id.img_notice)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), NoticesActivity.class));
    }

    /**
     * Opens the notice screen with its title and content. When webUrl is the empty string, the
     * file URL is passed with a final argument of true; otherwise webUrl is passed with false. For
     * example, webUrl "" and fileUrl F give (F, true).
     */
    private void setNotice() {
        MyNoticeActivity.startMyNoticeActivity(
                getActivity(),
                base_entity_oss.getAppendData().getTeacherImportantNotice().getTitle(),
                base_entity_oss.getAppendData().getTeacherImportantNotice().getCon(),
                "".equals(base_entity_oss.getAppendData().getTeacherImportantNotice().getWebUrl()) ?
                        base_entity_oss.getAppendData().getTeacherImportantNotice().getFileUrl() :
                        base_entity_oss.getAppendData().getTeacherImportantNotice().getWebUrl(),
                "".equals(base_entity_oss.getAppendData().getTeacherImportantNotice().getWebUrl())
        );
    }

    //直播
    private class ClassCourseAdapter extends RecyclerView.Adapter<ClassCourseAdapter.MyHoder> {

        /**
         * Wraps list_course itself, in the same way FindAdapter wraps list_all, so code 3 and the
         * sign-up success path update this adapter by changing that list and notifying.
         */
        public ClassCourseAdapter(List<Course.AppendDataBean.ItemsBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        public class MyHoder extends RecyclerView.ViewHolder {
            private CircleImageView img_zhibo;
            private TextView tv_zhibo_state;
            private TextView tv_zhibo_name;
            private TextView tv_zhibo_time;
            private TextView tv_zhibo_teacher;
            private TextView tv_zhibo_people;
            private TextView tv_zhibo_type;
            private ImageView img_see;
            private LinearLayout all_lin;

            public MyHoder(View itemView) {
                super(itemView);
                img_zhibo = itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = itemView.findViewById(R.id.tv_zhibo_type);
                img_see = itemView.findViewById(R.id.img_see);
                all_lin = itemView.findViewById(R.id.all_lin);
            }
        }

        private List<Course.AppendDataBean.ItemsBean> list = new ArrayList<>();
        private Context context;

        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_zhibo_layout, parent, false);
            return new MyHoder(view);
        }

        @Override
        public void onBindViewHolder(MyHoder holder, final int position) {
            GlideUtil.GlideDisPlayImage(context, list.get(position).getTeacherHead(), holder.img_zhibo);
            // An isJoin of 0 shows the sign-up image, and any other value shows the watch image.
            // Case 6 sets isJoin to 1 after a successful sign-up, so the image switches on the
            // next bind.
            if (list.get(position).getIsJoin() == 0) {
                holder.img_see.setImageResource(R.drawable.img_fax_bm); //报名
            } else {
                holder.img_see.setImageResource(R.drawable.img_fax_qgk); //去看课
            }
            holder.tv_zhibo_name.setText(list.get(position).getCourseTitle() + "");
            holder.tv_zhibo_state.setText(list.get(position).getStatesName());
            holder.tv_zhibo_time.setText(list.get(position).getCourseDay() + " " + list.get(position).getCourseBeginTime() + "~" + list.get(position).getCourseEndTime());
            holder.tv_zhibo_teacher.setText(list.get(position).getTeacherName());
            holder.tv_zhibo_people.setText(list.get(position).getCourseUserCount() + "人");
            // The subject tag is hidden only for the exact empty string, using the same rule as
            // the teacher explanation line.
            if ("".equals(list.get(position).getSubjectName())) {
                holder.tv_zhibo_type.setVisibility(View.GONE);
            } else {
                holder.tv_zhibo_type.setVisibility(View.VISIBLE);
            }
            holder.tv_zhibo_type.setText(list.get(position).getSubjectName());
            //设置是否显示按钮
            if (list.get(position).getIsShowButton() == 1) {
                holder.img_see.setVisibility(View.VISIBLE);
            } else {
                holder.img_see.setVisibility(View.GONE);
            }
            //报名或看课
            holder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whichever image is shown, the tap goes through signUpCourse; the reply
                    // decides whether the player opens or the server's message is shown.
                    signUpCourse(list.get(position).getCourseId() + "", position);
                }
            });
            holder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentCourseDetail(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Reads the course id from list_course, the list the course adapter displays, so a position
     * from that adapter maps to the same course.
     */
    public void IntentCourseDetail(int position) {
        startActivity(new Intent(getActivity(), CourseDetailActivity.class)
                .putExtra("course_id", list_course.get(position).getCourseId() + ""));
    }
}
