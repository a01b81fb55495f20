/*
 * Logs in to the instant-messaging SDK with the account and usersig stored in Cookie and lists
 * conversations, newest first. The adapter and empty view are bound before login, so the empty
 * view shows while waiting. If either credential is empty, no login is attempted and the empty
 * view says the IM account is not logged in. After login, the SDK's conversation list is sorted by
 * last-message time and added to the adapter; a refusal only changes the empty-view text.
 */
package com.garlaria.question.question_teacher.v2018.tx.tx_ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.tencent.imsdk.TIMClient;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMLoginCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 和学员的会话列表。会话来自腾讯云通信：用登录时保存的账号 TXYTXAccount 和签名 usersig 登录，
 * 列出会话，最新的在前，每行是学员的账号和最后一条消息。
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
        // Uses simple_list_item_2 with text1 as the field id. getView lets the base class build
        // the row, then overwrites text1 with the peer and text2 with the last message's text.
        final ArrayAdapter<TIMConversation> adapter = new ArrayAdapter<TIMConversation>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TIMConversation conversation = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(conversation.getPeer());
                ((TextView) row.findViewById(android.R.id.text2)).setText(conversation.getLastMessage().getText());
                return row;
            }
        };
        lv_data.setAdapter(adapter);
        final TextView tv_null = (TextView) findViewById(R.id.tv_null);
        // While the adapter is still empty, tv_null is what shows until conversations arrive.
        lv_data.setEmptyView(tv_null);
        if ("".equals(account) || "".equals(usersig)) {
            tv_null.setText("即时通讯账号未登录");
            return;
        }
        TIMClient.getInstance().login(account, usersig, new TIMLoginCallback() {
            @Override
            public void onLoggedIn() {
                List<TIMConversation> conversations = TIMClient.getInstance().conversations();
                // Sorts in descending order because b is compared with a; for example, times 200,
                // 500 and 300 become 500, 300, 200.
                Collections.sort(conversations, new Comparator<TIMConversation>() {
                    @Override
                    public int compare(TIMConversation a, TIMConversation b) {
                        return Long.compare(b.getLastMessage().getTime(), a.getLastMessage().getTime());
                    }
                });
                // ArrayAdapter.addAll notifies the list, which hides the empty view once rows
                // exist.
                adapter.addAll(conversations);
            }

            @Override
            public void onRefused(String reason) {
                tv_null.setText("即时通讯账号未登录");
            }
        });
    }
}
