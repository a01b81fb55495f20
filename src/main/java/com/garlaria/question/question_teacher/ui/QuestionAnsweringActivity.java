/*
 * Lets a teacher answer a question with required text, an optional image and an optional recorded
 * voice clip. Attachments are uploaded to Alibaba Cloud OSS, and then the answer is posted to the
 * server's /Question/SaveComment endpoint. The image comes either from the camera, via a cache
 * file and the system crop activity, or from an album pick; the voice clip comes back from
 * Record_Voice_activity as a local path. On submit, the image is uploaded first, its registration
 * reply arrives on handler as message 1111, that reply starts the audio upload if one is pending,
 * and only the last reply calls loadData. Fields such as uploadFile, myRecAudioFile,
 * current_upload_type, Video_Success, file_image and file_audio carry state across these
 * asynchronous steps.
 */
package com.garlaria.question.question_teacher.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.Oss;
import com.garlaria.question.question_teacher.entity.OssUtils;
import com.garlaria.question.question_teacher.manage.BaseEntryManager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Crop02.BitmapUtil;
import com.garlaria.question.question_teacher.util.Crop02.PhotoCropCallBack;
import com.garlaria.question.question_teacher.util.Crop02.SysPhotoCropper;
import com.garlaria.question.question_teacher.util.ImageUtils;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.UriToPath;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Screen for answering one question; the question id arrives as the "Id" intent extra and is sent
 * back as the "Id" field of the saved comment.
 */
