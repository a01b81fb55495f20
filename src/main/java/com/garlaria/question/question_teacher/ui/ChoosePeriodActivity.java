/*
 * Lets the user pick one `PeriodList` entry from the list passed in under `period`, reusing the
 * grade-choice layout. A tap always selects exactly the tapped entry and clears the rest; tapping
 * an entry again does not deselect it. Confirming returns the chosen `Key` and `Value` with result
 * code 111. If nothing is selected, confirming does nothing and the screen stays open. The back
 * icon closes the screen without a result.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.Choose_periodAdapter;
import com.garlaria.question.question_teacher.entity.PeriodList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChoosePeriodActivity extends AppCompatActivity {
    ListView grade_list;
    List<PeriodList> knowledgeList;
    Choose_periodAdapter choose_adapter;
    TextView tv_add;
    ImageView img_back;
    TextView tv_name;
    int num=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grade);
        // This list instance is shared with the adapter, so the `isChoose` flags set below are
        // what it renders.
        knowledgeList = (List<PeriodList>) getIntent().getSerializableExtra("period");
        grade_list = (ListView) findViewById(R.id.grade_list);
        choose_adapter =new Choose_periodAdapter(this,knowledgeList);
        grade_list.setAdapter(choose_adapter);
        grade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every flag is cleared before the tapped entry is marked. For example,
                    // tapping index 1 in a list of three leaves the flags as false, true, false.
                    for (int i = 0; i < knowledgeList.size(); i++) {
                        knowledgeList.get(i).isChoose=false;
                    }
                knowledgeList.get(position).isChoose=true;
                choose_adapter.notifyDataSetChanged();
            }
        });
        tv_name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        img_back.setVisibility(View.VISIBLE);
        tv_add.setVisibility(View.VISIBLE);
        tv_add .setText("确定");
        tv_name.setVisibility(View.VISIBLE);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an entry already flagged `isChoose` produces a result. With no flag set, no
                // `setResult` or `finish` happens.
                for (int i = 0; i < knowledgeList.size(); i++) {
                    if (knowledgeList.get(i).isChoose) {
                        Intent intent = new Intent();
                        intent.putExtra("key",knowledgeList.get(i).Key);
                        intent.putExtra("value",knowledgeList.get(i).Value);
                        ChoosePeriodActivity.this.setResult(111, intent);
                        ChoosePeriodActivity.this.finish();
                    }
                }

            }
        });
        tv_name.setText("选择学段");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here leaves the caller with the default canceled result.
                ChoosePeriodActivity.this.finish();
            }
        });
    }
    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with `onPause`.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
