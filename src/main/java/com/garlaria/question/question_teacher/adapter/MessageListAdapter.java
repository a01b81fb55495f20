/*
 * Fills each message row from a NewsGetListDetail: title, creation time and contents as text, the
 * entry's Image in the type icon, and an unread dot that depends on IsRead. The list, context and
 * layout id are passed to CommonAdapter, and convert binds the holder and item it is given.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.NewsGetListDetail;
import com.garlaria.question.question_teacher.util.GlideUtil;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<NewsGetListDetail> {
    private Context context;
    private List<NewsGetListDetail> mDatas;

    public MessageListAdapter(List<NewsGetListDetail> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder viewHolder, NewsGetListDetail newsGetListDetail, int position) {
        RelativeLayout lin_iv_bottom = (RelativeLayout) viewHolder.getView(R.id.lin_iv_bottom);
        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
        TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
        TextView tv_state = (TextView) viewHolder.getView(R.id.tv_state);
        ImageView red_img = (ImageView) viewHolder.getView(R.id.red_img);
        ImageView img_type = (ImageView) viewHolder.getView(R.id.img_type);

        tv_state.setText(newsGetListDetail.Contents);
        tv_time.setText(newsGetListDetail.CreateTimeStr);
        tv_name.setText(newsGetListDetail.Title);

        GlideUtil.GlideDisPlayImage(context, newsGetListDetail.Image, img_type);

        // Only an IsRead value of "1" hides the red dot; "0", null or any other value shows it.
        if ("1".equals(newsGetListDetail.IsRead))
            red_img.setVisibility(View.GONE);
        else
            red_img.setVisibility(View.VISIBLE);

    }
}
