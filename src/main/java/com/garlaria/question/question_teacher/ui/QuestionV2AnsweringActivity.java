/*
 * Lets a teacher answer one student question: it shows the question, loads earlier replies and
 * knowledge-point cards, and takes a typed answer, an optional image and an optional voice clip
 * before saving them to the server. Network work runs on okhttp callbacks, the OSS SDK or
 * wipeRepeat worker tasks, and each posts a numeric code to handler so the UI changes on the main
 * thread. A submit passes through commit, then up to two OSS uploads, each registered through
 * AliOss_Upload, before loadData calls /Question/SaveComment. The OSS uploads keep their progress
 * in current_upload_type, Video_Success, file_image and file_audio, which handler case 1111 reads
 * to decide between the next upload and the final save.
 */
package com.garlaria.question.question_teacher.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.common.view.CircleImageView;
import com.common.view.LinearLayoutByMy;
import com.common.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.MyViewPageAdapter;
import com.garlaria.question.question_teacher.adapter.TeacherReplay2Adapter;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.KnowledgeList;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.entity.MyQuestionDetail;
import com.garlaria.question.question_teacher.entity.Oss;
import com.garlaria.question.question_teacher.entity.OssUtils;
import com.garlaria.question.question_teacher.manage.BaseEntryManager;
import com.garlaria.question.question_teacher.manage.KnowledgeListManager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Crop02.BitmapUtil;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.ImageUtils;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.UriToPath;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.v3.KnowledgePointDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Screen state is split between fields set once in onCreate (Qid, mData, cookie, adapters) and
 * fields changed by user picks (uploadFile, myRecAudioFile, zhishidian, QuestionType), which
 * commit and handler case 1111 read together at submit time.
 */
