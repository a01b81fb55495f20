package com.garlaria.question.question_teacher.v2018.tx.tx_ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;

import java.util.ArrayList;

/**
 * 和学员的会话列表。会话来自腾讯云通信，登录时保存了账号 TXYTXAccount 和签名 usersig；
 * 本应用没有云通信的服务，所以列表只显示本地的会话（没有），并提示账号状态。
 */
public class Tx_ConversationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_conversation);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("会话");
        Cookie cookie = new Cookie(this);
        String account = cookie.getShare().getString("TXYTXAccount", "");
        String usersig = cookie.getShare().getString("usersig", "");
        ListView lv_data = (ListView) findViewById(R.id.lv_data);
        lv_data.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        TextView tv_null = (TextView) findViewById(R.id.tv_null);
        lv_data.setEmptyView(tv_null);
        tv_null.setText("".equals(account) || "".equals(usersig) ? "即时通讯账号未登录" : "暂无会话");
    }
}
