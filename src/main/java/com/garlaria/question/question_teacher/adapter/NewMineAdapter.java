/*
 * Shows a list or grid of named icons, one per FieldsBean. The name goes into the text view, and
 * the image URL is loaded by Universal Image Loader with memory and disc caching. Row views are
 * recycled through a holder kept in the view tag. No click handling is set up here.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.PublicGetfields;
import com.garlaria.question.question_teacher.util.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class NewMineAdapter extends BaseAdapter {
    private Context context;
    private List<PublicGetfields.AppendDataBean.FieldsBean> mData = new ArrayList<PublicGetfields.AppendDataBean.FieldsBean>();

    protected ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options;

    public NewMineAdapter(Context  context, List<PublicGetfields.AppendDataBean.FieldsBean> list) {
        this.context=context;
        this.mData = list;

        imageLoader=ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with default settings. getView depends on
        // this through ImageLoader.getInstance().
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)

                .build();

    }



    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        View view = null;
        // Inflating with a null parent means the root layout params of item_mine are not applied.
        // convertView is reused whenever it is non-null.
        if (convertView == null) {
            hoder = new ViewHoder();
            view = LayoutInflater.from(context).inflate(R.layout.item_mine, null);
            hoder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            hoder.tv_icon_name = (TextView) view.findViewById(R.id.tv_icon_name);


            view.setTag(hoder);
        } else {
            view = convertView;
            hoder = (ViewHoder) view.getTag();
        }
        // Name and icon are both set on every bind, so a recycled view never keeps the previous
        // row's content.
        hoder.tv_icon_name.setText(mData.get(position).getName());

        ImageLoader.getInstance().displayImage(mData.get(position).getImgUrl(),hoder.img_icon, options);




        return view;
    }


    private class ViewHoder {
        private ImageView img_icon;
        private TextView tv_icon_name;

    }
}
