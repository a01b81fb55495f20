/*
 * Lists every knowledge-point card of a question passed in as a serialized extra, or shows an
 * empty-state view when there are none. The cards are copied into a local list, and that list
 * feeds a KnowledgePointAdapter on the list view. The screen is filled once in onCreate and is not
 * refreshed afterwards.
 */
package com.garlaria.question.question_teacher.v3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.KnowledgePointAdapter;
import com.garlaria.question.question_teacher.entity.MyQuestionDetail;
import com.garlaria.question.question_teacher.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点详情：把答题页传来的题目（extra "myData"）的全部知识点卡片（QuestionOrc）列出来
 */
public class KnowledgePointDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_point_detail);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("知识点详情");
        // This is null when the extra is missing, and the checks below then leave the list empty.
        MyQuestionDetail myData = (MyQuestionDetail) getIntent().getSerializableExtra("myData");
        List<MyQuestionDetail.AppendDataBean.QuestionOrcBean> list = new ArrayList<>();
        // Any of these levels may be null. A missing level yields an empty list rather than a
        // crash, so the adapter always gets a non-null list.
        if (myData != null && myData.getAppendData() != null && myData.getAppendData().getQuestionOrc() != null) {
            list.addAll(myData.getAppendData().getQuestionOrc());
        }
        ListView lv_data = (ListView) findViewById(R.id.lv_data);
        lv_data.setAdapter(new KnowledgePointAdapter(list, this, R.layout.item_knowledge_point_detail));
        // Zero cards, whether the reply held none or a level was null, shows the empty-state view,
        // and the list view stays on screen but empty.
        findViewById(R.id.tv_null).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
