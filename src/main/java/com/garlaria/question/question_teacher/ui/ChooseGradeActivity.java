/*
 * Shows the `KnowledgeList` items passed in under `knowledgeList` and lets the user select at most
 * one of them. Tapping a selected item clears it, and tapping another item makes it the only
 * selection. Confirming returns the selected `Key` and `Value` with result code 111. If nothing is
 * selected, it returns an empty key with placeholder text instead. The back icon closes the screen
 * without setting a result.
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
import com.garlaria.question.question_teacher.adapter.Choose_Adapter;
import com.garlaria.question.question_teacher.entity.KnowledgeList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChooseGradeActivity extends AppCompatActivity {
    ListView grade_list;
    List<KnowledgeList> knowledgeList;
    Choose_Adapter choose_adapter;
    TextView tv_add;
    ImageView img_back;
    TextView tv_name;
    /**
     * Counts the selected items found on confirm; zero triggers the placeholder result.
     */
    private int num=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grade);
        // The adapter receives this same list, so changing `isChoose` here shows up after
        // `notifyDataSetChanged`.
        knowledgeList = (List<KnowledgeList>) getIntent().getSerializableExtra("knowledgeList");
        grade_list = (ListView) findViewById(R.id.grade_list);
        choose_adapter =new Choose_Adapter(this,knowledgeList);
        grade_list.setAdapter(choose_adapter);
        grade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected item deselects it, so confirming with nothing selected is
                // possible. For example, tapping item 2 while item 0 is chosen clears item 0 and
                // marks item 2.
                if (knowledgeList.get(position).isChoose) {
                    knowledgeList.get(position).isChoose =false;
                }else {
                    for (int i = 0; i < knowledgeList.size(); i++) {
                        knowledgeList.get(i).isChoose=false;
                    }
                    knowledgeList.get(position).isChoose=true;
                }
                choose_adapter.notifyDataSetChanged();
            }
        });
        tv_name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        img_back.setVisibility(View.VISIBLE);
        tv_add.setVisibility(View.VISIBLE);
        tv_name.setVisibility(View.VISIBLE);
        tv_add .setText("确定");
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because at most one item is selected, at most one match sets the result. Calling
                // `finish()` does not stop the loop; it only schedules the close.
                for (int i = 0; i < knowledgeList.size(); i++) {
                    if (knowledgeList.get(i).isChoose) {
                        num++;
                        Intent intent = new Intent();
                        intent.putExtra("key",knowledgeList.get(i).Key);
                        intent.putExtra("value",knowledgeList.get(i).Value);
                         ChooseGradeActivity.this.setResult(111, intent);
                        ChooseGradeActivity.this.finish();
                    }
                }
                // With no selection, result 111 is still returned, carrying an empty key and a
                // placeholder value, so the caller always receives the extras.
                if (num==0){
                    Intent intent = new Intent();
                    intent.putExtra("key","");
                    intent.putExtra("value","未填写");
                    ChooseGradeActivity.this.setResult(111, intent);
                    ChooseGradeActivity.this.finish();
                }
            }
        });
        tv_name.setText("标签");
        // Closing without `setResult` gives the caller the default canceled result.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseGradeActivity.this.finish();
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
