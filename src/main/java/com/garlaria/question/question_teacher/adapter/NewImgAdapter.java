/*
 * Fills a list or grid from a list of image URL strings using Universal Image Loader, recycling
 * row views through a holder kept in the view tag. Each image is cached in memory and on disc and
 * drawn with rounded corners. Tapping an image opens GallaryActivity with the whole URL list and
 * the tapped position.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.AnimateFirstDisplayListener;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewImgAdapter extends BaseAdapter {
    private Context context;
    private List<String> mData = new ArrayList<String>();
    protected ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options;
    public NewImgAdapter(Context  context, List<String> list) {
        this.context=context;
        this.mData = list;
        imageLoader=ImageLoader.getInstance();
        // init runs on the shared singleton every time an adapter is built. getView later reaches
        // the same loader through ImageLoader.getInstance().
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // RoundedBitmapDisplayer(20) rounds each corner with a radius of 20 pixels.
        options=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20))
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
        // A row is inflated only when there is no view to recycle; otherwise its holder comes back
        // from the tag.
        if (convertView == null) {
            hoder = new ViewHoder();
            view = LayoutInflater.from(context).inflate(R.layout.item_img, null);
            hoder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            view.setTag(hoder);
        } else {
            view = convertView;
            hoder = (ViewHoder) view.getTag();
        }
        ImageLoader.getInstance().displayImage(mData.get(position), hoder.img_pic, options);



        // The listener is replaced on every bind, so a recycled view opens the gallery at its
        // current position rather than the one it first showed. Passing the full list with
        // position lets the gallery page through all images.
        hoder.img_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, GallaryActivity.class);

                intent.putExtra("img_data", (Serializable) mData);
                intent.putExtra("position", position);
                intent.putExtra("network", 1);
                context.startActivity(intent);
            }
        });

        return view;
    }


    private class ViewHoder {
        private ImageView img_pic;

    }

}
