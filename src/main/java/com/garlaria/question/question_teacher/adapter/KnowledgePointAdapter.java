/*
 * Binds question entries to rows through CommonAdapter, showing each entry's text and, when it has
 * one, its image loaded with Glide. Tapping the image opens GallaryActivity with a one-element
 * list holding the image address.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyQuestionDetail;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgePointAdapter extends CommonAdapter<MyQuestionDetail.AppendDataBean.QuestionOrcBean> {
    private List<MyQuestionDetail.AppendDataBean.QuestionOrcBean> mDatas;
    private Context context;
    public KnowledgePointAdapter(List<MyQuestionDetail.AppendDataBean.QuestionOrcBean> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder viewHolder,final MyQuestionDetail.AppendDataBean.QuestionOrcBean item, int position) {
        TextView tv_context = (TextView) viewHolder.getView(R.id.tv_context);
        ImageView iv_img = (ImageView) viewHolder.getView(R.id.image);
        tv_context.setText(item.getInfos());
        // An empty or "null" image value hides the image with GONE, so the row takes no space for
        // it.
        if ("null".equals(item.getImages())||"".equals(item.getImages())){
            iv_img.setVisibility(View.GONE);
        }else {
            iv_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getImages()).into(iv_img);
        }
        // The listener is set on every row, but a GONE image cannot be tapped.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                Intent intent = new Intent(context, GallaryActivity.class);
                // Any query part is cut off before the address is passed on; e.g. "pic.png?x=1"
                // becomes "pic.png", while an address without "?" is passed unchanged.
                if (item.getImages().contains("?")) {//判断字符是否存在
                    int index = item.getImages().indexOf("?");//获取字符位置
                    list.add(item.getImages().substring(0, index));
                } else {
                    list.add(item.getImages());
                }
                // The ArrayList is passed as a Serializable extra under "img_data", along with the
                // "network" extra set to 1.
                intent.putExtra("img_data", (Serializable) list);
                intent.putExtra("network", 1);
                context.startActivity(intent);
            }
        });
    }
}
