/*
 * Binds each notice row: title, body text, creation time, an unread dot, and a left-side text
 * whose visibility depends on whether the notice has FUrls.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.Notices;

import java.util.ArrayList;
import java.util.List;

public class NoticesAdapter extends CommonAdapter<Notices.AppendDataBean.ItemsBean> {
    private Context context;
    private List<Notices.AppendDataBean.ItemsBean> mDatas;
    public NoticesAdapter(ArrayList<Notices.AppendDataBean.ItemsBean> mDatas, Context context, int layoutId) {

        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder holder, Notices.AppendDataBean.ItemsBean bean, int position) {
        LinearLayout ll_time = (LinearLayout) holder.getView(R.id.ll_time);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        ImageView img_red = (ImageView) holder.getView(R.id.img_red);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_left = (TextView) holder.getView(R.id.tv_left);
        TextView tv_right = (TextView) holder.getView(R.id.tv_right);

        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getInfos());
        // IsRead 0 counts as unread, and any other value hides the dot. INVISIBLE keeps the dot's
        // space, so the titles stay aligned.
        if (bean.getIsRead() == 0) {
            img_red.setVisibility(View.VISIBLE);
        } else {
            img_red.setVisibility(View.INVISIBLE);
        }
        // Only an exact empty string hides tv_left; a null FUrls fails this check and shows it.
        if ("".equals(bean.getFUrls())) {
            tv_left.setVisibility(View.INVISIBLE);
        }else {
            tv_left.setVisibility(View.VISIBLE);
        }
        tv_time.setText(bean.getCreateTimeStr());
    }
}