public class QuestionV2AnsweringActivity extends BaseActivity {
    public static final String TAG = "QuestionV2AnsweringActivity";
    /**
     * Question id read from the "Id" intent extra; it is the id sent to /Question/Detail and the
     * "Id" field of SaveComment.
     */
    String Qid;
    String Qname;
    /**
     * Written on a wipeRepeat worker thread by loadData and read in handler case 1 only after
     * message 1 is posted, so the handler never reads it before that task has stored it.
     */
    BaseEntry baseEntry;
    Cookie mCookie;
    MyViewPageAdapter myViewPageAdapter;
    /**
     * Result of the last /AliOss/Upload call, parsed in AliOss_Upload's callback; handler case
     * 1111 takes the stored file reference from its Message.
     */
    private BaseEntry base_entity_oss;//oss base实体
    private Cookie cookie;
    @ViewInject(R.id.ll_buttom)
    private LinearLayout ll_buttom;
    @ViewInject(R.id.ll_knowledge_points)
    private LinearLayout ll_knowledge_points;
    @ViewInject(R.id.rl_buttom1)
    private RelativeLayout rl_buttom1;
    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;
    @ViewInject(R.id.rl_mic)
    private RelativeLayout rl_mic;
    @ViewInject(R.id.rl_viewpager)
    private RelativeLayout rl_viewpager;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.iv_img_data)
    private ImageView iv_img;
    @ViewInject(R.id.iv_img)
    private ImageView iv_img_data;
    @ViewInject(R.id.iv_head)
    private CircleImageView iv_head;
    @ViewInject(R.id.iv_mic)
    private ImageView iv_mic;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.tv_state1)
    private TextView tv_state1;
    @ViewInject(R.id.tv_state2)
    private TextView tv_state2;
    @ViewInject(R.id.tv_time1)
    private TextView tv_time1;
    @ViewInject(R.id.tv_time2)
    private TextView tv_time2;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;
    @ViewInject(R.id.tv_delete2)
    private TextView tv_delete2;
    @ViewInject(R.id.know_tv)
    private TextView know_tv;
    @ViewInject(R.id.edit)
    private EditText edit;
    @ViewInject(R.id.img_photograph)
    private ImageView img_photograph;
    @ViewInject(R.id.img_album)
    private ImageView img_album;
    @ViewInject(R.id.img_mic)
    private ImageView img_mic;
    @ViewInject(R.id.img1)
    public ImageView img1;
    @ViewInject(R.id.img2)
    public ImageView img2;
    @ViewInject(R.id.img3)
    public ImageView img3;
    @ViewInject(R.id.ll_resources)
    private RelativeLayout ll_resources;
    @ViewInject(R.id.ll_resources2)
    private RelativeLayout ll_resources2;
    @ViewInject(R.id.name)
    private TextView name;
    private MyListView mylist;
    private ImageView[] tips;
    private TeacherReplay2Adapter teacherReplayAdapter;
    /**
     * Backing list for teacherReplayAdapter; handler case 11 replaces its contents, and stopVoice
     * and stopAllVoice flip each entry's play flag.
     */
    private List<MyQuestionDetail.AppendDataBean.QuestionReplyListBean> teachers;
    /**
     * Local path of the teacher's recording, filled from the recorder result (request 666); an
     * empty string means no clip, which commit, case 1111 and the rl_mic preview all test for.
     */
    String myRecAudioFile = "";
    /**
     * Duration string returned with the recording, sent as AudioTime only on the upload path
     * through handler case 1111.
     */
    String myRecAudiotime = "";
    /**
     * Knowledge list from getGrade; stays null until that request succeeds, which know_rel reports
     * as an init failure rather than as an empty list.
     */
    List<KnowledgeList> knowledges = null;
    /**
     * Runs getGrade's and loadData's background tasks; each task calls done() on it when it ends.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    private ViewGroup group;
    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;
    /**
     * One inflated card per knowledge point, appended by initQuestionOrcBean and handed to
     * MyViewPageAdapter; its size also bounds the dot loop in GuidePageChangeListener.
     */
    private List<View> viewList = new ArrayList<View>();//将要被添加的视图的集合
    @ViewInject(R.id.voice_play)
    private LinearLayoutByMy voice_play;
    /**
     * Question detail parsed from /Question/Detail; null until handler case 11 runs, and also
     * passed whole to KnowledgePointDetailActivity from the rl_viewpager click.
     */
    private MyQuestionDetail myData;
    /**
     * Summary passed in as the "mData" extra; onCreate dereferences it at once, so the launching
     * screen must always supply it.
     */
    private MyFragmentDetail mData;
    /**
     * The Handler is built on the main thread, so its messages are handled there and background
     * callbacks can touch views through it. Codes: 0 and 100 only close the dialog, 101 also
     * reports the knowledge-list failure, 11 fills the detail views, 1 handles the save result, 2
     * reports a save or upload failure, and 1111 continues the upload chain.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Reached when either okhttp request fails or the OSS registration response cannot
                // be parsed; it only removes the progress dialog.
                case 0:
                    closeDialog();
                    Log.e("AAA", "   case 0: ");
                    break;
                // Detail data arrived. The dialog is not closed here; getGrade's messages 100 or
                // 101 close it. With no QuestionOrc list the knowledge panel keeps its layout
                // visibility, an empty list hides it, and a non-empty one builds the dots and
                // pages before the adapter is attached.
                case 11: {
                    if (myData.getResultType() == 0) {
                        if (myData.getAppendData().getQuestionOrc() != null) {
                            if (myData.getAppendData().getQuestionOrc().size() > 0) {
                                ll_knowledge_points.setVisibility(View.VISIBLE);
                                initQuestionOrcBean(myData.getAppendData().getQuestionOrc());
                                myViewPageAdapter = new MyViewPageAdapter(QuestionV2AnsweringActivity.this,
                                        viewList);
                                vp_guide.setAdapter(myViewPageAdapter);
                                vp_guide.addOnPageChangeListener(new GuidePageChangeListener());
                            }else{
                                ll_knowledge_points.setVisibility(View.GONE);
                            }
                        }

                        // Clear then addAll keeps the same list object the adapter was built with,
                        // so notifyDataSetChanged sees the new replies.
                        teachers.clear();
                        teachers.addAll(myData.getAppendData().getQuestionReplyList());
                        teacherReplayAdapter.setUserHead(myData.getAppendData().getTHead(), myData.getAppendData().getHead());
                        teacherReplayAdapter.setUserName(myData.getAppendData().getTUserName(), myData.getAppendData().getUserName());
                        teacherReplayAdapter.notifyDataSetChanged();
                    }
                    break;

                }
                // Any non-null save result lands here, but only ResultType 0 broadcasts and
                // finishes; for other values the dialog closes and the screen stays open for
                // another try.
                case 1: {//交卷成功
                    closeDialog();
                    // The four broadcasts tell other screens to close the question detail, refresh
                    // their lists and mark the teacher online again, undoing the "offline" sent in
                    // onCreate.
                    if (baseEntry.ResultType == 0) {
                        Toast.makeText(QuestionV2AnsweringActivity.this, baseEntry.Message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("CloseQuestionDetailsActivity");
                        sendBroadcast(intent);
                        Intent intent2 = new Intent();
                        intent2.setAction("updateMyFragment");
                        sendBroadcast(intent2);
                        Intent intent4 = new Intent();
                        intent4.setAction("updateWaitListActivity");
                        sendBroadcast(intent4);
                        Intent intent6 = new Intent();
                        intent6.setAction("online");
                        sendBroadcast(intent6);
                        finish();
                    }
                    break;
                }
                // Used both when BaseEntryManager returns null and when an OSS put fails, so the
                // user sees the same reminder for either.
                case 2:
                    closeDialog();
                    Toast.makeText(QuestionV2AnsweringActivity.this, getResources().getString(R.string.remind), Toast.LENGTH_SHORT).show();
                    break;
                // Knowledge list loaded; since it is the message that normally closes the loading
                // dialog shown in onCreate, the dialog stays up until getGrade finishes even if
                // details came first.
                case 100:
                    closeDialog();
                    break;
                // Knowledge-list request returned null; knowledges stays null, so later taps on
                // the knowledge row report an init failure.
                case 101:
                    closeDialog();
                    Toast.makeText(QuestionV2AnsweringActivity.this, "知识点获取失败!", Toast.LENGTH_SHORT).show();
                    break;
                // Continues a submit after an upload was registered. Example with both image and
                // audio: first pass has type 1, stores file_image, sees Video_Success false and a
                // clip, uploads audio and returns; the audio success sets Video_Success, so the
                // second pass stores file_audio and saves. With only an image, the audio branch is
                // skipped and file_audio stays empty.
                case 1111: {
                    if (base_entity_oss.getResultType() == 0) {
                        if (current_upload_type == 1) {
                            file_image = base_entity_oss.getMessage();
                        }
                        // Video_Success is set only in the OSS success callback for type 2, so
                        // this check starts the audio upload only while the clip has not yet been
                        // stored.
                        if (Video_Success == false && myRecAudioFile != null && !("").equals(myRecAudioFile)) {
                            ossUploadFile(myRecAudioFile, 2);
                            return;
                        }

                        if (current_upload_type == 2) {
                            file_audio = base_entity_oss.getMessage();
                        }


                        // This path sends seven fields including AudioTime, one more than commit's
                        // direct save, and uses the server-returned file references instead of
                        // local paths.
                        String[] ss = new String[]{"Id", "Contents", "ImagerUrl", "AudioUrl", "AudioTime", "KnowledgeId", "QuestionType"};
                        String[] ss1 = new String[]{Qid, edit.getText().toString(),
                                file_image, file_audio, myRecAudiotime, zhishidian + "", QuestionType + ""};
                        loadData(RequestUrl.getUri(cookie, "/Question/SaveComment")
                                , ss, ss1);
                    } else {
                        // A non-zero ResultType from /AliOss/Upload stops the chain here; nothing
                        // is saved and the server's message is shown.
                        closeDialog();
                        MySelfToast.showMsg(QuestionV2AnsweringActivity.this, base_entity_oss.Message);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Order matters: setContentView must come before ViewUtils.inject so the annotated fields find
     * their views, and the adapter is attached before any detail message can refill teachers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questionv2_answering);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        cookie = new Cookie(this);
        // "Id" is the question id used for details and saving; getGrade below uses mData.Id and
        // mData.PeriodId instead.
        Qid = getIntent().getStringExtra("Id");
        Qname = getIntent().getStringExtra("name");
        mData = (MyFragmentDetail) getIntent().getSerializableExtra("mData");
        Log.e("AAA","Qid = "+Qid+"Qname = "+Qname+"mData = "+mData);
        name.setText("问题解答");
        tv_add.setText("提交");
        tv_add.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        ll_resources.setVisibility(View.GONE);
        // - 用于播放音频
        mediaPlayer = new MediaPlayer();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(volume, volume);
        // mylist is looked up by hand here; it has no ViewInject annotation.
        mylist = (MyListView) findViewById(R.id.mylist);
        teachers = new ArrayList<>();
        teacherReplayAdapter = new TeacherReplay2Adapter(this, teachers);
        mylist.setAdapter(teacherReplayAdapter);

        // Marks the teacher offline while answering; "online" is sent again on back, on the
        // rl_buttom1 button, after a successful save and in onDestroy.
        Intent intent = new Intent();
        intent.setAction("offline");
        sendBroadcast(intent);
        Log.e("AAA", "offline");
        // Two requests start together; the dialog shown next is closed by whichever message
        // reaches case 0, 100 or 101 first.
        getGrade(mData.Id,mData.PeriodId);
        showRequestDialog("加载更多信息");
        getKnowledgePoints(Qid);
        //给数据
        tv_name.setText(mData.UserName);
        tv_info.setText(mData.Infos);
        tv_state1.setText(mData.GradeText);
        tv_state2.setText(mData.SubjectText);
        GlideUtil.GlideDisPlayImage(this, mData.Head, iv_head);
        // Both an empty string and the literal text "null" mean the question has no image, so the
        // image view is hidden.
        if (!"null".equals(mData.Images) && !("").equals(mData.Images)) {
            GlideUtil.GlideDisPlayImageAllScreen(this, Utils.getScreenWidth(this), Utils.getScreenHeight(this), mData.Images, iv_img_data);
            iv_img_data.setVisibility(View.VISIBLE);
        }else{
            iv_img_data.setVisibility(View.GONE);
        }
        tv_time1.setText(mData.CreateTime);
        tv_time2.setVisibility(View.GONE);


        ll_buttom.setVisibility(View.GONE);
        //语音
        if (!"".equals(mData.Audios) && !"null".equals(mData.Audios)) {
            // Same "" and "null" rule as the image; the header player gets the clip and its
            // length, and clicks are forwarded to its own onClick.
            voice_play.setVisibility(View.VISIBLE);
            voice_play = (LinearLayoutByMy) findViewById(R.id.voice_play);
            voice_play.setDataSource(mData.Audios);
            voice_play.setTime(mData.AudiosTime);
            voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voice_play.onClick();
                }
            });
        }else{
            voice_play.setVisibility(View.GONE);
        }
        //问题图片
        iv_img_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> cc = new ArrayList<>();
                Intent intent = new Intent(QuestionV2AnsweringActivity.this, GallaryActivity.class);

                // The gallery gets the URL without its query string; for example "a.jpg?w=200"
                // becomes "a.jpg", cut at indexOf("?").
                if (mData.Images.contains("?")) {
                    int temp = mData.Images.indexOf("?");
                    cc.add(mData.Images.substring(0, temp));
                } else {
                    cc.add(mData.Images);
                }
                intent.putExtra("img_data", (Serializable) cc);
                intent.putExtra("network", 1);
                startActivity(intent);
            }
        });

        //老师解答图片
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the teacher's chosen image by its local path; no "network" extra is set
                // here, unlike the question image above. iv_img is bound to R.id.iv_img_data and
                // shows the attachment preview.
                List<String> cc = new ArrayList<>();
                Intent intent = new Intent(QuestionV2AnsweringActivity.this, GallaryActivity.class);
                cc.add(uploadFile);
                intent.putExtra("img_data", (Serializable) cc);
                startActivity(intent);
            }
        });

    }

    /**
     * Marks only reply mposition as playing, refreshes the list, then stops the question's header
     * clip, so a single clip plays at a time; mposition must be a valid index into teachers.
     */
    public void stopVoice(final int mposition) {
        for (int i = 0; i < teachers.size(); i++) {
            teachers.get(i).setPlay(false);
        }
        teachers.get(mposition).setPlay(true);
        teacherReplayAdapter.notifyDataSetChanged();

        voice_play.StopVoice();
    }

    /**
     * Clears every reply's play flag; it does not notify the adapter itself.
     */
    public void stopAllVoice() {
        if (teachers != null) {
            for (int i = 0; i < teachers.size(); i++) {
                teachers.get(i).setPlay(false);
            }
        }
    }

    /**
     * Plays the teacher's own recording when rl_mic is tapped; onCreate creates it before any
     * click can reach openFile.
     */
    MediaPlayer mediaPlayer;

    /**
     * reset must precede setDataSource because the same player is reused for each preview; an
     * empty or unreadable path throws, and the empty catch leaves the player silent.
     */
    private void openFile(String paths) {
        try {
            // - 重置mediaplayer
            mediaPlayer.reset();
            // - 设置数据源
            mediaPlayer.setDataSource(paths);
            // prepare is the synchronous form, so it returns only when the file is ready and start
            // can follow directly.
            mediaPlayer.prepare();  // - 准备播放
            mediaPlayer.start();   // - 开始播放
        } catch (Exception e) {
        }

    }

    //提交dialog
    @Override
    public void alertDialog(String info) {
        // The positive button calls commit, which runs its own checks before anything is uploaded
        // or sent.
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(info);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                commit();
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Validation order: empty text first, then QuestionType 0 (no category picked). An image
     * upload wins over an audio one; the audio is then chained from handler case 1111. Only when
     * neither attachment exists is SaveComment called directly from here.
     */
    public void commit() {
        if ("".equals(edit.getText().toString())) {
            Toast.makeText(this, "请输入文字内容", Toast.LENGTH_SHORT).show();
        } else if (QuestionType == 0) {
            Toast.makeText(QuestionV2AnsweringActivity.this, "请选择问题分类", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up across the whole chain and is closed by handler codes 0, 1, 2 or
            // 1111's failure branch.
            showRequestDialog("获取更多信息...");
            // uploadFile is null when no image is attached; tv_delete resets it to null.
            if (uploadFile != null) {
                ossUploadFile(uploadFile, 1);
                return;
            }

            if (myRecAudioFile != null && !("").equals(myRecAudioFile)) {
                ossUploadFile(myRecAudioFile, 2);
                return;
            }

            // zhu1 is always "" here, because a non-null uploadFile already returned above;
            // likewise myRecAudioFile is empty on this path.
            String zhu1 = uploadFile != null ? uploadFile : "";

            String[] ss = new String[]{"Id", "Contents", "ImagerUrl", "AudioUrl", "KnowledgeId", "QuestionType"};
            String[] ss1 = new String[]{Qid,
                    edit.getText().toString(), zhu1, myRecAudioFile, zhishidian + "", QuestionType + ""};
            loadData(RequestUrl.getUri(cookie, "/Question/SaveComment")//接口
                    , ss, ss1);
        }
    }

    /**
     * ViewUtils binds these ids to one handler at inject time; tv_delete, tv_delete2 and rl_mic
     * clear or replay the attachments.
     */
    @OnClick({R.id.img_back, R.id.tv_add, R.id.tv_delete, R.id.img_photograph, R.id.img_album
            , R.id.img_mic, R.id.rl_mic, R.id.tv_delete2, R.id.rl_buttom1, R.id.rl_buttom2
            , R.id.rl_viewpager
    })
    public void OnClick(View view) {
        switch (view.getId()) {
            // Back and rl_buttom1 both restore the "online" state before finishing.
            case R.id.img_back:
                Intent intent = new Intent();
                intent.setAction("online");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.rl_buttom1:
                Intent intent2 = new Intent();
                intent2.setAction("online");
                sendBroadcast(intent2);
                finish();
                break;
            case R.id.rl_buttom2:
                break;
            case R.id.tv_add://提交
                alertDialog("确定提交问答？");
                break;
            case R.id.img_photograph://相机
                // Runtime permission is needed only from API 23; both branches request with code
                // 1, which onRequestPermissionsResult maps to openCamera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int check = ActivityCompat.checkSelfPermission(QuestionV2AnsweringActivity.this, Manifest.permission.CAMERA);
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        //未获取权限
                        //判断当前Activity是否应该提示用户开启权限（返回false代表应用以前没有提示用户开此权限，返回true代表应用之前提示过用户，但用户拒绝开启）
                        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(QuestionV2AnsweringActivity.this, Manifest.permission.CAMERA);
                        if (shouldShow) {
                            ActivityCompat.requestPermissions(QuestionV2AnsweringActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            //权限请求
                            ActivityCompat.requestPermissions(QuestionV2AnsweringActivity.this, new String[]{Manifest.permission.CAMERA}, 1);//自定义请求码
                        }
                    } else {
                        //已获取权限
                        openCamera();
                    }
                } else {
                    openCamera();
                }

                break;
            case R.id.img_album://相册
                // Album picks return through onActivityResult's 5003 branch, which also requires
                // ImageUtils.cropImageUri to be set.
                ImageUtils.openMyLocalImage(QuestionV2AnsweringActivity.this);
                break;
            // Swaps the mic icon and plays the local recording.
            case R.id.rl_mic:
                iv_mic.setBackgroundResource(R.drawable.img_of);
                openFile(myRecAudioFile);
                break;
            case R.id.img_mic://语音
                // Same pattern as the camera with code 888; once granted, the recorder opens for
                // result 666, matching the 666 branch of onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int check = ActivityCompat.checkSelfPermission(QuestionV2AnsweringActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        //未获取权限
                        //判断当前Activity是否应该提示用户开启权限（返回false代表应用以前没有提示用户开此权限，返回true代表应用之前提示过用户，但用户拒绝开启）
                        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(QuestionV2AnsweringActivity.this, Manifest.permission.RECORD_AUDIO);
                        if (shouldShow) {
                            ActivityCompat.requestPermissions(QuestionV2AnsweringActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 888);
                        } else {
                            //权限请求
                            ActivityCompat.requestPermissions(QuestionV2AnsweringActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 888);//自定义请求码
                        }
                    } else {
                        //已获取权限
                        startActivityForResult(new Intent(this, Record_Voice_activity.class), 666);
                    }
                } else {
                    startActivityForResult(new Intent(this, Record_Voice_activity.class), 666);
                }


                break;
            // Emptying myRecAudioFile is what drops the audio from the next commit.
            case R.id.tv_delete2:
                myRecAudioFile = "";
                ll_resources2.setVisibility(View.GONE);
                img_mic.setBackgroundResource(R.drawable.btn_voice);
                break;
            // Setting uploadFile to null is what commit checks; the icons return to their unlit
            // drawables.
            case R.id.tv_delete:
                uploadFile = null;
                ll_resources.setVisibility(View.GONE);
                img_photograph.setBackgroundResource(R.drawable.btn_photo);
                img_album.setBackgroundResource(R.drawable.btn_picture);
                break;
            // Passes the full detail object; before case 11 has run, myData is still null.
            case R.id.rl_viewpager:
                Log.e("AAA"," case R.id.rl_viewpager: " );
                Intent intent3 = new Intent(this, KnowledgePointDetailActivity.class);
                intent3.putExtra("myData", myData);
                startActivity(intent3);
                break;
        }

    }
    /**
     * 获取知识点列表
     *
     * @param q_id 问题ID
     */
    public void getGrade(final String q_id,final String SectionId) {
        // Fetches the list on a worker thread; the result is stored only when non-null, so a
        // failed fetch keeps the previous value (null on first load).
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                List<KnowledgeList> temp = new KnowledgeListManager(QuestionV2AnsweringActivity.this, q_id,SectionId)
                        .getDataFromServer(null);
                if (temp != null) {
                    knowledges = temp;
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(101);
                }
                wipeRepeat.done();
            }
        });
    }



    /**
     * 更多信息的详情接口，包括问题解答和知识点,需要采取okhttp方式.
     */
    public void getKnowledgePoints(String Id) {
        // Signed request: tk is the MD5 of uid followed by the timestamp, and the timestamp itself
        // is sent too, so the server can rebuild the same digest.
        mCookie = new Cookie(this);
        long timestamp  = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UserId = mCookie.getShare().getString("UserId", "");
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("id", Id+"")
                .addFormDataPart("timestamp", timestamp+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId+timestamp))
                .build();
        Log.e("TAG","鼬====="+RequestUrl.getUri(mCookie, "/Question/Detail")+"?uid="+UserId+"&id="+Id+"&tk="+ Question_MD5.MD5Encode(UserId+timestamp)+"&timestamp="+timestamp);
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(mCookie, "/Question/Detail"))
                .post(requestBody)
                .build();
        // okhttp runs these callbacks off the main thread, so they only store myData and post
        // codes for the handler to apply.
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // response.body().string() reads the whole body once; the parsed object is
                    // kept before posting 11.
                    myData = JSON.parseObject(response.body().string(), MyQuestionDetail.class);
                    handler.sendEmptyMessage(11);
                } catch (Exception e) {
                    handler.sendEmptyMessage(12);
                }
            }

        };

        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    /**
     * name and value are parallel arrays paired by index; SaveComment is the only caller in this
     * class.
     */
    public void loadData(final String URI, final String[] name, final String[] value) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntry = new BaseEntryManager(QuestionV2AnsweringActivity.this, URI, name, value).getDataFromServer(null);
                if (baseEntry != null) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    //知识点
    public void initQuestionOrcBean(List<MyQuestionDetail.AppendDataBean.QuestionOrcBean> list) {
        // Each list entry gets one 30 by 30 pixel dot with 5 pixel side margins and one card; the
        // first dot gets img_wtxq_dian_lv and the rest img_wtxq_dian_hui, matching page 0 being
        // shown first.
        int PageCount = list.size();
        Log.e("AAA", " Size = " + PageCount);
        group = (ViewGroup) findViewById(R.id.view_group);
        tips = new ImageView[PageCount];
        for (int i = 0; i < PageCount; i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(30, 30);//整型数值的单位是像素。
            mp.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(mp);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.img_wtxq_dian_lv);
            } else {
                tips[i].setBackgroundResource(R.drawable.img_wtxq_dian_hui);
            }
            View view = new View(this);
            viewList.add(setViewListData(view, list.get(i)));
            group.addView(tips[i]);
        }
    }


    /**
     * 将数据放进对应的布局中
     */
    public View setViewListData(View view, MyQuestionDetail.AppendDataBean.QuestionOrcBean onepage) {
        // Inflated with a null parent because the ViewPager adapter adds the view later; view_bg
        // is hidden, then each card shows the point's text and its image loaded by Glide.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_knowledge_point, null);
        ImageView image = (ImageView) inflate.findViewById(R.id.image);
        TextView tv_context = (TextView) inflate.findViewById(R.id.tv_context);
        View view_bg = inflate.findViewById(R.id.view_bg);
        view_bg.setVisibility(View.GONE);
        tv_context.setText(onepage.getInfos());

        Glide.with(this)
                .load(onepage.getImages())
                .into(image);
        return inflate;
    }

    /**
     * Restores the "online" state on every destroy path.
     */
    @Override
    public void onDestroy() {
        Intent intent = new Intent();
        intent.setAction("online");
        sendBroadcast(intent);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The recorder must finish with result code 666; the preview row appears only for a
        // non-empty path.
        if (requestCode == 666 && resultCode == 666) {//录音页,语音回传
            myRecAudioFile = data.getStringExtra("myRecAudioFile");
            myRecAudiotime = data.getStringExtra("myRecAudiotime");

            if (myRecAudioFile != null && !("").equals(myRecAudioFile)) {
                ll_resources2.setVisibility(View.VISIBLE);
                img_mic.setBackgroundResource(R.drawable.btn_voice_light);
            }
        }

        // 122 is the request from know_rel, so knowledges is non-null here. Every entry is
        // unmarked, then the one whose Key equals the returned key is marked and its Value
        // replaces the label.
        if (requestCode == 122 && resultCode == 111) {
            zhishidian = data.getStringExtra("key");
            know_tv.setText(data.getStringExtra("value"));
            for (int i = 0; i < knowledges.size(); i++) {
                knowledges.get(i).isChoose = false;
                if (knowledges.get(i).Key.equals(zhishidian + "")) {
                    knowledges.get(i).isChoose = true;
                    know_tv.setText(knowledges.get(i).Value);
                }
            }
        }

        // Album branch. The picked uri comes from data.getData(), otherwise from
        // ImageUtils.cropImageUri.
        if (requestCode == 5003 && resultCode == RESULT_OK && ImageUtils.cropImageUri != null) {
            Uri uritx;
            if (data.getData() != null) {
                uritx = data.getData();
            } else {
                uritx = ImageUtils.cropImageUri;
            }
            if (uritx == null) {
                Toast.makeText(QuestionV2AnsweringActivity.this, "请选择正确的文件上传", Toast.LENGTH_LONG).show();
            }

            // The MIME type from the result decides, together with a file scheme, whether the path
            // is mapped back to a MediaStore entry.
            String scheme = data.getType();
            //相册图片的uri为 file类型
            if (uritx.getScheme().equals("file") && scheme != null && scheme.contains("image/")) {
                String path = uritx.getEncodedPath();
                if (path != null) {
                    path = Uri.decode(path);
                    ContentResolver cr = getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(")
                            .append(MediaStore.Images.ImageColumns.DATA)
                            .append("=")
                            .append("?")
                            .append(")");
                    // Looks up the image's _ID by its file path; when several rows match, the loop
                    // keeps the last id.
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                            buff.toString(), new String[]{path}, null);
                    int index = 0;
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        // set _id value 设置_id 的值
                    }
                    // like content://media/external/images/media/1407674
                    if (index != 0) {
                        Uri uri_temp = Uri.parse("content://media/external/images/media"
                                + "/" + index);
                        if (uri_temp != null) {
                            uritx = uri_temp;
                        }
                    }
                }
            }
            // uploadFile becomes a real file path because the OSS put reads from a local file.
            myUri = uritx;
            uploadFile =  UriToPath.getRealFilePath(this, myUri);
            ll_resources.setVisibility(View.VISIBLE);
            iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(QuestionV2AnsweringActivity.this, uritx));

            // The lit icon follows isphoto, which starts as true.
            if (isphoto) {
                img_photograph.setBackgroundResource(R.drawable.btn_photo_light);
                img_album.setBackgroundResource(R.drawable.btn_picture);
            } else {
                img_photograph.setBackgroundResource(R.drawable.btn_photo);
                img_album.setBackgroundResource(R.drawable.btn_picture_light);
            }
        }


        // The camera wrote its picture to imageUri, so that uri goes straight to the crop step.
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                //进行裁剪
                cropPhoto(imageUri);

            }
        }

        //裁剪后展示图片
        if (requestCode == PICTURE_CUT && resultCode == RESULT_OK) {
            // The cropper was told to write to outputUri, so the result is read from there rather
            // than from data.
            try {
                String path = UriToPath.getRealFilePath(this, outputUri);
                myUri = Uri.parse(path);
                uploadFile = path;
                ll_resources.setVisibility(View.VISIBLE);
                iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, outputUri));
                if (isphoto) {
                    img_photograph.setBackgroundResource(R.drawable.btn_photo_light);
                    img_album.setBackgroundResource(R.drawable.btn_picture);
                } else {
                    img_photograph.setBackgroundResource(R.drawable.btn_photo);
                    img_album.setBackgroundResource(R.drawable.btn_picture_light);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first grant result is checked since each request asks for one permission; a denial
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                openCamera();
            } else if (requestCode == 888) {
                startActivityForResult(new Intent(this, Record_Voice_activity.class), 666);
            }
        }
    }

    /**
     * Opens the chooser only when the list is loaded and non-empty; null and empty get separate
     * messages.
     */
    @OnClick({R.id.know_rel})
    public void know_rel(View view) {
        if (knowledges != null) {
            if (knowledges.size() > 0) {
                Intent intent = new Intent(this, ChooseGradeActivity.class);
                intent.putExtra("knowledgeList", (Serializable) knowledges);
                startActivityForResult(intent, 122);
            } else {
                Toast.makeText(QuestionV2AnsweringActivity.this, "没有知识点", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(QuestionV2AnsweringActivity.this, "知识点初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 0 means no category chosen and blocks commit; imgClick sets 1, 2 or 3.
     */
    public int QuestionType = 0;


    /**
     * Each choice lights one image and resets the other two, so exactly one shows its "yes"
     * drawable.
     */
    @OnClick({R.id.img1, R.id.img2, R.id.img3})
    public void imgClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                QuestionType = 1;
                img1.setImageResource(R.drawable.img_answer_blue_yes);
                img2.setImageResource(R.drawable.img_answer_pink_no);
                img3.setImageResource(R.drawable.img_answer_yellow_no);

                break;
            case R.id.img2:
                QuestionType = 2;
                img1.setImageResource(R.drawable.img_answer_blue_no);
                img2.setImageResource(R.drawable.img_answer_pink_yes);
                img3.setImageResource(R.drawable.img_answer_yellow_no);
                break;
            case R.id.img3:
                QuestionType = 3;
                img1.setImageResource(R.drawable.img_answer_blue_no);
                img2.setImageResource(R.drawable.img_answer_pink_no);
                img3.setImageResource(R.drawable.img_answer_yellow_yes);
                break;
        }
    }

    /**
     * Keeps the dots in step with the pager; it assumes tips has an entry for every page index in
     * viewList.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            //设置底部小点选中状态
            tips[arg0].setBackgroundResource(R.drawable.img_wtxq_dian_lv);
            // The selected dot is lit first, then every other index is grayed.
            for (int i = 0; i < viewList.size(); i++) {
                if (arg0 != i) {
                    tips[i].setBackgroundResource(R.drawable.img_wtxq_dian_hui);
                }
            }
        }
    }

    /**
     * Clears reply play flags on return; MobclickAgent.onResume and onPause must be called in
     * pairs for session counting.
     */
    @Override
    public void onResume() {
        super.onResume();
        stopAllVoice();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
//    <-----------------------------------  阿里OSS     ---------------------------------------> //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    private String uploadFile = null;//图片地址
    /**
     * Key of the chosen knowledge point; empty until the chooser returns, and sent as KnowledgeId.
     */
    String zhishidian = "";
    String xudaunId = "";

    /**
     * 1 for image, 2 for audio; set at the start of each upload and read by the success callback
     * and case 1111.
     */
    private int current_upload_type = 0;
    /**
     * Server references from /AliOss/Upload Message; stay empty when that attachment is not
     * uploaded.
     */
    private String file_image = "";
    private String file_audio = "";


    /**
     * Rebuilt on every upload by ossUploadFile.
     */
    private OSS oss = null;
    private Oss oss_entity = null;
    private String current_getImageObjectKey = "";
    /**
     * Set once the audio put succeeds; case 1111 uses it to stop asking for another audio upload.
     */
    private boolean Video_Success = false;
    private boolean ispic = false;
    private boolean isphoto = true;

    /**
     * type chooses the object key kind and is stored before the async put so the callbacks know
     * which file finished.
     */
    private void ossUploadFile(String filePath, int type) {
        current_upload_type = type;
        // The SDK calls this when it needs credentials; it fetches a temporary token from
        // /AliOss/Get signed like other requests, and returns null on any exception, in which case
        // the put fails and reports through onFailure.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // 构造federationToken获取地址。
                try {
                    long timestamp = System.currentTimeMillis();
                    String userid = cookie.getShare().getString("UserId", "");
                    String getTokenUrl = RequestUrl.getUri(cookie, "/AliOss/Get") +
                            "?uid=" + userid + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(userid + timestamp);
                    // 调用请求federationToken服务
                    HttpURLConnection conn = (HttpURLConnection) new URL(getTokenUrl).openConnection();
                    String tokenPage = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                    // The token's four parts come from the response's AppendData; a missing
                    // AppendData throws and falls into the null return.
                    oss_entity = JSON.parseObject(tokenPage, Oss.class);
                    // 构造federationToken。
                    OSSFederationToken token = new OSSFederationToken(
                            oss_entity.getAppendData().getAccessKeyId(),
                            oss_entity.getAppendData().getAccessKeySecret(),
                            oss_entity.getAppendData().getSecurityToken(),
                            oss_entity.getAppendData().getExpiration());
                    return token;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        String endpoint = OssUtils.Endpoint;
        // The client is built with the application context so it does not hold this activity.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);

        if (type == 1) {
            current_getImageObjectKey = OssUtils.getImageObjectKey();
        } else {
            current_getImageObjectKey = OssUtils.getAudioObjectKey();
        }
        // Uses the key just chosen; the same field is later sent to AliOss_Upload, so a second
        // upload must not start before the first completes.
        asyncPutObjectFromLocalFile(filePath, oss);
    }

    /**
     * The bucket comes from OssUtils.getBucketUri(cookie); progress is only logged.
     */
    public void asyncPutObjectFromLocalFile(String filePath, OSS oss) {

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(OssUtils.getBucketUri(cookie), current_getImageObjectKey, filePath);

        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // 异步上传。
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // The OSS SDK calls this off the main thread; it only records audio success and then
            // registers the key.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (current_upload_type == 2) {
                    Video_Success = true;
                }
                AliOss_Upload(current_getImageObjectKey);
                Log.e("AAA", "     AliOss_Upload(current_getImageObjectKey); ");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                // Client or service failure both end the chain with message 2.
                handler.sendEmptyMessage(2);
            }
        });
    }

    //发布给后台
    private void AliOss_Upload(String ossKey) {
        // Registers the uploaded key with the server, signed with the same uid plus timestamp MD5
        // rule.
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("OssKey", ossKey)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/AliOss/Upload"))
                .post(requestBody)
                .build();
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Parse success posts 1111; a network error or unparsable body posts 0, which
                    // only closes the dialog.
                    base_entity_oss = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(1111);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        };

        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
//    <---------------------------------- 拍照，裁剪相关 -------------------------------------->  //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //拍照
    public static final int TAKE_PHOTO = 1;
    //裁剪
    public static final int PICTURE_CUT = 3;
    //outputUri为裁剪之后的url
    private Uri imageUri, outputUri, myUri;


    /*
    * 裁剪
    */
    private void cropPhoto(Uri inputUri) {
        //裁剪后的图名称为time.jpg  保存在getExternalCacheDir()
        File output = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        // The cropper writes into this file; it is recreated under a millisecond name in the
        // external cache, and an IOException is only logged.
        try {
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (IOException eio) {
            eio.printStackTrace();
        }
        // A file uri is passed as EXTRA_OUTPUT and read back in the PICTURE_CUT branch.
        outputUri = Uri.fromFile(output);

        Intent intent2 = new Intent("com.android.camera.action.CROP");
        // From API 24 the input is a FileProvider content uri, so the cropper needs a read grant
        // to open it.
        if (Build.VERSION.SDK_INT >= 24) {
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }


        intent2.setDataAndType(inputUri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent2.putExtra("crop", "true");
        intent2.putExtra("scale", true);//去黑边
        // With return-data false the cropped image is not carried in the result intent, only
        // written to outputUri.
        intent2.putExtra("return-data", false);//return-data设为true  当取出来的数据为空时 将无法显示图片
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent2.putExtra("noFaceDetection", true); // no face detection

        // Result code PICTURE_CUT (3) routes to the crop branch of onActivityResult.
        startActivityForResult(intent2, PICTURE_CUT);
    }

    /*
    * 开启摄像头
    */
    private void openCamera() {
        // The camera fills this empty cache file; imageUri must stay set until the TAKE_PHOTO
        // result arrives.
        File outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Below API 24 a plain file uri is passed; from 24 a FileProvider content uri with this
        // authority is used instead.
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImage);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.garlaria.question.question_teacher.fileprovider", outputImage);
        }
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the full-size photo goes to imageUri, which onActivityResult passes to
        // cropPhoto.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }


}
