/*
 * Gathers a contact email, feedback text and up to nine photos, then submits them as feedback.
 * Photo paths come from the camera (capture, then system crop) or a picture-picking activity and
 * pile up in the shared static Bimp.drr list. The adapter's loading thread decodes each queued
 * path into Bimp.bmp, saves a copy through FileUtils and refreshes the grid. On submit the email
 * and text are checked; the feedback is then sent at once or, when photos exist, upload parameters
 * are fetched first and each saved copy is posted. The returned thumbnail URLs are comma-joined
 * and sent along with the feedback. Background results reach the activity's handler as message
 * codes 0, 1 and 2, while the email and draft text persist in Cookie between visits.
 */
package com.garlaria.question.question_teacher.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.UploadParams;
import com.garlaria.question.question_teacher.manage.GetUploadParamsManage;
import com.garlaria.question.question_teacher.manage.SubmitSuggesstionManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.FileUtils;
import com.garlaria.question.question_teacher.util.ImageUtils;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.UriToPath;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.picture.Bimp;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.util.picture.TestPicActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class SuggesstionActivity extends BaseActivity {

    /**
     * These views are null until ViewUtils.inject runs in onCreate, so nothing may touch them
     * before that call.
     */
    @ViewInject(R.id.suggesstion_email)
    private EditText suggesstion_email;
    @ViewInject(R.id.suggesstion_content)
    private EditText suggesstion_content;
    @ViewInject(R.id.my_grid_suggestion)
    private MyGridView my_grid_suggestion;
    @ViewInject(R.id.img_back)
    private ImageView tv_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;

    /**
     * Created in setViewEvent; back() and onRestart() call update() on it, so it must exist before
     * either can run.
     */
    private GridAdapter adapter;
    /**
     * Where the camera writes its capture; openCamera sets it and the TAKE_PHOTO result passes it
     * to cropPhoto.
     */
    private Uri imageUri;
    /**
     * Request codes for the camera and crop steps; 999, 1001, 1002 and 5001 are written inline
     * where they are used.
     */
    public static final int TAKE_PHOTO = 1;//启动相机标识
    public static final int PICTURE_CUT = 3;//调用系统裁剪功能
    /**
     * Target file for the crop result; read back into a path when PICTURE_CUT returns.
     */
    private Uri outputUri;
    Cookie cookie = null;
    /**
     * Grid index of the image tapped last, kept because the preview/delete result from
     * HalfActivity does not carry the position.
     */
    int click_position=0;
   /**
    * Holds the most recently queued image path, from the crop result or the 5001 camera branch.
    */
   private String filePath=null;
    private String fileSuffix="";
    /**
     * Written by the worker thread in getUploadParamInfo before it sends message 2, so the handler
     * reads a value that is already set.
     */
    UploadParams uploadParams = null;
    BaseEntry baseEntity = null;
    /**
     * Both background jobs, the parameter fetch and the feedback submit, are scheduled here, and
     * each calls done() when it finishes.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Built on the main thread with the activity, so these branches may touch views: 0 is a
     * network failure, 1 is a sent feedback, 2 means upload parameters arrived.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mDialog.dismiss();
                    Toast.makeText(SuggesstionActivity.this, "发送失败!", Toast.LENGTH_LONG).show();

                    break;
                case 1:
                    mDialog.dismiss();
                    suggesstion_content.setText("");
                    Toast.makeText(SuggesstionActivity.this, "发送成功!", Toast.LENGTH_LONG).show();
                    // Remembering the email lets onCreate prefill it next time, ahead of the
                    // account email.
                    cookie.set("suggestion_email", suggesstion_email.getText().toString());
                    // Emptying the shared static lists and the saved-copy directory makes the next
                    // visit start with an empty grid.
                    Bimp.drr.clear();
                    Bimp.bmp.clear();
                    FileUtils.deleteDir();
                    finish();
                    break;
                case 2:
                    // A ResultType of 0 counts as success; the saved copies listed by getFileList
                    // are then uploaded.
                    if (uploadParams.ResultType==0) {
                        uploadFile(uploadParams.uploadUrl,uploadParams.sd,getFileList());
                    } else {
                        mDialog.dismiss();
                        Toast.makeText(SuggesstionActivity.this, "上传初始化失败!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggesstion);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        name.setText("意见反馈");

        tv_back.setVisibility(View.VISIBLE);
        cookie = new Cookie(SuggesstionActivity.this);
        tv_add.setText("提交");
        tv_add.setVisibility(View.VISIBLE);
        setViewEvent();

        // The flag is stored as a string and parsed, so a non-numeric value makes parseInt throw
        // here. Priority order: a saved feedback email, then the account email if the flag is
        // nonzero, otherwise only a hint.
        int IsVerifyEmail = Integer.parseInt(cookie.getShare().getString("IsVerifyEmail", "0"));
        String email = cookie.getShare().getString("suggestion_email", "");
        if (!"".equals(email)) {
            suggesstion_email.setText(email);
        } else {
            if (IsVerifyEmail == 0) {
                suggesstion_email.setHint("请输入你的邮箱");
            } else {
                suggesstion_email.setText(cookie.getShare().getString("Email", ""));
            }
        }
        // Restores the draft text that onDestroy saved.
        suggesstion_content.setText(cookie.getShare().getString("suggestion_content", ""));

    }


    /**
     * Clears the shared lists and saved copies before leaving. update() then sees an empty list,
     * resets Bimp.max to 0 and refreshes the grid.
     */
    @OnClick(R.id.img_back)
    public void back(View view) {
        FileUtils.deleteDir();
        Bimp.drr.clear();
        Bimp.bmp.clear();
        adapter.update();
        finish();
    }

    /**
     * On the first, non-repeated back press, clears the same shared state as back() and finishes,
     * then still hands the event to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Bimp.drr.clear();
            Bimp.bmp.clear();
            FileUtils.deleteDir();
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Paths queued while another activity was in front are decoded by update() as the activity
     * comes back.
     */
    @Override
    protected void onRestart() {
        adapter.update();
        super.onRestart();
    }

    /**
     * The cell at index Bimp.bmp.size() is the add tile and asks HalfActivity for a source under
     * code 1001. Any other cell asks for preview or delete under code 1002.
     */
    public void setViewEvent() {
        my_grid_suggestion.setVisibility(View.VISIBLE);
        my_grid_suggestion.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        adapter.update();
        my_grid_suggestion.setAdapter(adapter);
        my_grid_suggestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == Bimp.bmp.size()) {
                    Intent intent = new Intent(SuggesstionActivity.this, HalfActivity.class);
                    List<String> listValue = new ArrayList<String>();
                    listValue.add("拍照");
                    listValue.add("相册");
                    intent.putExtra("listvalue", (Serializable) listValue);
                    startActivityForResult(intent, 1001);
                } else {
                    // Saved for the 1002 result, which uses it to choose which image to preview or
                    // remove.
                    click_position=position;
                    Intent intent = new Intent(SuggesstionActivity.this, HalfActivity.class);
                    List<String> listValue = new ArrayList<String>();
                    listValue.add("预览");
                    listValue.add("删除");
                    intent.putExtra("listvalue", (Serializable) listValue);
                    startActivityForResult(intent, 1002);
                }
            }
        });
    }

    //6.0动态获取权限新增方法
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 999 is the code used when the camera permission is requested in onActivityResult. Only
        // the first grant is checked because only CAMERA is asked for.
        switch (requestCode) {
            case 999:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //权限已被允许，打开相机
                    openCamera();

                } else {
                    MySelfToast.showMsg(SuggesstionActivity.this, "权限被禁止");
                }
                break;
        }
    }

    /**
     * Shows one cell per decoded bitmap plus a trailing add tile, with all cells read from the
     * static Bimp lists rather than from fields of its own.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        /**
         * With 3 bitmaps there are 4 cells, the last being the add tile. At 9 bitmaps the count
         * stays 9, so no add tile appears and the grid is capped at nine images.
         */
        public int getCount() {
            if (Bimp.bmp.size() + 1 == 10) {
                return Bimp.bmp.size();
            }
            return (Bimp.bmp.size() + 1);
        }

        /**
         * The click listener works from the position alone, so no item object or id is supplied.
         */
        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * 网格项设置
         */
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Sized on every bind because recycled views are reused. Each cell is a third of the
            // screen width minus 40 px, so 1080 px gives 320 px squares.
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(SuggesstionActivity.this) / 3 - 40, Utils.getScreenWidth(SuggesstionActivity.this) / 3 - 40));
            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.img_tianjiatup));
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created on the main thread with the adapter. The loading thread posts message 1 here so
         * that notifyDataSetChanged runs where views may be changed.
         */
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Each call starts a new thread that, holding the Bimp.class lock, decodes the path at
         * index Bimp.max, appends it to Bimp.bmp and advances max until max equals drr.size().
         * With two queued paths and max 0 it decodes index 0, then index 1, reaches max 2 and
         * stops. An empty list resets max to 0. Every exit posts a refresh, and the lock keeps
         * parallel loaders and deletions from interleaving.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        synchronized (Bimp.class) {
                        if (Bimp.drr.size() != 0) {
                            if (Bimp.max != Bimp.drr.size()) {
                                try {
                                    Log.i("TAG", "执行3" + Bimp.drr.size() + "Bimp.max" + Bimp.max);
                                    //图片的地址
                                    String path = Bimp.drr.get(Bimp.max);
                                    Log.i("TAG", "执行3" + path);
                                    //返回一个固定大小的图片 图片路径，
                                    Bitmap bm = Bimp.revitionImageSize(path);
                                    Bimp.bmp.add(bm);
                                    //获取文件名名称
                                    String newStr = path.substring(path.lastIndexOf("/") + 1,
                                            path.lastIndexOf("."));
                                    FileUtils.saveBitmap(bm, "" + newStr);

                                    Bimp.max += 1;
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } catch (IOException e) {

                                    e.printStackTrace();
                                    // On a decode failure, max is stepped past the index if a
                                    // bitmap already exists for it. Otherwise the failing path is
                                    // removed, so the loop does not retry it forever.
                                    if (Bimp.bmp.size() > Bimp.max) {
                                        Bimp.max += 1;
                                    } else {
                                        Bimp.drr.remove(Bimp.max);
                                    }
                                }

                            } else {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                                break;
                            }
                        } else {
                            Log.i("TAG", "执行1" + Bimp.drr.size());
                            Bimp.max = 0;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        }
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * Handles the source choice (1001), the camera and crop steps, preview or delete (1002) and
     * the ImageUtils camera (5001).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1001){//相册或拍照
            if(resultCode==1){ //拍照
                // API 23 and above need the CAMERA permission at runtime. Both rationale branches
                // make the same request, and the outcome continues in onRequestPermissionsResult
                // under 999.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上需要动态申请相机权限
                    int permission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA);


                    if (permission != PackageManager.PERMISSION_GRANTED) {//如果没有权限
                        //判断用户是否点拒绝
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                    999);


                        } else {
                            //申请相机权限，结果在onRequestPermissionsResult返回
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                    999);

                        }
                    } else {
                        //有权限，直接打开相机
                        openCamera();
                    }
                } else {
                    //低于6.0无需动态申请权限，直接打开相机
                    openCamera();
                }
            }
            if(resultCode==2){//相册
                // Any paths added to Bimp.drr while that activity is open are decoded by
                // onRestart's update().
                Intent i = new Intent(this, TestPicActivity.class);
                startActivity(i);
            }
            // Returning here keeps a 1001 result from reaching the checks further down.
            return;

        }


        //系统相机
        switch (requestCode) {
            case TAKE_PHOTO:
                if(resultCode==RESULT_OK){
                    // The raw capture goes to the system crop before it is queued.
                    cropPhoto(imageUri);//裁剪图片
                }
                break;

            case PICTURE_CUT:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // Converts the crop output Uri to a file path and queues it in Bimp.drr for
                    // the loading thread; a failed conversion is only logged.
                    filePath= UriToPath.getRealFilePath(this,outputUri);
                    Bimp.drr.add(filePath);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }


        if(requestCode==1002){//预览或删除
            if(resultCode==1){ //预览
                Intent intent = new Intent(this, GallaryActivity.class);
                // The preview receives the saved-copy paths and the tapped index.
                intent.putExtra("img_data", (Serializable) getFileList());
                intent.putExtra("position", click_position);
                startActivity(intent);
            }
            if(resultCode==2){//删除
                // Removing from both lists and decrementing max under the loader's lock keeps max
                // equal to the decoded count. With 3 images, deleting index 1 leaves both sizes
                // and max at 2.
                synchronized (Bimp.class) {
                    Bimp.drr.remove(click_position);
                    Bimp.bmp.remove(click_position);
                    Bimp.max--;
                }
                adapter.update();
            }
            return;

        }
        // Camera result from ImageUtils. A file-scheme Uri is stripped to a plain path before
        // being queued.
        if (requestCode == 5001) {// 拍照返回
            if (resultCode == RESULT_OK) {
                String imgUrl = ImageUtils.imageUriFromCamera.toString();
                Uri uri = Uri.parse(imgUrl);
                Log.e("TAG", "鸣人========" + imgUrl);
                Log.e("TAG", "鸣人========" + uri.getScheme().compareTo("file"));
                if (uri.getScheme().compareTo("file") == 0) {
                    Log.e("TAG", "鸣人========" + filePath);
                    filePath = uri.toString();
                    filePath = uri.toString()
                            .replace("file://", "");
                    if (filePath.contains(".")) {
                        fileSuffix=filePath.substring(filePath.lastIndexOf(".") + 1);
                        Bimp.drr.add(filePath);
                    } else {
                        Bimp.drr.add(filePath);
                    }
                } else {
                    Bimp.drr.add(filePath);
                }
            }
        }


    }

    /**
     * Creates an empty, timestamp-named JPEG in the external cache and starts the system crop on
     * the given image. The crop is square (1:1) and writes into that file, and the result returns
     * under PICTURE_CUT.
     */
    private void cropPhoto(Uri uri) {
        File cropPhotoFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            // 如果图片存在，删除原图片，重新创建裁剪图片文件
            if (cropPhotoFile.exists()) {
                cropPhotoFile.delete();
            }
            cropPhotoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputUri = Uri.fromFile(cropPhotoFile);

        Intent cropPhotoIntent = new Intent("com.android.camera.action.CROP");
        //7.0新增的方式
        if (Build.VERSION.SDK_INT >= 24) {
            //授权给应用读写相关Uri的权限
            //否则无法访问相关的Uri
            cropPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // 设置裁剪
        cropPhotoIntent.setDataAndType(uri, "image/*");
        // 裁剪的宽高的比例
        cropPhotoIntent.putExtra("aspectX", 1);
        cropPhotoIntent.putExtra("aspectY", 1);
        cropPhotoIntent.putExtra("crop", "true");
        cropPhotoIntent.putExtra("scale", true);

        // 不直接返回bitmap数据，裁剪结果写入outputUri
        cropPhotoIntent.putExtra("return-data", false);
        cropPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        cropPhotoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        cropPhotoIntent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(cropPhotoIntent, PICTURE_CUT);
    }


    /**
     * 调用系统相机
     */
    private void openCamera() {
        // Pre-creates the capture file in the external cache, named by the current time in
        // milliseconds.
        File outImage = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (outImage.exists()) {
                outImage.delete();
            }
            outImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outImage);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.garlaria.question.question_teacher.fileprovider", outImage);
        }

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePhotoIntent, TAKE_PHOTO);
    }


    /**
     * 通过ImageUtils打开相机
     */
    public void selectPicFromCamera() {
        ImageUtils.openCameraImage(SuggesstionActivity.this);
    }

    /**
     * Maps each queued path to FileUtils.SDPATH plus its base name plus ".JPEG", so "/x/IMG_7.jpg"
     * becomes SDPATH + "IMG_7.JPEG". An empty queue gives an empty list, which commit uses to skip
     * uploading.
     */
    public List<String> getFileList() {
        int i = 0;
        List<String> list = new ArrayList<>();
        for (i = 0; i < Bimp.drr.size(); i++) {
            String Str = Bimp.drr.get(i).substring(
                    Bimp.drr.get(i).lastIndexOf("/") + 1,
                    Bimp.drr.get(i).lastIndexOf("."));
            String newFilePath = FileUtils.SDPATH + Str + ".JPEG";
            list.add(newFilePath);
        }
        return list;
    }

    /**
     * 获取上传参数
     */
   public void getUploadParamInfo() {
        // Runs off the main thread. A null result is reported as failure (0); otherwise the params
        // are stored before message 2 is sent.
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {


                UploadParams result = new GetUploadParamsManage(SuggesstionActivity.this).getDataFromServer(null);
                if (result != null) {
                    uploadParams=result;
                    handler.sendEmptyMessage(2);

                } else {
                    //联网失败
                    handler.sendEmptyMessage(0);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * The one progress dialog shared by submission and uploads. The upload error paths dismiss it
     * and null it out.
     */
    private Dialog mDialog = null;

    /**
     * Requires a matching email and non-empty text before showing the progress dialog. Without
     * photos the feedback goes out at once with an empty image string; otherwise upload parameters
     * are fetched first.
     */
    @OnClick(R.id.tv_add)
    public void commit(View view) {

        Pattern emailer = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

        if (emailer.matcher(suggesstion_email.getText().toString()).matches()) {

            if (suggesstion_content.getText().toString().length() > 0) {

                showRequestDialog();
                if (getFileList().size()==0){
                    getdata(suggesstion_email.getText().toString(), suggesstion_content.getText().toString(),"");
                }else{
                    getUploadParamInfo();
                }
            } else {
                Toast.makeText(SuggesstionActivity.this, "请输入您的意见或建议!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(SuggesstionActivity.this, "邮箱格式不正确!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the draft on every destroy. After a successful send the text was cleared first, so
        // an empty draft is stored.
        cookie.set("suggestion_content", suggesstion_content.getText().toString());
        super.onDestroy();
    }
    public void getdata(final String email, final String info,final String imgUrls) {
        // Runs the submit off the main thread; a non-null result posts 1 (success), and null posts
        // 0 (failure).
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                SubmitSuggesstionManager submitSuggesstionManager = new SubmitSuggesstionManager(SuggesstionActivity.this,email,info,imgUrls);

                BaseEntry result = submitSuggesstionManager.getDataFromServer(null);
                if (result != null) {
                   baseEntity=result;
                    handler.sendEmptyMessage(1);

                } else {
                    //联网失败
                    handler.sendEmptyMessage(0);
                }
                wipeRepeat.done();
            }
        });
    }


    /**
     * Collects thumbnail URLs with a trailing comma, e.g. "u1,u2,u3,", while position counts
     * successful uploads.
     */
    StringBuffer upload_file_address=new StringBuffer();;
    int position=0;
    /**
     * Sends one POST per file without waiting for the others, so the callbacks may finish in any
     * order. Only the success that brings the count to the list size triggers getdata. Any failure
     * dismisses the dialog, and the count then never reaches the size.
     */
    public void uploadFile(String url, String sd, List<String> imgDatas) {
        // 每次提交重新计数，避免上次失败的结果残留
        position = 0;
        upload_file_address.setLength(0);

        for (int i = 0; i < imgDatas.size(); i++) {
            //tk为userId与timestamp拼接后的MD5
           String userId = cookie.getShare().getString("UserId", "uid");
            long timeStamp = System.currentTimeMillis();

            RequestParams params = new RequestParams();
            params.addBodyParameter("timestamp", timeStamp + "");
            params.addBodyParameter("uid", userId);
            params.addBodyParameter("sd", sd);
            params.addBodyParameter("tk", Question_MD5.MD5Encode(userId + timeStamp));
            params.addBodyParameter("filedata", new File(imgDatas.get(i)));

            HttpUtils http = new HttpUtils();
            final String finalStr = url;

            http.send(HttpRequest.HttpMethod.POST, finalStr, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.e("TAG", "7==========" + result);
                    try {
                        JSONObject jo = new JSONObject(result);
                        int ResultType = jo.getInt("ResultType");
                        String Message = jo.getString("Message");
                        // Only ResultType 0 carries AppendData.thumbUrl; other codes show the
                        // server's Message and stop the progress dialog.
                        if (ResultType == 0) {
                            JSONObject jo1 = jo.getJSONObject("AppendData");
                            String thumbUrl = jo1.getString("thumbUrl");
                            upload_file_address.append(thumbUrl+",");
                            position++;
                            Log.e("TAG", "8==========" +position+":"+imgDatas.size());
                            if (position==imgDatas.size()){
                                Log.e("TAG", "8==========" + position+"=="+imgDatas.size());
                                getdata(suggesstion_email.getText().toString(), suggesstion_content.getText().toString(),upload_file_address.toString());
                            }
                        } else {
                            Toast.makeText(SuggesstionActivity.this, Message, Toast.LENGTH_LONG).show();
                            if (mDialog != null) {
                                mDialog.dismiss();
                                mDialog=null;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog=null;
                        }
                        Toast.makeText(SuggesstionActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
                    }}

                @Override
                public void onFailure(HttpException e,String msg) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog=null;
                    }
                    Log.e("TAG", "7==========" + msg);
                      Toast.makeText(SuggesstionActivity.this, "图片上传发生错误", Toast.LENGTH_LONG)
                              .show();
                }
            });
        }
    }
    /**
     * Dismisses any earlier dialog first, so only one progress dialog is ever showing.
     */
    private void showRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(SuggesstionActivity.this, "请稍等...");
        mDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics SDK can time this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
