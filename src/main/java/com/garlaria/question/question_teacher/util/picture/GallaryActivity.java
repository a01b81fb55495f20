/*
 * Shows a list of image paths or URLs, passed in the launching Intent, as one TouchImageView page
 * each, starting at the given position. onCreate builds every page up front, decoding local files
 * with sampling and loading remote ones through GlideUtil, then wires the arrow, rotate, back and
 * download controls. The arrows and onPageSelected move the shared position field, and every
 * control reads it, so the counter, arrow visibility, rotation and download all act on the current
 * page. Downloading runs in an AsyncTask that fetches the image over HTTP and writes it as a JPEG
 * to external storage.
 */
package com.garlaria.question.question_teacher.util.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.CustomViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.GlideUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GallaryActivity extends Activity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.viewpager)
    private CustomViewPager mViewPager;

    @ViewInject(R.id.add)
    private TextView add;

    @ViewInject(R.id.back)
    private ImageView back;

    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.img_left)
    private ImageView img_left;

    @ViewInject(R.id.img_right)
    private ImageView img_right;

    @ViewInject(R.id.img_center)
    private ImageView img_center;

    /**
     * Paths or URLs from the img_data extra; its size sets the page count and the counter's
     * denominator.
     */
    List<String> bit_list;
    /**
     * Index of the page shown, shared by all controls. The counter shows it plus one, e.g. index 2
     * of 5 shows 3/5.
     */
    int position = 0;
    /**
     * One view per entry of bit_list, in the same order, built by initViewPagerData.
     */
    ArrayList<TouchImageView> imageViewList;

    private int isNetworkImage = 0;// 是否是网络图片 0代表 本地 1代表网络

    /**
     * Running rotation in degrees for each page, parallel to imageViewList. It starts at 0 for
     * every page and grows by 90 per rotate click, so two clicks on page 1 leave 180 there.
     */
    List<Integer> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // The cast is unchecked, and the extra must hold a list of strings, because the next line
        // reads its size.
        bit_list = (List<String>) intent.getSerializableExtra("img_data");
        position = intent.getIntExtra("position", 0);
        name.setText((position + 1) + "/" + bit_list.size());
        isNetworkImage = getIntent().getIntExtra("network", 0);
        // The rotate button is shown unless the search extra is true.
        if (!getIntent().getBooleanExtra("search", false)) {
            img_center.setVisibility(View.VISIBLE);
        } else {
            img_center.setVisibility(View.GONE);
        }
        // The download control is offered only for network images.
        if (isNetworkImage == 0) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }

        // The pages must exist before the adapter is created, because the adapter receives
        // imageViewList.
        initViewPagerData(isNetworkImage);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(this, imageViewList);
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(vpAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The limit equals the page count, so every page stays attached and keeps its view and
        // drawing cache while other pages are shown.
        mViewPager.setOffscreenPageLimit(imageViewList.size());
        mViewPager.setCurrentItem(position);
        // Sets the arrows for the starting page; for example, position 0 hides the left arrow.
        hide(position);
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page, then hide hides this arrow once index 0 is reached.
                if (position > -1) {
                    position = position - 1;
                    name.setText((position + 1) + "/" + bit_list.size());
                    mViewPager.setCurrentItem(position);

                }
                hide(position);
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide removes the right arrow on the last index, so no further forward clicks are
                // possible.
                position = position + 1;
                name.setText((position + 1) + "/" + bit_list.size());
                mViewPager.setCurrentItem(position);
                hide(position);
            }
        });
        img_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation works on what the page currently shows, through the drawing cache
                // enabled in initViewPagerData. The list only records the running total, e.g. 90,
                // 180, 270 and 360 after four clicks.
                Matrix m = new Matrix();
                Bitmap bmp =
                        imageViewList.get(position).getDrawingCache();// 从一个源位图(bitmap)经过转化后得到一个新的bitmap,可对Matrix操作来转化
                list.set(position, (list.get(position) + 90));
                m.setRotate(90);//缓存已是旋转后的图像,每次只旋转90度
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);//重新创建旋转后的Bitmap

                imageViewList.get(position).setImageBitmap(bmp);
            }
        });

    }

    /**
     * Sets arrow visibility by index: the left arrow is gone at 0 and the right arrow at size
     * minus one, so a single image hides both.
     */
    public void hide(int pos) {
        if (pos == 0) {
            img_left.setVisibility(View.GONE);
        } else {
            img_left.setVisibility(View.VISIBLE);
        }
        if (pos == bit_list.size() - 1) {
            img_right.setVisibility(View.GONE);
        } else {
            img_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one view per path, in order. With network 0 the local file is decoded here on the
     * calling thread; any other value hands the URL to GlideUtil. Every view gets its drawing
     * cache enabled for the rotate button, and list gets a matching 0 entry.
     */
    public void initViewPagerData(int network) {
        imageViewList = new ArrayList<>();
        for (int i = 0; i < bit_list.size(); i++) {
            TouchImageView imageView = new TouchImageView(this);
            if (network == 0) {
                Bitmap bitmap = getBitmap(bit_list.get(i));
                imageView.setImageBitmap(bitmap);
            } else {
                GlideUtil.GlideDisPlayImageNoRound(this, bit_list.get(i), imageView);
            }
            imageView.setDrawingCacheEnabled(true);
            list.add(0);
            imageViewList.add(imageView);
        }
    }

    /**
     * Decodes a local file at half width and half height, e.g. 4000x3000 becomes 2000x1500, a
     * quarter of the pixels. It returns null when decoding fails, which leaves that page without
     * an image.
     */
    private Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //加载bitmap到内存中,按1/2采样
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, options);
    }

    @OnClick({R.id.back})
    public void back(View v) {
        finish();
    }

    @OnClick({R.id.add})
    public void vi(View v) {
        // Downloads the URL of the page that is shown at the moment of the click.
        MyDownImageAsyncTask myDownImageAsyncTask = new MyDownImageAsyncTask();
        myDownImageAsyncTask.execute(bit_list.get(position));
    }

    /**
     * Fetches the image off the main thread and saves it on the main thread. The path passed to
     * execute is kept for naming the file.
     */
    class MyDownImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

        private String imagePath;

        @Override
        protected Bitmap doInBackground(String... params) {
            imagePath = params[0];
            Bitmap bitmap = null;
            try {
                // An IOException leaves bitmap null, which onPostExecute treats as nothing to
                // save.
                bitmap = GallaryActivity.getBitmap2(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                try {
                    // The file name is the last path segment of the URL; for example, a URL ending
                    // in /img/pic.jpg is saved as pic.jpg in the garlaria folder.
                    saveFile(bitmap, new File(imagePath).getName(), "garlaria");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(bitmap);

        }
    }

    /**
     * Sends a plain GET with a 5000 ms connect timeout. It returns the decoded bitmap on status
     * 200 and null on any other status. The finally blocks close the stream and the connection
     * even when decoding throws.
     */
    public static Bitmap getBitmap2(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    inputStream.close();
                }
            }
            return null;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Writes the bitmap as an 80-quality JPEG into the foldName folder under external storage,
     * creating the folder and file when absent and overwriting any file with the same name. After
     * the stream is closed, it shows a toast and broadcasts a media-scan request for the file so
     * that the file appears in media listings.
     */
    public void saveFile(Bitmap bm, String picName, String foldName) throws IOException {
        String JLTAFFICHAGE = Environment.getExternalStorageDirectory() + "/" + foldName;
        Log.e("TAG", "=======" + JLTAFFICHAGE);
        File file = new File(JLTAFFICHAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        File myCaptureFile = new File(JLTAFFICHAGE, picName);
        Log.e("TAG", "=======" + myCaptureFile.getPath());
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        Toast.makeText(GallaryActivity.this, "保存成功", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(myCaptureFile));
        GallaryActivity.this.sendBroadcast(intent);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps position in step with the pager, so rotate and download act on the page shown.
        // Arrow visibility is updated only by hide, not here.
        position = arg0;
        name.setText((arg0 + 1) + "/" + bit_list.size());
    }
}
