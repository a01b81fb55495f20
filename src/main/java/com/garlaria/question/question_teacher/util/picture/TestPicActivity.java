/*
 * A grid picker over the media store's pictures. loadImages fills items once in onCreate, and the
 * adapter draws each item as a cell with a tick badge. A tap toggles the item's isSelected flag
 * together with its path in chosen, under a limit that counts Bimp.drr and the ticked pictures
 * together. Only the finish button writes to Bimp.drr; cancel or the back key leaves it unchanged.
 */
package com.garlaria.question.question_teacher.util.picture;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_teacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Album picker for the feedback form: shows the device's pictures newest first, lets the user
 * tick pictures until Bimp holds 9, and on 完成 appends the ticked paths to Bimp.drr in the order
 * they were ticked.
 */
public class TestPicActivity extends Activity {
    /**
     * Caps the paths already in Bimp.drr plus those ticked here, not this screen alone.
     */
    private static final int MAX = 9;

    /**
     * items mirrors the grid rows. chosen keeps the ticked paths in tap order and is the list
     * appended on finish.
     */
    private final List<ImageItem> items = new ArrayList<ImageItem>();
    private final List<String> chosen = new ArrayList<String>();
    private Button btn_finish;
    /**
     * Cell height in pixels: a third of the screen width, so a 1080 px screen gives 360 px cells.
     * The tick badge is a quarter of that.
     */
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pic);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        btn_finish = (Button) findViewById(R.id.btn_pic_finish);
        GridView gv_pic = (GridView) findViewById(R.id.gv_pic);

        // Items are loaded before the adapter is attached, and the list does not change
        // afterwards.
        loadImages();
        final PicAdapter adapter = new PicAdapter();
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = items.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    // remove takes out the first entry equal to the path.
                    chosen.remove(item.imagePath);
                } else if (Bimp.drr.size() + chosen.size() >= MAX) {
                    Toast.makeText(TestPicActivity.this, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    item.isSelected = true;
                    chosen.add(item.imagePath);
                }
                // Redraws the grid so the badge follows isSelected, then refreshes the count on
                // the button.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths already in Bimp.drr were left out of the grid, so this append adds no path
                // twice.
                Bimp.drr.addAll(chosen);
                finish();
            }
        });
        findViewById(R.id.tv_pic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showCount();
    }

    private void showCount() {
        // Shows the combined count, e.g. 完成(5/9) with 3 earlier pictures and 2 ticked now.
        btn_finish.setText("完成(" + (Bimp.drr.size() + chosen.size()) + "/" + MAX + ")");
    }

    /**
     * Reads every picture of the media store, newest first, skipping paths already in Bimp.drr.
     */
    private void loadImages() {
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending. Indexes 0 and 1 below follow this projection: _ID,
            // then DATA.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are skipped, as are pictures chosen on an earlier
                // visit.
                if (path == null || Bimp.drr.contains(path)) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = path;
                items.add(item);
            }
        } catch (SecurityException e) {
            // Without permission to read storage the query throws, and the grid stays empty.
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items does not change after loading.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell has the structure built below: child 0 is the image and child 1 the
            // tick badge.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(TestPicActivity.this);
                // Only the height is fixed; the width comes from the grid's column.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(TestPicActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.parseColor("#EEEEEE"));
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                int tickSize = cellSize / 4;
                TextView tick = new TextView(TestPicActivity.this);
                tick.setGravity(Gravity.CENTER);
                tick.setTextColor(Color.WHITE);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setStroke(2, Color.WHITE);
                // Each cell gets its own GradientDrawable, so setColor below changes only this
                // badge.
                tick.setBackgroundDrawable(circle);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tickSize, tickSize, Gravity.TOP | Gravity.RIGHT);
                // The margins are in raw pixels, not dp.
                lp.setMargins(0, 8, 8, 0);
                cell.addView(tick, lp);
            }
            ImageItem item = items.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView tick = (TextView) cell.getChildAt(1);
            // Glide replaces any earlier load on a recycled ImageView, so a scrolled cell does not
            // keep showing an old picture.
            Glide.with(TestPicActivity.this).load(new File(item.imagePath)).centerCrop().into(image);
            // Ticked: a blue disc with a check; not ticked: an empty grey ring.
            tick.setText(item.isSelected ? "✓" : "");
            ((GradientDrawable) tick.getBackground()).setColor(item.isSelected ? Color.parseColor("#1E88E5") : Color.parseColor("#66000000"));
            return cell;
        }
    }
}
