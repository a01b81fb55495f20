/*
 * Records a microphone clip into a temporary file on external storage, lets the user play it back
 * or delete it, and hands its path and length in seconds back to the calling activity. One toggle
 * button drives a MediaRecorder and a Chronometer together. Two integer flags, set when recording
 * starts and stops and when playback starts, completes or fails, decide whether the play and
 * delete buttons act. The confirm button turns the chronometer's displayed text into seconds and
 * finishes with result code 666. Lifecycle callbacks release the recorder on stop and the player
 * on destroy, and report resume and pause to the analytics agent.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class Record_Voice_activity extends BaseActivity {
    @ViewInject(R.id.btn_bottom)
    private Button btn_bottom;
    private File myRecAudioDir;
    private File myRecAudioFile;
    private MediaRecorder mMediaRecorder01;
    private boolean sdCardExit;
    private TextView myButton1, myButton3, myButton4;
    private Chronometer tv_recording_time;
    /**
     * Prefix for File.createTempFile, which adds a generated number and the ".amr" suffix, so each
     * recording gets a new file instead of overwriting the last one.
     */
    private String strTempFile = "ex07_11_";
    MediaPlayer mediaPlayer;
    /**
     * True means the next tap on myButton1 starts a recording; false means it stops the current
     * one.
     */
    boolean isRecord = true;//标注 是否可以录制
    /**
     * Value 1 blocks playback and 2 allows it; it becomes 2 only after a recording has been
     * stopped.
     */
    private int result_button03 = 1;//标注 是否可以播放
    /**
     * Value 1 blocks deletion; it is reset to 1 when recording or playback starts, and set to 2
     * when recording stops or playback completes or fails.
     */
    private int result_button04 = 1;//标注 是否可以删除
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record__voice_activity);
        ((MyAppLication)getApplication()).addActivity(this);
        ViewUtils.inject(this);
        myButton1 = (TextView) findViewById(R.id.myButton1);
        myButton3 = (TextView) findViewById(R.id.myButton3);
        myButton4 = (TextView) findViewById(R.id.myButton4);
        tv_recording_time = (Chronometer) findViewById(R.id.tv_time);
        result_button03 =1;
        result_button04 = 1;
        // A single player is reused for every playback; openFile resets it before each new data
        // source.
        mediaPlayer = new MediaPlayer();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int vMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(vMax,vMax);

        // Checked only once, here; if storage is not mounted, myRecAudioDir stays null and the
        // record button only shows a toast.
        sdCardExit = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExit) {
            myRecAudioDir = Environment.getExternalStorageDirectory();
        }
        myButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isRecord) {
                    try {
                        if (!sdCardExit) {
                            Toast.makeText(Record_Voice_activity.this,
                                    "请插入SD Card", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Resets the base so the display counts from this start, which
                        // getChronometerSeconds later parses.
                        tv_recording_time.setBase(SystemClock.elapsedRealtime());//计时器清零
                        myButton1.setText("停止录音");
                        myRecAudioFile = File.createTempFile(strTempFile, ".amr",
                                myRecAudioDir);
                        // The recorder calls must run in this order (source, format, encoder,
                        // output file, prepare, start), or MediaRecorder throws
                        // IllegalStateException.
                        mMediaRecorder01 = new MediaRecorder();
                        mMediaRecorder01
                                .setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
                        mMediaRecorder01
                                .setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                        mMediaRecorder01
                                .setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                        mMediaRecorder01.setOutputFile(myRecAudioFile.getAbsolutePath());
                        mMediaRecorder01.prepare();
                        mMediaRecorder01.start();
                        tv_recording_time.start();
                        // A recording is now in progress, so play and delete are both locked.
                        result_button03 =1;
                        result_button04 = 1;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an IOException from temp file creation or prepare, the partly built
                        // recorder is released and the label restored; isRecord stays true, so the
                        // next tap tries again.
                        if (mMediaRecorder01 != null) {
                            mMediaRecorder01.release();
                            mMediaRecorder01 = null;
                        }
                        myButton1.setText("开始录音");
                        return;
                    }
                    isRecord =false;
                } else {
                    if (myRecAudioFile!=null){
                    try {
                        // If stop throws, the remaining steps are skipped, so isRecord stays false
                        // and the flags are unchanged.
                        mMediaRecorder01.stop();
                        mMediaRecorder01.release();
                        mMediaRecorder01 = null;
                        tv_recording_time.stop();
                        myButton1.setText("开始录音");
                        isRecord =true;
                        // Stopping unlocks both playback and deletion.
                        result_button03 =2;
                        result_button04 = 2;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }}

                }
            }

        });
        myButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is locked on every tap, before the playback check; only completion or a
                // failed start in openFile sets it back to 2.
                result_button04 = 1;
                if(result_button03==2) {
                    if (myRecAudioFile != null && myRecAudioFile.exists()) {
                        openFile(myRecAudioFile);
                    } else {
                        MySelfToast.showMsg(Record_Voice_activity.this, "尚未获取到任何可播放文件！");
                    }
                }else{
                    MySelfToast.showMsg(Record_Voice_activity.this, "请停止录音后播放！");
                }
            }
        });
        myButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(myRecAudioFile!=null) {
                    // Deletion runs only after a stop and while no playback is running.
                    if (result_button04==2) {
                        if (myRecAudioFile.exists()) {
                            // The file reference is kept after deletion, so later exists checks
                            // make play report no file and confirm ask for a recording.
                            myRecAudioFile.delete();
                        }
                        MySelfToast.showMsg(Record_Voice_activity.this, "删除成功！");
                    }else{
                        MySelfToast.showMsg(Record_Voice_activity.this, "播放或录制过程中请勿删除！");
                    }
                }else{
                    MySelfToast.showMsg(Record_Voice_activity.this, "未找到文件！");
                }
            }
        });
    }
    @Override
    protected void onDestroy() {//activity销毁时销毁mediaplayer防止后台仍然播放
        // Stopping and releasing here frees the player's native resources; the field is then
        // nulled.
        if (mediaPlayer!=null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer =null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.title_imgLeft)  //返回键的点击事件
    public void back(View v){
        finish();
    }

    /**
     * 获取chronometer的秒数
     */
    public static String getChronometerSeconds(Chronometer cmt) {
        // The length of the displayed text picks the format: "02:05" has length 5 and gives 2*60+5
        // = 125, "1:02:05" has length 7 and gives 3600+120+5 = 3725, and any other length gives
        // "0".
        String oldText = cmt.getText().toString(); // 假设显示格式是 小时:分钟:秒 如
        // 02:23:65
        String htime = oldText;
        if (oldText.length() == 7) {
            String[] temp = htime.split(":");
            return String.valueOf
                    (Integer.parseInt(temp[0]) * 3600 + Integer.parseInt(temp[1]) * 60 + Integer.parseInt(temp[2]));

        } else if (oldText.length() == 5) {
            String[] temp = htime.split(":");
            return String.valueOf
                    (Integer.parseInt(temp[0]) * 60 + Integer.parseInt(temp[1]));
        }
        return String.valueOf(0);
    }

    @OnClick(R.id.btn_bottom)
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.btn_bottom:
                // Requires the file to still exist, so a deleted recording cannot be returned.
                if(myRecAudioFile!=null && myRecAudioFile.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("myRecAudioFile", myRecAudioFile.getPath());
                    // The chronometer keeps showing the elapsed time after it is stopped, so this
                    // is the length of the last recording.
                    intent.putExtra("myRecAudiotime",getChronometerSeconds(tv_recording_time));
                    // The caller reads the path and the seconds string under these two extra keys,
                    // with result code 666.
                    Record_Voice_activity.this.setResult(666, intent);
                    Record_Voice_activity.this.finish();
                }else{
                    MySelfToast.showMsg(Record_Voice_activity.this,"请先录制声音");
                }
                break;
        }
    }
    @Override
    protected void onStop() {//activity停止时释放mediarecorder防止未释放
        // The recorder is non-null only while a recording runs, because every stop and failure
        // path nulls it, so this repeats the manual stop: same label, flags and chronometer stop.
        if (mMediaRecorder01!=null)
        {
            mMediaRecorder01.stop();
            mMediaRecorder01.release();
            mMediaRecorder01 =null;
            tv_recording_time.stop();
            myButton1.setText("开始录音");
            isRecord =true;
            result_button03 =2;
            result_button04 = 2;
        }
        super.onStop();
    }

    private void openFile(File file) {
        try {
            // The listener is set before each playback, and completion unlocks deletion.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    result_button04 = 2;
                }
            });
            // reset returns the player to the idle state, so setDataSource is allowed again after
            // an earlier playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed playback also unlocks deletion and shows a toast.
            result_button04 = 2;
            MySelfToast.showMsg(Record_Voice_activity.this, "播放失败！");
           
        }
    }

    private String getMIMEType(File file) {
        String type = "*";
        String fName = file.getName();
        /* 获取文件的后缀名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        if (end.equals("mp3") || end.equals("aac") || end.equals("aac") ||
                end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg")) {
            type = "image";
        }
        type += "/*";
        return type;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below, so the analytics agent can time how long the page stays in
        // the foreground.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
