/*
 * Lets the user pick a date and one of four day periods, then appends "date period" as a new entry
 * to the comma-joined "appointtimeList" string in the Cookie store, which
 * ListAppointmentTimeActivity reads. The date defaults to today and can be changed through a
 * TimeSelector bounded by today and getSevendate(21). The selector's result handler rewrites
 * appointtime and the on-screen label. The period buttons set appionttype and appionttypeString,
 * and setType highlights the chosen button. Saving writes the entry and finishes, while back
 * finishes without writing.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.feezu.liuli.timeselector.TimeSelector;

public class ListAppointmentTimeAddActivity extends AppCompatActivity {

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
    @BindView(R.id.rl_new_time_1)
    RelativeLayout rlNewTime1;
    @BindView(R.id.tv_new_time_1)
    TextView tvNewTime1;
    @BindView(R.id.rl_new_time_2)
    RelativeLayout rlNewTime2;
    @BindView(R.id.tv_new_time_2)
    TextView tvNewTime2;
    @BindView(R.id.rl_new_time_3)
    RelativeLayout rlNewTime3;
    @BindView(R.id.tv_new_time_3)
    TextView tvNewTime3;
    @BindView(R.id.rl_new_time_4)
    RelativeLayout rlNewTime4;
    @BindView(R.id.tv_new_time_4)
    TextView tvNewTime4;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private TimeSelector timeSelector;
    private Cookie cookie;
    /**
     * Starts as yyyy-MM-dd and becomes the year-month-day label form after a date is picked.
     */
    public String mydate;

    /**
     * Date part of the entry that is saved; it is set in onCreate and replaced by each selector
     * result.
     */
    String appointtime = "";
    /**
     * The index and its label start on the first period and must change together, as each click
     * case in onViewClicked does.
     */
    int appionttype = 0;
    String appionttypeString = "全天";
    /**
     * Zero-padded two-digit month and day, plus the year, kept apart from the saved entry, which
     * uses unpadded numbers.
     */
    public String MonthStr, DayStr, YearStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_appointment_time_add);
        ButterKnife.bind(this);
        cookie = new Cookie(this);

        name.setText("新建预约时间");
        name.setVisibility(View.VISIBLE);
        tvAdd.setText("保存");
        tvAdd.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.GONE);

        // 默认显示当前时间
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1; month and day are not zero-padded here.
        String curTime = cal.get(Calendar.YEAR) + "年"
                + (cal.get(Calendar.MONTH) + 1) + "月"
                + cal.get(Calendar.DAY_OF_MONTH) + "日";
        tvTime.setText(curTime);

        appointtime = curTime;

        // The yyyy-MM-dd form of today is used as the selector's lower bound.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String format2 = format.format(new Date());

        mydate = format2;

        // Time's month is also zero-based; single digits get a leading zero, so 3 becomes "03"
        // while 12 stays "12".
        Time time = new Time("GMT+8");
        time.setToNow(); // 取得系统时间
        int day = time.monthDay;
        int month = time.month + 1;
        int year = time.year;
        if (month > 9) {
            MonthStr = "" + month;
        } else {
            MonthStr = "0" + month;
        }
        if (day > 9) {
            DayStr = "" + day;
        } else {
            DayStr = "0" + day;
        }
        YearStr = year + "";

        // 时间选择器
        timeSelector = new TimeSelector(this,
                new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Expects "year-month-day hour:minute": splitting on "-" gives three
                        // parts, and the third is split on the space to isolate the day. For month
                        // 3 and day 7 this yields MonthStr "03", DayStr "07" and a label ending in
                        // 3月7日.
                        String[] tmpstr = time.split("-");
                        YearStr = Integer.parseInt(tmpstr[0]) + "";

                        String tmptmpstr = tmpstr[2];
                        String[] tmptmps = tmptmpstr.split(" ");
                        if (Integer.parseInt(tmpstr[1]) > 9) {
                            MonthStr = Integer.parseInt(tmpstr[1]) + "";
                        } else {
                            MonthStr = "0" + Integer.parseInt(tmpstr[1]);
                        }

                        if (Integer.parseInt(tmptmps[0]) > 9) {
                            DayStr = Integer.parseInt(tmptmps[0]) + "";
                        } else {
                            DayStr = "0" + Integer.parseInt(tmptmps[0]);
                        }
                        mydate = YearStr + "年"
                                + Integer.parseInt(tmpstr[1]) + "月"
                                + Integer.parseInt(tmptmps[0]) + "日";
                        appointtime = mydate;
                        tvTime.setText(mydate);
                    }
                }, format2 + " 00:00", getSevendate(21));
        timeSelector.setIsLoop(false);
    }

    //返回 j-1 天后的日期字符串，传入值为计算天数
    public static String getSevendate(int j) {
        // Each pass overwrites lastdate, so only the last pass, with i = j - 1, counts. The result
        // is the current year, the 1-based month and the day of the month plus j - 1, followed by
        // " 00:00". On the 5th, j = 21 gives day 25; for j of 0 or less the loop never runs, and
        // the initial empty string is returned.
        String lastdate = new String();
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 0; i < j; i++) {
            lastdate = String.valueOf(cal.get(Calendar.YEAR)) + "-"
                    + String.valueOf(cal.get(Calendar.MONTH) + 1) + "-"
                    + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)+i) + " 00:00";
        }
        return lastdate;
    }

    /**
     * 从外界跳到本界面
     */
    public static void startListAppointmentTimeAddActivity(Context context) {
        Intent in = new Intent(context, ListAppointmentTimeAddActivity.class);
        context.startActivity(in);
    }

    @OnClick({R.id.img_back, R.id.tv_add, R.id.rl_new_time, R.id.rl_new_time_1,
            R.id.rl_new_time_2, R.id.rl_new_time_3, R.id.rl_new_time_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add:
                // The new entry is the date, a space and the period label. It is stored alone when
                // the list is empty; otherwise it is added after a comma, e.g. "A" becomes
                // "A,<date> <period>".
                String tmpListString = cookie.getShare().getString("appointtimeList", "");
                String tempString = "";
                if ("".equals(tmpListString)) {
                    tempString = appointtime + " " + appionttypeString;
                } else {
                    tempString = tmpListString + "," + appointtime + " " + appionttypeString;
                }
                Log.e("AAA", "tempString" + tempString);
                cookie.set("appointtimeList", tempString);
                // Finishing returns to the list screen, whose onResume reloads the updated string.
                finish();
                break;
            case R.id.rl_new_time:
                timeSelector.show();
                break;
            case R.id.rl_new_time_1:
                // Each period case sets the index, repaints the four buttons, then sets the
                // matching label that is saved with the entry.
                appionttype = 0;
                setType(appionttype);
                appionttypeString = "全天";
                break;
            case R.id.rl_new_time_2:
                appionttype = 1;
                setType(appionttype);
                appionttypeString = "上午";
                break;
            case R.id.rl_new_time_3:
                appionttype = 2;
                setType(appionttype);
                appionttypeString = "下午";
                break;
            case R.id.rl_new_time_4:
                appionttype = 3;
                setType(appionttype);
                appionttypeString = "晚上";
                break;
        }
    }

    private void setType(int appionttype) {
        // Every button is reset to the unselected colour and background before one is highlighted;
        // a value outside 0 to 3 leaves none highlighted.
        tvNewTime1.setTextColor(getResources().getColor(R.color.text_color));
        tvNewTime2.setTextColor(getResources().getColor(R.color.text_color));
        tvNewTime3.setTextColor(getResources().getColor(R.color.text_color));
        tvNewTime4.setTextColor(getResources().getColor(R.color.text_color));

        rlNewTime1.setBackgroundResource(R.drawable.img_zhif_xiankl);
        rlNewTime2.setBackgroundResource(R.drawable.img_zhif_xiankl);
        rlNewTime3.setBackgroundResource(R.drawable.img_zhif_xiankl);
        rlNewTime4.setBackgroundResource(R.drawable.img_zhif_xiankl);

        if (appionttype == 0) {
            tvNewTime1.setTextColor(getResources().getColor(R.color.black));
            rlNewTime1.setBackgroundResource(R.drawable.img_zhif_xiankhei);
        } else if (appionttype == 1) {
            tvNewTime2.setTextColor(getResources().getColor(R.color.black));
            rlNewTime2.setBackgroundResource(R.drawable.img_zhif_xiankhei);
        } else if (appionttype == 2) {
            tvNewTime3.setTextColor(getResources().getColor(R.color.black));
            rlNewTime3.setBackgroundResource(R.drawable.img_zhif_xiankhei);
        } else if (appionttype == 3) {
            tvNewTime4.setTextColor(getResources().getColor(R.color.black));
            rlNewTime4.setBackgroundResource(R.drawable.img_zhif_xiankhei);
        }
    }
}
