/*
 * Fills each weekly schedule row for CommonAdapter from a WeekDetail. The weekday and start time
 * take a colour that cycles every three rows. The row then shows either the time description and
 * booking count, or a placeholder message for entries whose Id is "0".
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.WeekDetail;

import java.util.List;

public class WeekAdapter extends CommonAdapter<WeekDetail> {
	private Context context;
	private List<WeekDetail> mDatas;

	public WeekAdapter(List<WeekDetail> mDatas, Context context, int layoutResId) {
		super(mDatas, context, layoutResId);
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public void convert(ViewHolder helper, WeekDetail item, int position) {
		TextView week = (TextView) helper.getView(R.id.tv_week);
		TextView date = (TextView) helper.getView(R.id.tv_date);
		TextView info1 = (TextView) helper.getView(R.id.tv_info1);
		TextView info2 = (TextView) helper.getView(R.id.tv_info2);
		// Position 0 gets week_three, 1 gets week_one, 2 gets week_two, and 3 starts over with
		// week_three.
		int colorIndex = position % 3;
		if (colorIndex == 1) {
			week.setTextColor(context.getResources().getColor(R.color.week_one));
			date.setTextColor(context.getResources().getColor(R.color.week_one));
		} else if (colorIndex == 2) {
			week.setTextColor(context.getResources().getColor(R.color.week_two));
			date.setTextColor(context.getResources().getColor(R.color.week_two));
		} else {
			week.setTextColor(context.getResources().getColor(R.color.week_three));
			date.setTextColor(context.getResources().getColor(R.color.week_three));
		}
		week.setText(item.WeekDay);
		date.setText(item.BeginTimeStr);
		// An Id of "0" overrides the cyclic colour with week_four and swaps the details for a
		// placeholder line.
		if ("0".equals(item.Id)) {
			week.setTextColor(context.getResources().getColor(R.color.week_four));
			date.setTextColor(context.getResources().getColor(R.color.week_four));
			info1.setText("当前没有安排哟~");
			info1.setTextColor(context.getResources().getColor(R.color.week_four));
			// Both branches set info2's visibility and info1's colour, so each row's look depends
			// only on its own item and not on what the view showed before.
			info2.setVisibility(View.GONE);
		} else {
			info1.setText("答疑时间：" + item.TimeDesc);
			info1.setTextColor(context.getResources().getColor(R.color.text_color));
			info2.setText("当前预约人数：" + item.UserCount + "人");
			info2.setVisibility(View.VISIBLE);
		}
	}
}