public class QuestionAnsweringActivity extends BaseActivity {
    public static final String TAG = "QuestionAnsweringActivity";
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.rl_mic)
    private RelativeLayout rl_mic;

    /**
     * Question id from the launching intent, used as the "Id" form value in both SaveComment
     * calls.
     */
    String Qid;
    String Qname;
    private Cookie cookie;
    /**
     * Runs loadData's network request off the UI thread; the task calls done() when finished.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    @ViewInject(R.id.edit)
    private EditText edit;
    /**
     * Set by the SysPhotoCropper callback and cleared by the delete button; the submit path reads
     * uploadFile, not this.
     */
    Uri myUri;

    @ViewInject(R.id.img_photograph)
    private ImageView img_photograph;
    @ViewInject(R.id.img_album)
    private ImageView img_album;
    @ViewInject(R.id.img_mic)
    private ImageView img_mic;
    //手机拍摄照片相关的，需要声明的uri路径变量
    private Uri imageUri;
    /**
     * File Uri the crop activity writes into; read back when the PICTURE_CUT result arrives.
     */
    private Uri outputUri;
    /**
     * Request codes for the camera capture and the crop step; 5003 (album), 666 (voice recorder)
     * and the permission codes 888 and 999 are used as literals.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int PICTURE_CUT = 3;

    /**
     * Created on the activity's thread, so messages sent from OkHttp, OSS and worker threads are
     * handled there, where views and dialogs can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Message codes: 1111 = an OSS key was registered with the server, 0 = registration
            // request failed or its reply could not be parsed, 1 = comment saved, 2 = an OSS
            // upload failed or the save returned nothing.
            switch (msg.what) {
                case 1111: // OSS
                {
                    Log.e("AAA", "   case 1111: ");
                    // A ResultType of 0 is read as success; any other value closes the dialog and
                    // shows the server's Message.
                    if (base_entity_oss.getResultType() == 0) {
                        // After an image upload the server reply's Message is kept as the image
                        // URL for the comment.
                        if (current_upload_type == 1) {
                            file_image = base_entity_oss.getMessage();
                        }

                        // Video_Success only becomes true after an audio upload succeeds, so with
                        // both attachments the first 1111 (image) starts the audio upload and
                        // returns; the second 1111 (audio) skips this block and goes on to save.
                        if (!Video_Success) {
                            if (myRecAudioFile != null && !"".equals(myRecAudioFile)) {
                                ossUploadFile(myRecAudioFile, 2);
                                return;
                            }

                        }

                        // Worked case, image plus audio: image reply sets file_image, audio upload
                        // starts; audio reply sets file_audio, then SaveComment is sent with both
                        // URLs and the recorded duration.
                        if (current_upload_type == 2) {
                            file_audio = base_entity_oss.getMessage();
                        }

                        // This path sends five fields including AudioTime; the direct save in
                        // OnClick sends only four.
                        String[] strNames = new String[]{"Id", "Contents", "ImagerUrl","AudioUrl","AudioTime"};
                        String[] strValue = new String[]{Qid, edit.getText().toString(), file_image , file_audio,myRecAudiotime};
                        loadData(RequestUrl.getUri(cookie, "/Question/SaveComment"), strNames, strValue);
                    } else{
                        closeDialog();
                        MySelfToast.showMsg(QuestionAnsweringActivity.this, base_entity_oss.Message);
                    }
                }
                break;

                // Only the progress dialog is closed here; no message is shown.
                case 0:
                    Log.e("AAA", "   case 0: ");
                    closeDialog();
                    break;
                // Comment saved: lists in the app are told to refresh through the
                // "updateMyFragment" and "updateWaitListActivity" broadcasts, "online" is
                // broadcast, and the screen closes.
                case 1:
                    Log.e("AAA", "   case 0: ");
                    closeDialog();
                    // baseEntry was written by the worker thread in loadData before it sent
                    // message 1.
                    Toast.makeText(QuestionAnsweringActivity.this, baseEntry.Message, Toast.LENGTH_LONG).show();
                    Intent intent5 = new Intent();
                    intent5.setAction("updateMyFragment");
                    sendBroadcast(intent5);


                    Intent intent9 = new Intent();
                    intent9.setAction("updateWaitListActivity");
                    sendBroadcast(intent9);

                    Intent intent11 = new Intent();
                    intent11.setAction("online");
                    sendBroadcast(intent11);

                    finish();
                    break;

                // Generic failure reminder, used both for a null save result and for any OSS
                // upload failure.
                case 2:
                    Log.e("AAA", "   case 2: ");
                    closeDialog();
                    Toast.makeText(QuestionAnsweringActivity.this, getResources().getString(R.string.remind), Toast.LENGTH_LONG).show();

                    break;
            }
        }
    };
    //  按钮  etc....
    @ViewInject(R.id.rl_buttom1)
    private RelativeLayout rl_buttom1;
    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;
    //资源设置
    @ViewInject(R.id.ll_resources)
    private RelativeLayout ll_resources;
    @ViewInject(R.id.ll_resources2)
    private RelativeLayout ll_resources2;
    @ViewInject(R.id.iv_img)
    private ImageView iv_img;

    @ViewInject(R.id.iv_mic)
    private ImageView iv_mic;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;

    @ViewInject(R.id.tv_delete2)
    private TextView tv_delete2;
    BaseEntry baseEntry;

    /**
     * xUtils binds these view ids to this single click handler after ViewUtils.inject runs in
     * onCreate.
     */
    @OnClick({R.id.tv_delete, R.id.tv_add, R.id.img_back, R.id.rl_buttom1, R.id.img_photograph, R.id.img_album, R.id.rl_mic, R.id.img_mic,
            R.id.tv_delete2, R.id.rl_buttom2})
    public void OnClick(View v) {
        switch (v.getId()) {

            // Opens the picker; its result comes back to onActivityResult with request code 5003.
            case R.id.img_album: // 相册
                ImageUtils.openMyLocalImage(QuestionAnsweringActivity.this);
                break;
            // Clearing uploadFile is what drops the image from the next submit; the button icons
            // go back to their unselected look.
            case R.id.tv_delete: // 删除图片
                myUri = null;
                uploadFile = null;
                ll_resources.setVisibility(View.GONE);
                img_photograph.setBackgroundResource(R.drawable.btn_photo);
                img_album.setBackgroundResource(R.drawable.btn_picture);
                break;
            // Setting the path to an empty string makes every later check treat the voice clip as
            // absent.
            case R.id.tv_delete2: // 删除声音
                myRecAudioFile = "";
                ll_resources2.setVisibility(View.GONE);
                img_mic.setBackgroundResource(R.drawable.btn_voice);
                break;
            // Plays the recorded clip from its local path through the shared MediaPlayer.
            case R.id.rl_mic: // 播放声音
                iv_mic.setBackgroundResource(R.drawable.img_of);
                openFile(myRecAudioFile);
                break;
            // On API 23 and above, the camera opens only after the CAMERA permission is granted;
            // otherwise it is requested with code 999 and onRequestPermissionsResult opens the
            // camera.
            case R.id.img_photograph:
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ActivityCompat.checkSelfPermission(QuestionAnsweringActivity.this, Manifest.permission.CAMERA);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {//判断是否有权限
                        // Both branches make the same request; either way this click ends and
                        // waits for the permission callback.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(QuestionAnsweringActivity.this, Manifest.permission.CAMERA)) {

                            ActivityCompat.requestPermissions(QuestionAnsweringActivity.this, new String[]{Manifest.permission.CAMERA}, 999);
                        } else {
                            ActivityCompat.requestPermissions(QuestionAnsweringActivity.this, new String[]{Manifest.permission.CAMERA}, 999);
                            return;//结束方法，等待回调
                        }
                        return;
                    }
                }
                openCamera(); // 打开拍照


                break;
            // Empty text is rejected before any upload starts; text is required even when
            // attachments exist.
            case R.id.tv_add: // 保存
                if ("".equals(edit.getText().toString())) {
                    Toast.makeText(QuestionAnsweringActivity.this, "请输入文字内容", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog stays open until a handler message closes it, whether the save
                    // succeeds or fails.
                    showRequestDialog("获取更多信息...");
                    // The image goes first when present; handler case 1111 then decides whether
                    // audio follows.
                    if (uploadFile != null) {
                        Log.e("AAA", "   ossUploadFile(myUri.getPath(), 1); ");
                        ossUploadFile(uploadFile, 1);
                    } else {
                        // Audio only: type 2 upload, and its registration reply leads straight to
                        // the save.
                        if (myRecAudioFile != null && !"".equals(myRecAudioFile)) {
                            ossUploadFile(myRecAudioFile, 2);
                        } else {
                            // Here uploadFile is always null, so the image URL sent is an empty
                            // string.
                            String file_image = uploadFile != null ? uploadFile : "";
                            String[] strNames = new String[]{"Id", "Contents", "ImagerUrl","AudioUrl"};
                            String[] strValue = new String[]{Qid, edit.getText().toString(), file_image,myRecAudioFile};
                            loadData(RequestUrl.getUri(cookie, "/Question/SaveComment"), strNames, strValue);
                        }
                    }
                }
                break;
            // Back arrow and this bottom button both restore "online" and close without saving.
            case R.id.img_back:
            case R.id.rl_buttom1:
                Intent intent = new Intent();
                intent.setAction("online");
                sendBroadcast(intent);
                finish();
                break;
            // Same permission flow as the camera button, with RECORD_AUDIO and request code 888;
            // once granted, the recorder is launched with request code 666.
            case R.id.img_mic:
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ActivityCompat.checkSelfPermission(QuestionAnsweringActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {//判断是否有权限
                        if (ActivityCompat.shouldShowRequestPermissionRationale(QuestionAnsweringActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            ActivityCompat.requestPermissions(QuestionAnsweringActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 888);
                        } else {
                            ActivityCompat.requestPermissions(QuestionAnsweringActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 888);
                            return;//结束方法，等待回调
                        }
                        return;
                    }
                }
                startActivityForResult(new Intent(QuestionAnsweringActivity.this, Record_Voice_activity.class), 666);
                break;
        }
    }

    /**
     * Starts the SysPhotoCropper camera flow; its result lands in the onPhotoCropped callback set
     * up in onCreate, with isphoto marking the camera icon for highlighting.
     */
    public void openCameraSave() {
        ispic = true;
        isphoto = true;
        sysPhotoCropper.cropForCamera();
    }

    /**
     * Posts the comment fields to URI on a worker thread and reports the outcome to handler: 1
     * when a BaseEntry comes back, 2 when the result is null.
     */
    public void loadData(final String URI, final String[] strName, final String[] strValue) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                BaseEntryManager baseEntryManager = new BaseEntryManager(QuestionAnsweringActivity.this, URI, strName, strValue);
                // Stored in a field so handler case 1 can show its Message.
                baseEntry = baseEntryManager.getDataFromServer(null);
                if (baseEntry != null) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // Marks the task finished so wipeRepeat can run the next scheduled task.
                wipeRepeat.done();
            }
        });
    }

    /**
     * Broadcasting "online" here undoes the "offline" sent in onCreate, however the activity is
     * closed.
     */
    @Override
    public void onDestroy() {

        Intent intent = new Intent();
        intent.setAction("online");
        sendBroadcast(intent);

        super.onDestroy();
    }

    /**
     * Local path and duration of the recorded clip, filled from Record_Voice_activity; an empty
     * path means no clip.
     */
    String myRecAudioFile = "";
    String myRecAudiotime = "";

    /**
     * Handles four result flows: the voice recorder (666), the album pick (5003), the camera
     * capture (TAKE_PHOTO) and the crop step (PICTURE_CUT).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The recorder must answer with result code 666 as well; any other result leaves the
        // previous clip unchanged.
        if (requestCode == 666 && resultCode == 666) {
            myRecAudioFile = data.getStringExtra("myRecAudioFile");
            myRecAudiotime = data.getStringExtra("myRecAudiotime");
            // An empty or missing path leaves the voice panel hidden.
            if (myRecAudioFile == null || "".equals(myRecAudioFile)) {

            } else {
                ll_resources2.setVisibility(View.VISIBLE);
                img_mic.setBackgroundResource(R.drawable.btn_voice_light);
            }
        }
        // Album result. Cancelled picks return early so no preview or path changes.
        if (requestCode == 5003) {
            Uri mUri = null;
            if (resultCode == RESULT_CANCELED)
                // 当取消拍照时
                return;
            // The picker is expected to have set ImageUtils.cropImageUri; without it the whole
            // result is ignored.
            if (ImageUtils.cropImageUri != null) {
                // The returned data Uri wins; the prepared cropImageUri is the fallback when the
                // intent carries none.
                mUri = data.getData();
                if (mUri == null) {
                    mUri = ImageUtils.cropImageUri;
                }
                if (mUri == null) {
                    Toast.makeText(QuestionAnsweringActivity.this, "请选择正确的文件上传", Toast.LENGTH_LONG).show();
                }

                String type = data.getType();
                Uri uri = mUri;
                if (uri.getScheme().equals("file") && type != null && type.contains("image/")) {
                    String path = uri.getEncodedPath();
                    if (path != null) {
                        path = Uri.decode(path);
                        ContentResolver cr = this.getContentResolver();
                        StringBuffer buff = new StringBuffer();
                        buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?").append(")");
                        // Queries the image whose DATA column equals the decoded path and returns
                        // only its _ID.
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{path}, null);
                        int index = 0;
                        // With several matches the last row's id is kept; with none, index stays
                        // 0.
                        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                            index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        }
                        cur.close();
                        // An id of 0 means no match, so the file Uri is kept as is.
                        if (index != 0) {
                            uri = Uri.parse("content://media/external/images/media/" + index);
                        }
                        if (uri == null) {
                            uri = mUri;
                        }
                    }
                }

                // Converts the Uri to a filesystem path; this path is what the OSS upload reads on
                // submit.
                uploadFile = UriToPath.getRealFilePath(this, uri);
                ll_resources.setVisibility(View.VISIBLE);
                //加载显示原图
                iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
                //更改按钮
                if (isphoto) {
                    img_photograph
                            .setBackgroundResource(R.drawable.btn_photo_light);
                    img_album.setBackgroundResource(R.drawable.btn_picture);
                } else {
                    img_photograph.setBackgroundResource(R.drawable.btn_photo);
                    img_album
                            .setBackgroundResource(R.drawable.btn_picture_light);
                }
            }
        }
        // Camera finished: the photo written to imageUri is passed to the crop activity before it
        // can be used.
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                //裁剪拍摄的照片
                cropPhoto(imageUri);
            }
        } else if (requestCode == PICTURE_CUT && resultCode == RESULT_OK) {
            // Crop finished: the output file becomes the upload source and is shown as the
            // preview; errors are only printed.
            try {
                //记录裁剪后的图的上传路径
                uploadFile = UriToPath.getRealFilePath(this, outputUri);
                ll_resources.setVisibility(View.VISIBLE);
                ///加载显示剪切过后图片
                iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, outputUri));
                //更改按钮
                if (isphoto) {
                    img_photograph
                            .setBackgroundResource(R.drawable.btn_photo_light);
                    img_album.setBackgroundResource(R.drawable.btn_picture);
                } else {
                    img_photograph.setBackgroundResource(R.drawable.btn_photo);
                    img_album
                            .setBackgroundResource(R.drawable.btn_picture_light);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates an empty timestamp-named JPEG in the external cache dir, then starts the system crop
     * activity on uri with that file as its output; the result comes back as PICTURE_CUT.
     */
    private void cropPhoto(Uri uri) {
        // Millisecond names keep each crop in its own file, for example 1700000000000.jpg.
        File outputpath = new File(QuestionAnsweringActivity.this.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            // Any existing file with that name is removed and a fresh empty one created; an
            // IOException is only printed.
            if (outputpath.exists())
                outputpath.delete();
            outputpath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stored before the crop starts because onActivityResult needs it to locate the result.
        outputUri = Uri.fromFile(outputpath);


        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 24 the input is a FileProvider content Uri, so the crop activity is granted
        // read access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        //将剪切的图片保存到指定位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        //输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("noFaceDetection", true);
        // return-data is false, so the crop activity hands back no bitmap in the intent; the
        // cropped image is read from outputUri.
        startActivityForResult(intent, PICTURE_CUT);

    }

    //上传至服务器的文件路径
    private String uploadFile = null;
    /**
     * Built in onCreate and used only by openCameraSave.
     */
    private SysPhotoCropper sysPhotoCropper;
    /**
     * Set by openCameraSave; nothing in this class reads it.
     */
    private boolean ispic = false;
    /**
     * Chooses which button is highlighted after an image is picked: true lights the camera icon,
     * false the album icon.
     */
    private boolean isphoto = true;

    /**
     * Continues the click that asked for a permission: 888 opens the recorder, 999 opens the
     * camera; a denial shows a toast and nothing else runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 888:
                // An empty grantResults array, for example when the request was interrupted,
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(QuestionAnsweringActivity.this, Record_Voice_activity.class), 666);
                } else {
                    MySelfToast.showMsg(QuestionAnsweringActivity.this, "权限被禁止");
                }
                break;
            case 999: // 打开相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    MySelfToast.showMsg(QuestionAnsweringActivity.this, "权限被禁止");
                }
                break;
        }
    }

    /**
     * One player is shared by all playbacks; openFile resets it before each use.
     */
    MediaPlayer mediaPlayer;

    /**
     * Sets up the views, reads the question extras and broadcasts "offline" for the time this
     * screen is open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answering);
        ((MyAppLication) getApplication()).addActivity(this);
        // Must run before any annotated view field is used, since those fields stay null until
        // injection.
        ViewUtils.inject(this);
        cookie = new Cookie(this);

        // Both extras may be null if the caller did not put them; Qname is only logged.
        Qid = getIntent().getStringExtra("Id");
        Qname = getIntent().getStringExtra("name");
        Log.e("AAA", "111111111111111111111111111111111111111111111111111111111111111" + "Qid = " + Qid);
        Log.e("AAA", "22222222222222222222222222222222222222222222222222222222222222222" + "Qname = " + Qname);
        name.setText("问题解答");
        tv_add.setText("提交");
        tv_add.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        ll_resources.setVisibility(View.GONE);
        // Paired with the "online" broadcasts sent in onDestroy and on back.
        Intent intent5 = new Intent();
        intent5.setAction("offline");
        sendBroadcast(intent5);
        Log.e("AAA", "offline");

        // The player's volume is set from the music stream's maximum volume.
        mediaPlayer = new MediaPlayer();
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大媒体音量
        mediaPlayer.setVolume(maxVolume, maxVolume);

        // The callback shows the cropped image and highlights a button, but stores it only in
        // myUri, not in uploadFile.
        sysPhotoCropper = new SysPhotoCropper(QuestionAnsweringActivity.this,
                new PhotoCropCallBack() {
                    @Override
                    public void onPhotoCropped(Uri uri) {
                        // 处理照片裁剪接口,请在此实现图片本地处理
                        myUri = uri;
                        // 完成照片裁剪后的操作
                        ll_resources.setVisibility(View.VISIBLE);
                        //加载显示原图
                        iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(QuestionAnsweringActivity.this, uri));
                        //更改按钮
                        if (isphoto) {
                            img_photograph
                                    .setBackgroundResource(R.drawable.btn_photo_light);
                            img_album.setBackgroundResource(R.drawable.btn_picture);
                        } else {
                            img_photograph.setBackgroundResource(R.drawable.btn_photo);
                            img_album
                                    .setBackgroundResource(R.drawable.btn_picture_light);
                        }

                    }

                    @Override
                    public void onFailed(String s) {
                        // 处理照片裁剪错误
                        Toast.makeText(QuestionAnsweringActivity.this, s, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Plays a local audio file synchronously: reset clears the previous source, prepare blocks
     * until ready, and any error is silently dropped.
     */
    private void openFile(String path) {
        String url = path;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Creates a timestamp-named empty JPEG in the external cache dir and asks a camera app to
     * write the photo there; the result arrives as TAKE_PHOTO.
     */
    private void openCamera() {
        //创建File对象，用于存储拍照后的图片
        File outputpath = new File(QuestionAnsweringActivity.this.getExternalCacheDir(),
                System.currentTimeMillis() + ".jpg");
        try {
            if (outputpath.exists())
                outputpath.delete();
            outputpath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Below API 24 a plain file Uri is passed; from 24 on the file must be shared through the
        // app's FileProvider authority instead.
        if (Build.VERSION.SDK_INT < 24) {
            //通过Uri Fromfile()方法将File对象转换成Uri对象，这个uri标识着outputImage的本地真实路径
            imageUri = Uri.fromFile(outputpath);
        } else {
            imageUri = FileProvider.getUriForFile(QuestionAnsweringActivity.this,

                    "com.garlaria.question.question_teacher.fileprovider", outputpath);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the photo is written to imageUri, which cropPhoto later reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Umeng analytics session timing is started here and paired with onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // oss
    private String current_getImageObjectKey = "";
    /**
     * Rebuilt on every upload by ossUploadFile.
     */
    private OSS oss;
    /**
     * Becomes true after an audio upload succeeds; handler case 1111 uses it to avoid uploading
     * the audio twice.
     */
    private boolean Video_Success = false;
    /**
     * Shared between ossUploadFile, the OSS callbacks and handler case 1111; it always reflects
     * the most recent upload started.
     */
    private int current_upload_type = 0;// 1 为图片 2 为音频

    /**
     * Starts one OSS upload of a local file: records the type, builds a client whose credentials
     * come from the server, picks an image or audio object key and hands off to
     * asyncPutObjectFromLocalFile.
     */
    private void ossUploadFile(String current_getLocalFile, final int current_upload_type) {
        this.current_upload_type = current_upload_type;
        // The SDK calls this for temporary credentials, not the UI thread; on any error it returns
        // null and the upload fails through onFailure.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    long timestamp = System.currentTimeMillis();
                    String uid = cookie.getShare().getString("UserId", "");
                    // Request is signed with tk = MD5(uid + timestamp), where uid is the stored
                    // UserId, or empty if none.
                    HttpURLConnection conn = (HttpURLConnection) new URL(RequestUrl.getUri(cookie, "/AliOss/Get") + "?uid=" + uid + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(uid + timestamp)).openConnection();
                    String responseJson = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                    oss_entity = JSON.parseObject(responseJson, Oss.class);
                    // The server reply's AppendData supplies the key id, secret, security token
                    // and expiration.
                    return new OSSFederationToken(oss_entity.getAppendData().getAccessKeyId(), oss_entity.getAppendData().getAccessKeySecret(), oss_entity.getAppendData().getSecurityToken(), oss_entity.getAppendData().getExpiration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        // Object keys are chosen by type: 1 uses OssUtils.getImageObjectKey, anything else
        // getAudioObjectKey.
        String endpoint = OssUtils.Endpoint;
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        if (current_upload_type == 1) {
            current_getImageObjectKey = OssUtils.getImageObjectKey();
        } else {
            current_getImageObjectKey = OssUtils.getAudioObjectKey();
        }
        // The key is passed through the current_getImageObjectKey field, which the put request and
        // success callback read.
        asyncPutObjectFromLocalFile(current_getLocalFile, oss);
    }

    /**
     * Uploads the local file to the bucket under the current object key asynchronously; success
     * registers the key with the server, failure posts message 2.
     */
    public void asyncPutObjectFromLocalFile(String current_getLocalFile, OSS oss) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(OssUtils.getBucketUri(cookie), current_getImageObjectKey, current_getLocalFile);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Callbacks run on an SDK worker thread, so UI work is left to handler.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Reads the field current_upload_type, so the flag is set only for audio uploads.
                if (current_upload_type == 2) {
                    Video_Success = true;
                }
                // The server must learn the new key before the answer can reference the file; its
                // reply drives handler case 1111.
                AliOss_Upload(current_getImageObjectKey);
                Log.e("AAA", "     AliOss_Upload(current_getImageObjectKey); ");
            }

            // Any failure, client-side or service-side, ends the submit with message 2; only the
            // client exception is printed.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Holds the latest /AliOss/Get reply; written by the credential provider.
     */
    private Oss oss_entity = null;
    /**
     * URLs returned by the server for the uploaded image and audio; empty when that attachment was
     * not uploaded.
     */
    private String file_image = "";
    private String file_audio = "";
    /**
     * Reply to the latest /AliOss/Upload call, read by handler case 1111.
     */
    private BaseEntry base_entity_oss;

    /**
     * Tells the server about a newly uploaded OSS key with a signed multipart form POST and
     * forwards the parsed reply to handler.
     */
    private void AliOss_Upload(String current_getObjectKey) {
        // The same timestamp goes into both the form and the MD5 token so the two match.
        long timestamp = System.currentTimeMillis();
        OkHttpClient mOkHttpClient = new OkHttpClient();

        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody mRequestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("OssKey", current_getObjectKey)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();

        // The URL comes from RequestUrl.getUri with the stored cookie.
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/AliOss/Upload"))
                .post(mRequestBody)
                .build();
        // enqueue runs the request on OkHttp's thread pool; both callbacks arrive off the UI
        // thread.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure sends message 0, which only closes the dialog.
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once; a parse error or empty body sends message 0
                    // instead of 1111.
                    base_entity_oss = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(1111);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

}
