/*
 * Builds a discovery screen for a teacher app: an image banner, a short list of featured teachers,
 * one recommended live course, and a notice icon whose image reflects whether unread news exists.
 * Each loader posts a signed form to the server on an OkHttp background thread, parses the JSON
 * into a shared field, and sends a numbered message to a Handler. That Handler then updates views
 * and adapters on the thread that created the fragment. The fragment loads teachers and courses
 * when its view is created and refreshes the notice icon on every resume. Signing up from a course
 * row opens a live page when the server returns an h5 mode.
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
import android.support.v7.widget.OrientationHelper;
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
import com.bumptech.glide.Glide;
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
import com.garlaria.question.question_teacher.v3.WebViewNoticeActivity;
import com.garlaria.question.question_teacher.v3.course.Course;
import com.garlaria.question.question_teacher.v3.course.CourseDetailActivity;
import com.garlaria.question.question_teacher.v3.course.MoreCourseActivity;
import com.garlaria.question.question_teacher.v3.course.See;
import com.garlaria.question.question_teacher.v3.course.TV_Activity;
import com.garlaria.question.question_teacher.v3.notice.NoticesActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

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
 * Also acts as the banner's click listener, so taps on slides arrive in OnBannerClick with the
 * slide index.
 */
public class V3FindFragment extends Fragment implements OnBannerListener{
    private Banner banner;
    private RecyclerView rcl_list;
    /**
     * The same list object is handed to FindAdapter, so clearing and refilling it here followed by
     * notifyDataSetChanged is what refreshes the teacher rows.
     */
    private List<Find.AppendDataBean.IntroduceBean> list_all = new ArrayList<>();
    private FindAdapter findAdapter = null;
    private ClassCourseAdapter classCourseAdapter = null;
    private List<Course.AppendDataBean.ItemsBean> list_course = new ArrayList<>();
    /**
     * Written by the getFind callback on a network thread and read later by Handler case 1 and
     * setNotice; the message is sent only after the assignment, so the handler always sees the
     * parsed value.
     */
    private Find base_entity_oss;
    /**
     * Filled by getFindAll's callback and consumed only by Handler case 2.
     */
    private Find base_entity_oss_all;
    private Course course;
    private MyScrollView my;
    private Cookie cookie;
    private See see;
    /**
     * Row index of the course being signed up, set by signUpCourse so Handler case 6 can mark that
     * row as joined once the server confirms.
     */
    private int selectedPosition=0;
    private Dialog mDialog = null;
    /**
     * Result of the HasNewsV2 call, read by Handler case 5 to choose the notice icon image.
     */
    private NewsHasNewsV2 baseEntry;
    @ViewInject(R.id.tv_find_all_course)
    private TextView tv_find_all_course;
    @ViewInject(R.id.tv_find_all)
    private TextView tv_find_all;
    @ViewInject(R.id.rl_mylive_course)
    private RelativeLayout rl_mylive_course;
    @ViewInject(R.id.ll_mylive_course)
    private LinearLayout ll_mylive_course;
    @ViewInject(R.id.rcl_list_order)
    private RecyclerView rcl_list_order;
    @BindView(R.id.tv_area_text)
    TextView tvAreaText;
    @ViewInject(R.id.img_notice)
    ImageView img_notice;
    Unbinder unbinder;
    /**
     * The no-argument Handler attaches to the Looper of the constructing thread, which lets OkHttp
     * callbacks hand results over to it so views are touched only there.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Codes: 0 network or parse failure, 1 featured teachers, 2 full teacher list, 3
            // courses, 4 course parse failure, 5 news flag, 6 sign-up result.
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(getActivity(), "服务器繁忙！请稍后再试");
                    break;
                case 1:
                    // The response may arrive after onDestroyView; without a view the adapter and
                    // banner updates below would act on detached widgets, so the message is
                    // dropped.
                    if (getView() == null) {
                        break;
                    }
                    // A result type of 0 means success; any other value shows the server's own
                    // message text instead of updating the screen.
                    if (base_entity_oss.getResultType() == 0) {
                        Log.e("AAA","getResultType == 0 ");
                        showBanner(base_entity_oss.getAppendData().getBanners());
                        list_all.clear();
                        list_all.addAll(base_entity_oss.getAppendData().getIntroduce());
                        findAdapter.notifyDataSetChanged();
                        my.setVisibility(View.VISIBLE);
                        tvAreaText.setText(base_entity_oss.getAppendData().getAreaText());
                        // The icon is shown only when ImgShow equals 1; otherwise it keeps
                        // whatever visibility the layout gives it.
                        if (base_entity_oss.getAppendData().getTeacherImportantNotice().getImgShow() == 1) {
                            img_notice.setVisibility(View.VISIBLE);
                            // Opens the important notice at most once per notice id: with a stored
                            // id of 0 and a server id of 12, the id 12 is saved and the notice
                            // opens; the next load with id 12 skips it, and a new id 13 opens
                            // again.
                            if (base_entity_oss.getAppendData().getTeacherImportantNotice().getHasNotice() != 0 &&
                                    base_entity_oss.getAppendData().getTeacherImportantNotice().getId() != cookie.
                                            getShare().getInt("hasNoticeId", 0)) {
                                cookie.set("hasNoticeId", base_entity_oss.getAppendData().
                                        getTeacherImportantNotice().getId());
                                setNotice();
                            }
                        }
                    } else {
                        Log.e("AAA","MySelfToast");
                        MySelfToast.showMsg(getActivity(), base_entity_oss.getMessage());
                    }
                    break;
                // Replaces the featured teachers with the full list, then scrolls the outer view
                // to y=10 so the user sees the refreshed content.
                case 2:
                    if (base_entity_oss_all.getResultType() == 0) {
                        list_all.clear();
                        list_all.addAll(base_entity_oss_all.getAppendData().getIntroduce());
                        findAdapter.notifyDataSetChanged();
                        my.setVisibility(View.VISIBLE);
                        // Uses smoothScrollTo, so the view scrolls with animation rather than
                        // jumping.
                        my.smoothScrollTo(0, 10);
                        tvAreaText.setText(base_entity_oss.getAppendData().getAreaText());
                    } else {
                        MySelfToast.showMsg(getActivity(), base_entity_oss_all.getMessage());
                    }
                    break;
                // Only the first course returned is kept, so the recommended section shows at most
                // one row; an empty or null item list, or a failed result, hides the whole
                // section.
                case 3:
                    if (course.getResultType() == 0) {
                        list_course.clear();
                        // Checks for null first so a response with no Items field hides the
                        // section instead of throwing.
                        if (course.getAppendData().getItems() != null && course.getAppendData().
                                getItems().size() > 0) {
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
                case 4:
                    setCourseVisible(false);
                    break;
                // The response body could not be parsed as a Course, so the section is hidden
                // rather than left with stale data.
                case 5:
                    if (baseEntry.getResultType() == 0) {
                        if (baseEntry.getAppendData().getSysNews() == 0) {
                            img_notice.setImageResource(R.drawable.img_sy_btn_zytz);
                        } else {
                            img_notice.setImageResource(R.drawable.img_sy_btn_zytz2);
                        }
                    }
                    break;
                // The whole branch sits in a try so that a missing field in the sign-up response
                // shows a generic failure toast instead of crashing the UI thread.
                case 6:
                    try {
                        closeDialog();
                        if (see.getResultType() == 0) {
                            // Marks the tapped row as joined so its button switches to the joined
                            // image on rebind; a position of -1 skips this.
                            if(-1!=selectedPosition) {
                                list_course.get(selectedPosition).setIsJoin(1);
                                classCourseAdapter.notifyDataSetChanged();
                            }
                            Intent intent = new Intent(getActivity(), TV_Activity.class);
                            // In either service branch, only h5 mode opens TV_Activity with the H5
                            // URL as the "Url" extra; any other mode shows a toast and opens
                            // nothing.
                            if ("xuedianyun".equals(see.getAppendData().getService())) {
                                if ("h5".equals(see.getAppendData().getMode())) {
                                    String Url = see.getAppendData().getH5Url();
                                    Log.e("Url","error:"+Url);
                                    intent.putExtra("Url", Url);
                                    startActivity(intent);
                                } else {
                                    MySelfToast.showMsg(getActivity(), "安卓端直播平台已关闭");
                                }
                            } else {
                                if ("h5".equals(see.getAppendData().getMode())) {
                                    String Url = see.getAppendData().getH5Url();
                                    Log.e("Url","error:"+Url);
                                    intent.putExtra("Url", Url);
                                    startActivity(intent);
                                } else {
                                    MySelfToast.showMsg(getActivity(), "安卓端直播平台已关闭");
                                }
                            }
                        } else {
                            // On a rejected sign-up the course list is reloaded so the row
                            // reflects the server's current state, and the server message is
                            // shown.
                            find_Course();
                            MySelfToast.showMsg(getActivity(), see.getMessage());
                        }
                    } catch (Exception e) {
                        MySelfToast.showMsg(getActivity(), "数据加载失败，请退出后重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Wires views, starts the teacher and course requests, and sets up both lists; network results
     * are processed by the Handler only after this method returns, so the adapters created below
     * already exist when data arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_find_layout, null);
        // Fills the @ViewInject fields from the inflated view; every click listener set below
        // relies on these being non-null.
        ViewUtils.inject(this, view);
        rcl_list = (RecyclerView) view.findViewById(R.id.rcl_list);
        // The list sits inside MyScrollView, so its own nested scrolling is turned off and the
        // outer view handles all scrolling.
        rcl_list.setNestedScrollingEnabled(false);
        banner = (Banner) view.findViewById(R.id.banner);
        my = (MyScrollView) view.findViewById(R.id.my);
        cookie = new Cookie(getActivity());
        // Both requests rely on cookie, which must be created on the line above before either is
        // sent.
        getFind();
        find_Course();
        /************教师列表*****************/
        LinearLayoutManager manager= new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcl_list.setLayoutManager(manager);
        manager.setOrientation(OrientationHelper.VERTICAL);
        // getActivity is passed as the Glide context, so image loading is tied to the hosting
        // activity.
        findAdapter = new FindAdapter(list_all,getActivity());
        rcl_list.setAdapter(findAdapter);
        /**************推荐课程************/
        LinearLayoutManager manager2= new LinearLayoutManager(getActivity());
        rcl_list_order.setLayoutManager(manager2);
        manager2.setOrientation(OrientationHelper.VERTICAL);
        classCourseAdapter = new ClassCourseAdapter(list_course,getActivity());
        rcl_list_order.setAdapter(classCourseAdapter);
        /*************我的直播课**************/
        rl_mylive_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MoreCourseActivity.class));
            }
        });
        /**************查看全部课程************/
        tv_find_all_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MoreCourseActivity.class));
            }
        });
        /**************查看全部教师************/
        tv_find_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FindAllTeacherActivity.class));
            }
        });
        // Binds the ButterKnife fields and the @OnClick handler for the notice icon; the Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Refreshes the notice icon every time the fragment returns to the foreground, not only when
     * the view is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();

    }

    /**
     * Asks the server whether system news exists and reports the result through message 5, or
     * through message 0 on any failure.
     */
    private void getData() {
        cookie = Cookie.getInstance(getContext());
        long msg_time= System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid=cookie.getShare().getString("UserId", "");
        // Each request is signed by sending tk as the MD5 of uid followed by the millisecond
        // timestamp; for uid "42" and time 1000 that is the MD5 of "421000", so the server can
        // recompute it from the two other fields.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", msg_time+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+msg_time))
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie)+"/Teacher/News/HasNewsV2")
                .post(body)
                .build();
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(cookie)+"/Teacher/News/HasNewsV2?uid="+uid+
                "&timestamp="+msg_time+
                "&tk="+Question_MD5.MD5Encode(uid+msg_time));
        // Runs asynchronously; both callbacks execute on an OkHttp thread, which is why they only
        // store results and send a message.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the body or parsing the JSON can throw, and either failure is
                    // reported through message 0 like a network error.
                    baseEntry = JSON.parseObject(response.body().string(), NewsHasNewsV2.class);
                    handler.sendEmptyMessage(5);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /*****************网络获取数据*******************/
    private void find_Course() {
        // Loads the course list with IsToDay set to "2" and hands the result to Handler case 3, or
        // case 4 if parsing fails.
        long msg_time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid=cookie.getShare().getString("UserId", "");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart("timestamp", msg_time+"");
        builder.addFormDataPart("IsToDay", "2");
        builder.addFormDataPart("tk", Question_MD5.MD5Encode(uid+msg_time));
        RequestBody body =builder.build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie)+"/Teacher/FDWCourse/GetListForAndroid")
                .post(body)
                .build();
        // A network failure here shows the generic busy toast (message 0) and leaves the course
        // section in its current state.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the try, so an IOException while reading propagates out
                // of onResponse instead of sending message 4.
                String error = response.body().string();
                Log.e("TAG", "执行333"+error);
                try {
                    // Any exception from JSON parsing sends message 4, which hides the course
                    // section.
                    course = JSON.parseObject(error, Course.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }


    /*****************网络获取数据*******************/
    private void getFind() {
        // Loads the featured teachers, banners, area text and important-notice data in one
        // request, asking for 5 teachers through the TeacherSum field.
        long msg_time= System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid=cookie.getShare().getString("UserId", "");

        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", msg_time+"")
                .addFormDataPart("TeacherSum", "5")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+msg_time))
                .build();
        Request request = new Request.Builder().url(RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduce"))
                .post(body)
                .build();
        Log.e("AAA","====="+RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduce")+
                "?uid="+uid
                +"&timestamp="+msg_time+
                "&TeacherSum=5"+
                "&tk="+User_MyMD5.MD5Encode(uid+msg_time));
        // Success stores the parsed Find object and sends message 1; network or parse errors send
        // message 0.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    base_entity_oss= JSON.parseObject(response.body().string(),Find.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /*****************网络获取数据*******************/
    private void getFindAll() {
        // Requests the full teacher list from the same service without a TeacherSum field and
        // routes it through message 2.
        long msg_time= System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid=cookie.getShare().getString("UserId", "");

        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", msg_time+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+msg_time))
                .build();
        Log.e("AAA","====="+RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduceAll")+
                "?uid="+uid
                +"&timestamp="+msg_time+
                "&TeacherSum=5"+
                "&tk="+User_MyMD5.MD5Encode(uid+msg_time));

        Request request = new Request.Builder().url(RequestUrl.getUri(cookie, "/Common/GetTeacherIntroduceAll"))
                .post(body)
                .build();
        // Mirrors getFind's callback, but stores into base_entity_oss_all so the featured data in
        // base_entity_oss stays unchanged.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    base_entity_oss_all= JSON.parseObject(response.body().string(),Find.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /********************列表adapter************************************/
    private class FindAdapter extends RecyclerView.Adapter<FindAdapter.MyHoder> {
        /**
         * Holds the list reference it was given, so it always shows whatever the fragment has
         * placed in list_all.
         */
        private List<Find.AppendDataBean.IntroduceBean> list_bean = new ArrayList<>();
        private Context context;

        /**
         * The context passed here is used only for image loading; inflation uses the fragment's
         * activity.
         */
        public FindAdapter(List<Find.AppendDataBean.IntroduceBean> list_bean,Context context) {
            this.list_bean = list_bean;
            this.context = context;
        }

        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_layout, parent, false);
            return new MyHoder(view);
        }

        /**
         * Fills a teacher row and makes the whole row open the teacher's profile page.
         */
        @Override
        public void onBindViewHolder(MyHoder holder, final int position) {
            GlideUtil.GlideDisPlayImage(context,list_bean.get(position).getHead(),holder.user_head);
            holder.tv_subject.setText(list_bean.get(position).getUserDesc()+"  "+list_bean.get(position).getSchoolName());
            holder.tv_teacher_name.setText(list_bean.get(position).getUserName());
            // An empty explanation string hides the line entirely, while any other value,
            // including null, keeps it visible.
            if ("".equals(list_bean.get(position).getUserExplain())) {
                holder.tv_time.setVisibility(View.GONE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);
            }
            holder.tv_time.setText(list_bean.get(position).getUserExplain());
            // The listener captures position at bind time, so it reads the bean at that index when
            // tapped; it passes the user id, the head image, and isOtherIn=true.
            holder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), V2TeacherInfoActivity.class).
                            putExtra("id", list_bean.get(position).getUserId()).putExtra("isOtherIn", true).
                            putExtra("Head", list_bean.get(position).getHead()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_bean.size();
        }

        public class MyHoder extends RecyclerView.ViewHolder {
            private CircleImageView user_head;
            private TextView tv_subject, tv_teacher_name, tv_time;
            private LinearLayout item_lin;

            public MyHoder(View itemView) {
                super(itemView);
                user_head = (CircleImageView) itemView.findViewById(R.id.user_head);
                tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
                tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                item_lin = (LinearLayout) itemView.findViewById(R.id.item_lin);
            }
        }
    }

    /*****************直播课程的列表***********/
    private class ClassCourseAdapter extends RecyclerView.Adapter<ClassCourseAdapter.MyHoder> {
        /**
         * Shares the list_course object with the fragment, so Handler cases 3 and 6 change what
         * this adapter shows.
         */
        private List<Course.AppendDataBean.ItemsBean> list=new ArrayList<>();
        private Context context;

        public ClassCourseAdapter(List<Course.AppendDataBean.ItemsBean> list,Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.item_zhibo_layout,parent,false);
            return new MyHoder(view);
        }

        /**
         * Binds one course row: the button image depends on IsJoin, the button's visibility
         * depends on IsShowButton, and tapping the button or the row starts different actions.
         */
        @Override
        public void onBindViewHolder(MyHoder holder, final int position) {
            GlideUtil.GlideDisPlayImage(context,list.get(position).getTeacherHead(),holder.img_zhibo);
            // IsJoin 0 shows the sign-up image; any other value shows the joined image, which
            // Handler case 6 triggers by setting IsJoin to 1.
            if (list.get(position).getIsJoin()==0) {
                holder.img_see.setImageResource(R.drawable.img_fax_bm);
            } else {
                holder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            holder.tv_zhibo_name.setText(""+list.get(position).getCourseTitle());
            holder.tv_zhibo_state.setText(list.get(position).getStatesName());
            holder.tv_zhibo_time.setText(list.get(position).getCourseDay()+" "
                    +list.get(position).getCourseBeginTime()+"~"+list.get(position).getCourseEndTime());
            holder.tv_zhibo_teacher.setText(list.get(position).getTeacherName());
            holder.tv_zhibo_people.setText(list.get(position).getCourseUserCount()+"人");
            if ("".equals(list.get(position).getSubjectName())) {
                holder.tv_zhibo_type.setVisibility(View.GONE);
            } else {
                holder.tv_zhibo_type.setVisibility(View.VISIBLE);
            }
            holder.tv_zhibo_type.setText(list.get(position).getSubjectName());
            // The sign-up button appears only when IsShowButton equals 1.
            if (list.get(position).getIsShowButton()==1) {
                holder.img_see.setVisibility(View.VISIBLE);
            } else {
                holder.img_see.setVisibility(View.GONE);
            }
            // Tapping the button sends the course id as a string together with the row index,
            // which signUpCourse stores for Handler case 6.
            holder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signUpCourse(""+list.get(position).getCourseId(),position);
                }
            });
            // Tapping elsewhere on the row opens the course detail page for the same position.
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
        public class MyHoder extends RecyclerView.ViewHolder {
            private CircleImageView img_zhibo;
            private TextView tv_zhibo_state,tv_zhibo_name,tv_zhibo_time,tv_zhibo_teacher,tv_zhibo_people,tv_zhibo_type;
            private ImageView img_see;
            private LinearLayout all_lin;
            public MyHoder(View itemView) {
                super(itemView);
                img_zhibo = (CircleImageView) itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = (TextView) itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = (TextView) itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = (TextView) itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = (TextView) itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = (TextView) itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = (TextView) itemView.findViewById(R.id.tv_zhibo_type);
                img_see = (ImageView) itemView.findViewById(R.id.img_see);
                all_lin = (LinearLayout) itemView.findViewById(R.id.all_lin);
            }
        }
    }

    /**
     * Any dialog that is still open is dismissed first, so only one progress dialog exists at a
     * time.
     */
    public void showRequestDialog(String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog =  DialogFactory.creatRequestDialog(getActivity() , msg);
        mDialog.show();
    }

    /**
     * Dismisses the dialog only while it is showing and keeps the reference, so calling it
     * repeatedly, or before any dialog was created, has no effect.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Posts a sign-up for one course and shows a progress dialog, which Handler case 6 closes when
     * the response is handled.
     */
    private void signUpCourse(String coursId,int position) {
        // Must be stored before the request is sent, because Handler case 6 reads it later to
        // update the matching row.
        selectedPosition=position;
        showRequestDialog("正在报名课程...");
        long msg_time= System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid=cookie.getShare().getString("UserId", "");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", msg_time+"")
                .addFormDataPart("CourseId", ""+coursId)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+msg_time))
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie)+"/Teacher/FDWCourse/GoForAndroid")
                .post(body)
                .build();
        Log.e("LoginActivity","/Teacher/FDWCourse/GoForAndroid?uid="+uid+
                "&timestamp="+msg_time+
                "&CourseId="+coursId+
                "&tk="+Question_MD5.MD5Encode(uid+msg_time));
        // A network failure sends message 0, which shows a toast but does not call closeDialog, so
        // the progress dialog stays until another path dismisses it.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String error = response.body().string();
                Log.e("LoginActivity","error"+error);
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
     * Banner image loader that casts each entry to a String URL and loads it with Glide.
     */
    private class ImgGithub extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).into(imageView);
        }
    }

    /**
     * Index of the banner slide that opens a web page, found by showBanner; it starts at -1, which
     * matches no slide.
     */
    int getTP = -1;
    String banner_url = "";
    String banner_title = "";

    /**
     * Builds parallel lists of image URLs and titles, then configures and starts the banner with a
     * 3000 ms autoplay delay.
     */
    public void showBanner(List<Find.AppendDataBean.BannersBean> list_banner) {
        List<String> list_url = new ArrayList<>();
        List<String> list_title=new ArrayList<>();
        for (int i = 0; i < list_banner.size(); i++) {
            list_url.add(list_banner.get(i).getImgUrl());
            list_title.add(list_banner.get(i).getTitle());
            // When several banners carry this title, the last one wins; when none does, getTP,
            // banner_url and banner_title keep their earlier values.
            if ("投票".equals(list_banner.get(i).getTitle())) {
                getTP = i;
                banner_url = list_banner.get(i).getUrls();
                banner_title = list_banner.get(i).getTitle();
            }
        }
        // Style 1 and indicator gravity 7 are passed as raw constants to the banner library.
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImgGithub());
        banner.setImages(list_url);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(7).setOnBannerListener(this).start();
    }

    /**
     * Only a tap on the slide recorded in getTP does anything; every other slide is just logged.
     */
    @Override
    public void OnBannerClick(int position) {
        Log.i("tag", "你点了第" + position + "张轮播图");
        // For example, if the matching banner was third, getTP is 2, and only a tap at position 2
        // opens the web page with the stored URL and title.
        if(getTP==position) {
            WebViewNoticeActivity.startWebViewNoticeActivity(getActivity(),banner_url,banner_title);
        }
    }
    /**
     * Shows or hides the whole recommended-course block, including its header and its list.
     */
    public void setCourseVisible(boolean flag) {
        if (flag) {
            ll_mylive_course.setVisibility(View.VISIBLE);
        } else {
            ll_mylive_course.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any open progress dialog so it does not outlive the view, and releases the
     * ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeDialog();
        unbinder.unbind();
    }

    /**
     * ButterKnife binding, active only after bind runs in onCreateView.
     */
    @OnClick(R.id.img_notice)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), NoticesActivity.class));
    }

    /**
     * Opens the important notice using the title and content; when WebUrl is an empty string it
     * passes FileUrl with a true flag, otherwise it passes WebUrl with a false flag.
     */
    private void setNotice() {
        MyNoticeActivity.startMyNoticeActivity(getActivity(),
                base_entity_oss.getAppendData().getTeacherImportantNotice().getTitle(),
                base_entity_oss.getAppendData().getTeacherImportantNotice().getCon(),
                "".equals(base_entity_oss.getAppendData().getTeacherImportantNotice().getWebUrl()) ?
                        base_entity_oss.getAppendData().getTeacherImportantNotice().getFileUrl() :
                        base_entity_oss.getAppendData().getTeacherImportantNotice().getWebUrl(),
                "".equals(base_entity_oss.getAppendData().getTeacherImportantNotice().getWebUrl()));
    }
    /**
     * Opens the detail page and passes the course id as a string in the "course_id" extra.
     */
    public void IntentCourseDetail(int position){
     startActivity(new Intent(getActivity(),CourseDetailActivity.class)
     .putExtra("course_id",""+list_course.get(position).getCourseId()));


    }
}
