/*
 * Builds the duty-history index, one row per month from the current month back to the month the
 * server reports as the first duty day. onCreate calls GetFirstDay, which posts a signed request
 * on an OkHttp thread and hands the parsed BaseEntry to the handler. The handler splits the
 * returned date into serviceYear and serviceMonth. It then calls getYearResult, which fills
 * dateForThises newest first through getMonth, and installs ArrayClassAdapter. Tapping a row opens
 * ArrayClassHis_MonthActivity with that row's year and month.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 查看值班历史的接口
 */
public class ArrayClassHistoryActivity extends BaseActivity {
    private ImageView img_back;
    private ListView lv_class_data;
    private TextView name;
    private Cookie cookie;
    private BaseEntry baseEntry;

    /**
     * Ordered from the newest month to the oldest. List positions match adapter positions and
     * click indices.
     */
    private List<DateForThis> dateForThises = new ArrayList<>();
    private Calendar now;
    /**
     * The year and month of the first duty day, parsed from the server reply.
     */
    private int serviceYear, serviceMonth;
    /**
     * Walk cursors that start at today's year and month and step backwards as rows are added.
     */
    private int tempyear, tempmonth;
    /**
     * The lowest month getMonth will reach in the current tempyear: 1 for a later year,
     * serviceMonth for the first year.
     */
    private int tempServiceMonth = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_array_class_history);
        cookie = new Cookie(this);
        initView();
        GetFirstDay();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        lv_class_data = (ListView) findViewById(R.id.lv_class_data);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_back.setVisibility(View.VISIBLE);
        name.setText("值班历史");
        lv_class_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the row's Year and Month as ints, which the month screen reads with
                // getIntExtra.
                startActivity(new Intent(ArrayClassHistoryActivity.this, ArrayClassHis_MonthActivity.class).putExtra("year", dateForThises.get(i).Year).putExtra("month", dateForThises.get(i).Month));
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            switch (message.what) {
                case 0:
                    closeDialog();
                    Toast.makeText(ArrayClassHistoryActivity.this,getResources().getString(R.string.remind), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    closeDialog();
                    if (baseEntry.getResultType() == 0) {
                        // The months are built only after the server replies, starting from the
                        // current date. Calendar.MONTH is zero-based, so 1 is added.
                        now = Calendar.getInstance();
                        tempyear = now.get(Calendar.YEAR);
                        tempmonth = now.get(Calendar.MONTH) + 1;
                        // Only the first two dash-separated parts are used, so "2023-11-05" gives
                        // serviceYear 2023 and serviceMonth 11.
                        String[] statr = baseEntry.getAppendData().split("-");
                        serviceYear =Integer.parseInt(statr[0]);
                        serviceMonth =Integer.parseInt(statr[1]);
                        getYearResult();
                        lv_class_data.setAdapter(new ArrayClassAdapter());
                    } else {
                        Toast.makeText(ArrayClassHistoryActivity.this, baseEntry.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Signs the request the same way as the other duty calls, with the MD5 of uid plus timestamp
     * as tk. The reply reaches the handler as message 1, or as message 0 on failure.
     */
    private void GetFirstDay() {
        showRequestDialog("加载更多信息...");
        long timeStamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timeStamp)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Teacher/Board/GetFirstDay"))
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    baseEntry = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private String date = "";
    /**
     * The year of the last row added, which starts at 0 so the first row always shows its year
     * heading.
     */
    private int currentYear = 0;

    private class ArrayClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dateForThises.size();
        }

        @Override
        public Object getItem(int i) {
            return dateForThises.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(ArrayClassHistoryActivity.this).inflate(R.layout.item_gets_layout, null);
            TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_year.setText(dateForThises.get(position).Year + "年");
            if (dateForThises.get(position).isShow != 1) {
                tv_year.setVisibility(View.GONE);
            } else {
                tv_year.setVisibility(View.VISIBLE);
            }

            tv_info.setText(dateForThises.get(position).result);
            // The first row is the current month, so it is shown as ongoing rather than with a
            // last day.
            if (position == 0) {
                tv_date.setText(dateForThises.get(position).dateStr + "~至今");
            } else {
                // substring(5) removes the "yyyy." prefix, so "2023.12.31" becomes "12.31".
                tv_date.setText(dateForThises.get(position).dateStr + "~" + dateForThises.get(position).endTimeStr.substring(5, dateForThises.get(position).endTimeStr.length()));
            }

            return view;
        }
    }

    private class DateForThis implements Serializable {
        private String dateStr;
        private int Month;
        private int Year;
        private String result;
        /**
         * Set to 1 only on the first row of each year, which makes the year heading appear once
         * per group.
         */
        private int isShow;
        private String endTimeStr;
    }

    /**
     * Adds the months of tempyear, then steps to December of the previous year until it reaches
     * serviceYear. For example, if today is March 2024 and service began in November 2023, the
     * rows are 2024: 3, 2, 1 and then 2023: 12, 11.
     */
    private void getYearResult() {

        getMonth();
        if (tempyear > serviceYear) {
            tempyear--;
            tempmonth = 12;
            getYearResult();
        }

    }

    private void getMonth() {
        // Earlier years than today's are listed down to January, and the first service year only
        // down to serviceMonth.
        if (tempyear > serviceYear) {
            tempServiceMonth = 1;
        } else {
            tempServiceMonth = serviceMonth;
        }
        DateForThis dft = new DateForThis();
        dft.Month = tempmonth;
        dft.Year = tempyear;
        // Compares the year with the previous row's year to mark year boundaries for the heading.
        if (currentYear != tempyear) {
            dft.isShow = 1;
        }
        currentYear = tempyear;
        dft.result = tempmonth + "月值班历史";
        dft.dateStr = tempyear + "." + tempmonth + ".01";
        // Builds the first day of the next month, then moves back one day. For December,
        // "2023-13-01" is accepted by the default lenient SimpleDateFormat as 2024-01-01, which
        // gives "2023.12.31".
        dft.endTimeStr=getNextCurrtime(tempyear+"-"+(tempmonth+1)+"-01").replace("-",".");
        dateForThises.add(dft);
        tempmonth--;
        // A row is added before this check, so each call adds at least one month even when
        // tempmonth already starts below the floor.
        if (tempmonth >= tempServiceMonth) {
            getMonth();
        }
    }
    private String getNextCurrtime(String date){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            // Setting the day field to one less than 1 makes Calendar roll back to the last day of
            // the previous month, with leap years handled. A parse failure returns "".
            c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
            return new SimpleDateFormat("yyyy-MM-dd").format(format.parse(format.format(c.getTime())));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
