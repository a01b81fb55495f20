/*
 * Shows a bottom half-screen list of strings passed in the "listvalue" extra and returns the
 * chosen row to the caller as the result code. Tapping a row, the cancel bar or the outer area, or
 * pressing back, each finishes with the same slide-out animation.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.HalfScreenAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HalfActivity extends Activity{
	
	private ListView iv_half_screenlist;
	private LinearLayout ly_cancel;
	private LinearLayout cancle_half_ac;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_half);

		// 判断当前系统版本，如果是26及以上，不设置竖屏让他自适应
        if (Build.VERSION.SDK_INT < 26) {
            // Portrait is forced only below API 26; from 26 on, the orientation is left free.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		((MyAppLication) getApplication()).addActivity(this);
		iv_half_screenlist= (ListView)findViewById( R.id.iv_half_screenlist);
		ly_cancel=(LinearLayout)findViewById( R.id.ly_cancel);
		cancle_half_ac=(LinearLayout)findViewById(R.id.cancle_half_ac);

		Intent intent = getIntent();
		// Without this list there is nothing to show, so the else branch finishes at once.
		List<String> list = (List<String>) intent.getSerializableExtra("listvalue");
		if (list != null)
		{
			HalfScreenAdapter halfAdapter = new HalfScreenAdapter(HalfActivity.this, list);
			iv_half_screenlist.setAdapter(halfAdapter);

			// 调用Activity.setResult()返回数据
			iv_half_screenlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The result code is position plus one, so the first row gives 1. This keeps
					// every choice apart from RESULT_CANCELED (0), which the caller gets on cancel
					// or back because no result is set on those paths.
					setResult(position + 1);
					finish();
					overridePendingTransition(R.anim.push_bottom_out, 0);
				}
			});
		}
		else
		{
			finish();
		}

		//取消按钮
		ly_cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
			}
		});
		//全屏取消
		cancle_half_ac.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
			}
		});

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// getRepeatCount() == 0 reacts only to the first key-down of a held back key, so the
		// finish and the animation run once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(HalfActivity.this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(HalfActivity.this);
	}
}
