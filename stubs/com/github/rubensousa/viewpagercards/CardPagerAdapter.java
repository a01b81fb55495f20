// Stand-in for the viewpagercards sample adapter, fitted to the app's pending appointments: one card per
// AppointmentAppointmentHandleData item, built in code as a column of TextViews with the item's fields, and
// its two actions: 接受 opens the app's screen that offers the meeting times (AcceptAppointment), 拒绝 refuses
// the booking (CancelAppointment) and sends "UpDataStudentSubscribeActivity" so the bookings screen reloads.
package com.github.rubensousa.viewpagercards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.entity.AppointmentAppointmentHandleData;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.v2018.ListAppointmentTimeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CardPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<AppointmentAppointmentHandleData.AppendDataBean.ItemsBean> items = new ArrayList<>();

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    public void addCardItem(AppointmentAppointmentHandleData.AppendDataBean.ItemsBean item) {
        items.add(item);
    }

    public void clearCardItem() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every card after notifyDataSetChanged, for example
        // after clearCardItem and new addCardItem calls, whereas PagerAdapter's default,
        // POSITION_UNCHANGED, would keep the old cards on screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AppointmentAppointmentHandleData.AppendDataBean.ItemsBean item = items.get(position);
        LinearLayout card = (LinearLayout) buildCard(context, item.getThemeTitle(), item.getStudentName(),
                item.getPeriodText(), item.getSchoolName(), item.getAppointTime(), item.getQuestion());
        LinearLayout actions = new LinearLayout(context);
        Button accept = new Button(context);
        accept.setText("接受");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListAppointmentTimeActivity.startListAppointmentTimeActivity(context, "" + item.getAppointId());
            }
        });
        Button refuse = new Button(context);
        refuse.setText("拒绝");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse(item.getAppointId());
            }
        });
        actions.addView(accept, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.addView(refuse, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(actions);
        container.addView(card);
        return card;
    }

    /** Refuses the booking; on success the bookings screen is told to reload, else the server's message shows. */
    private void refuse(int appointId) {
        String timestamp = System.currentTimeMillis() + "";
        String uid = new Cookie(context).getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("id", appointId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(RequestUrl.AppointmentCancelAppointment).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        show("网络错误，请稍后重试");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        BaseEntry reply = JSON.parseObject(response.body().string(), BaseEntry.class);
                        if (reply.getResultType() == 0) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    context.sendBroadcast(new Intent("UpDataStudentSubscribeActivity"));
                                }
                            });
                        } else {
                            show(reply.getMessage());
                        }
                    }

                    private void show(final String message) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** A white rounded card: the theme title in bold, then student, grade and school, time and question. */
    static View buildCard(Context context, String theme, String student, String period, String school,
                          String time, String question) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        background.setStroke((int) density, Color.LTGRAY);
        card.setBackground(background);
        TextView title = line(card, theme);
        title.setTextSize(18);
        title.getPaint().setFakeBoldText(true);
        line(card, "学生：" + text(student));
        line(card, text(period) + " " + text(school));
        line(card, "时间：" + text(time));
        line(card, "问题：" + text(question));
        return card;
    }

    private static TextView line(LinearLayout card, String value) {
        TextView view = new TextView(card.getContext());
        view.setTextColor(Color.DKGRAY);
        view.setText(value);
        card.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
