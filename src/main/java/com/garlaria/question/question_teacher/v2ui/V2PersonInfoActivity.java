/*
 * Shows and edits the signed-in teacher's profile: avatar, nickname, sex, period, subject, school,
 * mobile, bank name and bank card number. onResume fills the views from values read through
 * cookie.getShare(). Row clicks open pickers with startActivityForResult, and onActivityResult
 * turns each request code into a network call. Background work runs as WorkerTaskWipeRepeat tasks
 * or OkHttp callbacks; each stores its result in a field and then posts a what-code to handler,
 * which runs on the main thread and updates the views and the Cookie store. An avatar change is a
 * chain: picture result 21, network and size check, upload-parameter fetch (6/7), multipart
 * upload, then a profile update carrying the returned path (1/2).
 */
package com.garlaria.question.question_teacher.v2ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.common.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.BaseType;
import com.garlaria.question.question_teacher.entity.PeriodBase;
import com.garlaria.question.question_teacher.entity.SubjectBase;
import com.garlaria.question.question_teacher.entity.UploadParams;
import com.garlaria.question.question_teacher.manage.GetGradeManager;
import com.garlaria.question.question_teacher.manage.GetSubjectManager;
import com.garlaria.question.question_teacher.manage.GetUploadParamsManage;
import com.garlaria.question.question_teacher.manage.ModifyInfoManage;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.ui.HalfActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.User_MyMD5;
import com.garlaria.question.question_teacher.v2ui.bank.BankIdActivity;
import com.garlaria.question.question_teacher.v2ui.bank.BankNameActivity;
import com.umeng.analytics.MobclickAgent;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class V2PersonInfoActivity extends BaseActivity{

    private RelativeLayout rel_08;//教师说明
    private RelativeLayout rel_03;
    private RelativeLayout rel_02;
    private RelativeLayout rel_01;
    private CircleImageView img_user_head;
    private TextView tv_nick_name;
    private TextView tv_sex;
    private TextView grade_name;
    private TextView tv_subject;
    private TextView tv_school;
    private RelativeLayout rel_05;
    private TextView mobile;
    private ImageView img_back;
    private TextView name;

    private TextView tv_bank;//银行卡账户名
    private RelativeLayout rel_add_2;//学科
    private TextView tv_bank_number;//银行卡账号
    private RelativeLayout rel_add_4;//银行卡账户名
    private RelativeLayout rel_add_5;//银行卡账号

    /**
     * Hold the bank name or card number just chosen, so handler cases 23 and 24 can store and show
     * it once the server reply reports success.
     */
    private String TeacherBankName = "";
    private String TeacherBankCardId = "";

    /**
     * Zero-based index of the last period or subject choice. It is written in onActivityResult and
     * read back by handler case 21 or 22, so which list it indexes depends on which update is in
     * flight.
     */
    private int result_code_position = 0;

    /**
     * Local path of the cropped picture returned by the selector; fileSize() and uploadFile() both
     * read it.
     */
    private String uploadFile="";
    private int ResultType;
    /**
     * Full avatar address, built in LoadingData as uploadParams.fileUrl followed by photoPath.
     */
    private String Head;
    private String PeriodName = "";
    private String SubjectName = "";

    /**
     * Parsed reply of UpdateTeacherInfo. It is assigned on the OkHttp callback thread before the
     * message is sent, so handler cases 21 to 24 read the matching reply.
     */
    private BaseType baseType;

    private Cookie cookie;

    /**
     * Grade and subject fetches are scheduled on this instance; profile, upload-parameter and
     * avatar tasks use wipeRepeat instead. Each task calls done() on its own scheduler when it
     * finishes.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();
    /**
     * Cached period list. A later click on rel_05 reuses it when its ResultType is 0, so the list
     * is fetched at most once per activity instance while it stays valid.
     */
    PeriodBase periodBase_entity = null;
    /**
     * Cached subject list, reused by rel_add_2 in the same way as periodBase_entity.
     */
    SubjectBase subjectBase_entity = null;


    /**
     * Dialog created by showRequestDialog1 for the avatar chain. LoadingData, LoadingData2,
     * LoadingData3, LoadingDataError and the upload callbacks dismiss it, so it must exist before
     * any of them runs.
     */
    private Dialog mDialog = null;
    /**
     * -1 marks the last Modify call as a nickname change and 1 as a sex change. Handler case 11
     * uses it to pick which stored key to update.
     */
    private int Issex = -1;


    /**
     * The handler is created in a field initializer, which runs on the main thread, so it uses the
     * main looper. Every background result reaches the UI through it by what-code: 1/2 avatar
     * saved, 6/7 upload parameters, 10/11 Modify, 12/13 grades, 14/15 subjects, 20 update failure,
     * and 21 to 24 update replies. super.dispatchMessage runs first, so any message callback or
     * handleMessage still runs before the switch.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 1:
                    closeDialog();
                    LoadingData();
                    break;
                case 2:
                    closeDialog();
                    LoadingDataError();
                    break;
                // Cases 6 and 7 do not call closeDialog. The dialog for this step is mDialog from
                // showRequestDialog1, which LoadingData3 or LoadingData2 dismisses.
                case 6:
                    LoadingData3();
                    break;
                case 7:
                    LoadingData2();
                    break;
                case 10:
                    closeDialog();
                    MySelfToast.showMsg(V2PersonInfoActivity.this,"信息修改失败!");
                    break;
                case 11: //修改个人信息成功
                    closeDialog();
                    // On success, Issex picks the field that changed. -1 stores the new nickname
                    // and shows it; any other value stores sex as text, so sex 2 is stored as "2".
                    if(baseEntry.ResultType==0) {
                        if(Issex==-1) {
                            cookie.set("UserName", nickName);
                            tv_nick_name.setText(cookie.getShare().getString("UserName", ""));
                        }else{
                            //修改性别成功后重新存入 sex
                            cookie.set("Sex", sex+"");
                        }
                        // The sex label is rebuilt from the stored value, which defaults to "1".
                        // "1" shows male, "2" female, and anything else the undisclosed label.
                        String mSex = cookie.getShare().getString("Sex", "1");
                        if("1".equals(mSex)){
                            tv_sex.setText("男");
                        }else if("2".equals(mSex)){
                            tv_sex.setText("女");
                        }else{
                            tv_sex.setText("保密");
                        }
                    }else {
                        MySelfToast.showMsg(V2PersonInfoActivity.this, baseEntry.Message);
                    }
                    break;
                case 12:  //获取年级数据成功
                    closeDialog();
                    // periodBase_entity is non-null here because the worker assigns it before
                    // sending 12.
                    if (periodBase_entity.getResultType() == 0) {
                        IntentGrade();
                    }else {
                        MySelfToast.showMsg(V2PersonInfoActivity.this, periodBase_entity.getMessage());
                    }
                    break;
                case 13: //获取年级失败
                    closeDialog();
                    MySelfToast.showMsg(V2PersonInfoActivity.this, getResources().getString(R.string.remind));
                    break;
                case 14:  //获取科目数据成功
                    closeDialog();
                    if (subjectBase_entity.getResultType() == 0) {
                        IntentSubject();
                    }else {
                        MySelfToast.showMsg(V2PersonInfoActivity.this, subjectBase_entity.getMessage());
                    }
                    break;
                case 15: //获取科目失败
                    closeDialog();
                    MySelfToast.showMsg(V2PersonInfoActivity.this, getResources().getString(R.string.remind));
                    break;
                case 20:
                    closeDialog();
                    MySelfToast.showMsg(V2PersonInfoActivity.this,getResources().getString(R.string.remind));
                    break;
                case 21:
                    closeDialog();
                    //PeriodId
                    if(baseType.getResultType()==0){
                        cookie.set("Question_PeriodId",periodBase_entity.list.get(result_code_position).id);
                        cookie.set("PeriodName",periodBase_entity.list.get(result_code_position).name);
                        grade_name.setText(periodBase_entity.list.get(result_code_position).name);
                    }else {
                        MySelfToast.showMsg(V2PersonInfoActivity.this, baseType.getMessage());
                    }
                    break;
                case 22:
                    closeDialog();
                    //SubjectId
                    if(baseType.getResultType()==0){
                        cookie.set("SubjectName",subjectBase_entity.list.get(result_code_position).value);
                        tv_subject.setText(subjectBase_entity.list.get(result_code_position).value);
                    }else {
                        MySelfToast.showMsg(V2PersonInfoActivity.this, baseType.getMessage());
                    }
                    break;

                case 23:
                    closeDialog();
                    //TeacherBankName
                    if(baseType.getResultType()==0){
                        cookie.set("TeacherBankName",TeacherBankName);

                        tv_bank.setText(TeacherBankName);
                    }else {
                        MySelfToast.showMsg(V2PersonInfoActivity.this, baseType.getMessage());
                    }
                    break;
                case 24:
                    closeDialog();
                    //TeacherBankCardId
                    if(baseType.getResultType()==0){
                        cookie.set("TeacherBankCardId",TeacherBankCardId);

                        tv_bank_number.setText(TeacherBankCardId);
                    }else {
                        MySelfToast.showMsg(V2PersonInfoActivity.this, baseType.getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Last nickname received under request 3333. Modify sends it on every call together with sex,
     * so a sex change also resends the current nickname.
     */
    private String nickName = "";
    private String classId = "";
    /**
     * 1 means male and 2 means female, matching the picker order and the labels in handler case 11
     * and onResume.
     */
    private int sex = 1;
    private String pendingValue = "";
    private String avatarPath = "";
    private String pendingInfo = "";
    private int isshare = 0;
    private String idtent = "";
    /**
     * Reply of Modify, read by handler case 11.
     */
    BaseEntry baseEntry = null;
    /**
     * Holds uploadUrl and sd for the upload request, and fileUrl for building the avatar address;
     * filled by getUploadParamInfo.
     */
    private UploadParams uploadParams=new UploadParams();
    private String fileSuffix="";

    /**
     * thumbUrl from the upload reply. It is sent to the server as the new head and appended to
     * fileUrl in LoadingData.
     */
    private String  photoPath="";
    WorkerTaskWipeRepeat wipeRepeat=new WorkerTaskWipeRepeat();
    /**
     * Reply of getRegisterInfo, read by LoadingData through message 1.
     */
    private BaseEntry registerInfo=new BaseEntry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_person_info);
        // Cookie must exist before the listeners and onResume read stored values.
        cookie = new Cookie(this);
        initView();
        setViewEvent();
    }

    /**
     * Binds every view. It must run before setViewEvent attaches listeners and before onResume
     * writes text into the views.
     */
    public void initView(){
        rel_08 = (RelativeLayout) findViewById(R.id.rel_08);
        rel_03 = (RelativeLayout) findViewById(R.id.rel_03);
        rel_02 = (RelativeLayout) findViewById(R.id.rel_02);
        rel_01 = (RelativeLayout) findViewById(R.id.rel_01);
        img_user_head = (CircleImageView) findViewById(R.id.img_user_head);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        grade_name = (TextView) findViewById(R.id.grade_name);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_school = (TextView) findViewById(R.id.tv_school);
        rel_05 = (RelativeLayout) findViewById(R.id.rel_05);
        mobile = (TextView) findViewById(R.id.mobile);
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.setText("个人资料");

        tv_bank = (TextView) findViewById(R.id.tv_bank);
        rel_add_2 = (RelativeLayout) findViewById(R.id.rel_add_2);
        tv_bank_number = (TextView) findViewById(R.id.tv_bank_number);
        rel_add_4 = (RelativeLayout) findViewById(R.id.rel_add_4);
        rel_add_5 = (RelativeLayout) findViewById(R.id.rel_add_5);



    }
    /**
     * Each picker gets its own request code, which onActivityResult maps back: 21 avatar, 2222
     * sex, 6666 bank name, 7777 card number, 4444 period, 5555 subject.
     */
    public void setViewEvent(){
        rel_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 21 brings the chosen image path back under "image_Path"; cropping
                // is enabled at 400 by 400 with a 1:1 ratio.
                PictureSelector
                        .create(V2PersonInfoActivity.this, 21)// 选择请求码
                        .selectPicture(true, 400, 400, 1, 1);//裁剪大小
            }
        });
        rel_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rel_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option order matters: onActivityResult maps result code 1 to sex 1 and any
                // other non-zero code to sex 2.
                Intent intent = new Intent(V2PersonInfoActivity.this, HalfActivity.class);
                List<String> sex_value = new ArrayList<String>();
                sex_value.add("男");
                sex_value.add("女");
                intent.putExtra("listvalue", (Serializable) sex_value);
                startActivityForResult(intent,2222);
            }
        });

        rel_add_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(V2PersonInfoActivity.this, BankNameActivity.class);
                startActivityForResult(intent, 6666);
            }
        });

        rel_add_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(V2PersonInfoActivity.this, BankIdActivity.class);
                startActivityForResult(intent, 7777);
            }
        });

        rel_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cached list right away when it loaded successfully. Otherwise it
                // fetches it, and handler case 12 opens the picker when the data arrives.
                if (periodBase_entity != null) {
                    if (periodBase_entity.getResultType() == 0) {
                        IntentGrade();
                    } else {
                        getGrade();
                        showRequestDialog("正在获取年级...");
                    }
                } else {
                    getGrade();
                    showRequestDialog("正在获取年级...");
                }
            }
        });
        rel_add_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectBase_entity!=null) {
                    if (subjectBase_entity.getResultType() == 0) {
                        IntentSubject();
                    } else {
                        // The subject list is requested for the period stored under
                        // Question_PeriodId, or for an empty id if none is stored.
                        String outId = cookie.getShare().getString("Question_PeriodId", "");
                        getSubject(outId);
                        showRequestDialog("正在获取学科...");
                    }
                } else {
                    String outId = cookie.getShare().getString("Question_PeriodId", "");
                    getSubject(outId);
                    showRequestDialog("正在获取学科...");
                }
            }
        });

        rel_08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the teacher-description screen; no result is expected back.
                startActivity(new Intent(V2PersonInfoActivity.this,V2TeacherInfoActivity.class));

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 means cancel and is ignored. Code 1 gives sex 1; any other code, such
        // as 2, gives sex 2.
        if (requestCode == 2222 && resultCode!=0) {
            //修改性别
            if(resultCode-1==0){
                sex = 1;
            }else{
                sex = 2;
            }
            // Tells handler case 11 to store Sex rather than UserName.
            Issex=1;
            Modify(nickName,sex+"",avatarPath);
        }
        // The bank screens report success by returning their own request code as the result code.
        if (requestCode == 6666 && resultCode == 6666) {//银行名称
            showRequestDialog("正在修改信息...");
            TeacherBankName = data.getStringExtra("bankname");
            // Type 23 reaches the final branch of UpdateTeacherInfo, which sends TeacherBankName,
            // and routes the reply to handler case 23.
            UpdateTeacherInfo("", "", "", TeacherBankName, 23);
        }
        if (requestCode == 7777 && resultCode == 7777) {//银行账号
            showRequestDialog("正在修改信息...");
            TeacherBankCardId =data. getStringExtra("TeacherBankCardId");
            // Type 24 sends only TeacherBankCardId and routes the reply to handler case 24.
            UpdateTeacherInfo("", "", TeacherBankCardId, "", 24);
        }


        if (requestCode == 3333 && resultCode == 3333) {
            //修改姓名
            Issex=-1;
            nickName = data.getStringExtra("nickname");
            Modify(nickName,sex+"",avatarPath);
        }
        //4444 //PeriodId
        if (requestCode == 4444 && resultCode > 0) {
            showRequestDialog("正在修改信息...");
            PeriodName = periodBase_entity.list.get(resultCode - 1).name;
            result_code_position = resultCode - 1;
            // Type 21 sends only PeriodId. Handler case 21 reads the same index back from
            // result_code_position.
            UpdateTeacherInfo("", periodBase_entity.list.get(result_code_position).id, "", "", 21);
        }
        //5555 //SubjectId
        if (requestCode == 5555 && resultCode > 0) {
            showRequestDialog("正在修改信息...");
            SubjectName = subjectBase_entity.list.get(resultCode - 1).value;
            result_code_position = resultCode - 1;
            // The subject's key is sent as SubjectId, while its value is what gets displayed.
            UpdateTeacherInfo(subjectBase_entity.list.get(result_code_position).key, "", "", "", 22);
        }

        //选择相册或拍照返回值
        if (requestCode == 21&& data != null) {
            uploadFile = data.getStringExtra("image_Path");//图片路径。

            if(uploadFile==null||"".equals(uploadFile)){
                showNetWorkDialog("提示","图片选择失败！重新选择");
            }else {
                //获取上传参数
                CheckNetwork();
            }
        }

        if(resultCode==0){
            return;
        }
    }

    /**
     * Refills every view from stored values each time the screen becomes visible, so values saved
     * by the handler or by other screens show up on return.
     */
    @Override
    public void onResume() {
        /**
         * 友盟统计模块
         */
        MobclickAgent.onResume(this);
        super.onResume();
        String UserHead = cookie.getShare().getString("UserHead", "");
        String UserName = cookie.getShare().getString("UserName", "");
        String Sex = cookie.getShare().getString("Sex", "");
        PeriodName = cookie.getShare().getString("PeriodName", "");
        String GradeName = cookie.getShare().getString("GradeName", "");
        SubjectName = cookie.getShare().getString("SubjectName", "");
        String SchoolName = cookie.getShare().getString("SchoolName", "");

        // A stored literal "null" school name is shown as an unknown-school label.
        if ("null".equals(SchoolName)) {
            SchoolName = "未知学校";
        }
        //设置初值
        String TeacherBankNameStr=cookie.getShare().getString("TeacherBankName", "");
        String TeacherBankCardIdStr=cookie.getShare().getString("TeacherBankCardId", "");
        // For the bank name only the literal "null" shows the unbound label. For the card number,
        // an empty value does too.
        if("null".equals(TeacherBankNameStr)){
            tv_bank.setText("未绑定");
        }else {
            tv_bank.setText(TeacherBankNameStr);
        }
        if("null".equals(TeacherBankCardIdStr) || "".equals(TeacherBankCardIdStr)){
            tv_bank_number.setText("未绑定");
        }else {
            tv_bank_number.setText(TeacherBankCardIdStr);
        }

        String Mobile = cookie.getShare().getString("Mobile", "");
        String Profiles = cookie.getShare().getString("Profiles", "");

        GlideUtil.GlideDisPlayImage(this,UserHead, img_user_head);
        tv_nick_name.setText(UserName);
        // Here "1" shows male and every other value, including empty, shows female, unlike handler
        // case 11, which has a third label.
        if("1".equals(Sex)){
            tv_sex.setText("男");
        }else {
            tv_sex.setText("女");
        }
        grade_name.setText(PeriodName);
        tv_subject.setText(SubjectName);
        tv_school.setText(SchoolName);
        mobile.setText(Mobile);
    }

    /**
     * Fetches the period list on a worker task. A non-null result is cached and posts 12, which
     * opens the picker on success; null posts 13.
     */
    public void getGrade() {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetGradeManager gradeManager = new GetGradeManager(V2PersonInfoActivity.this);
                PeriodBase periodBase = gradeManager.getDataFromServer(null); //获取年级数据
                if (periodBase != null) {
                    periodBase_entity = periodBase;
                    //获取年级数据成功
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                workerTaskWipeRepeat2.done();
            }
        });
    }

    /**
     * Same pattern as getGrade, for the given period id. It posts 14 when a list arrives and 15
     * when the result is null.
     */
    public void getSubject(final String PeriodId) {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                try {
                    GetSubjectManager subjectManager = new GetSubjectManager(V2PersonInfoActivity.this, PeriodId);
                    SubjectBase subjectBase = subjectManager.getDataFromServer(null);

                    if (subjectBase != null) {
                        subjectBase_entity = subjectBase;
                        handler.sendEmptyMessage(14);
                    } else {
                        handler.sendEmptyMessage(15);
                    }

                    workerTaskWipeRepeat2.done();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Both buttons only dismiss the dialog; neither retries.
     */
    private void showNetWorkDialog(String title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //检测网络
    private void CheckNetwork() {

        // -1 means no active connection, or a network type getAPNType does not classify, and stops
        // here. For any other type the file must be at most 100 * 1024 * 1024 = 104,857,600 bytes;
        // both remaining branches apply the same limit.
        int netType = getAPNType();
        if (netType == -1) {
            //无连接 -1
            showNetWorkDialog("警告", "当前没有网络，请检查网络！");
            return;
        }else if (netType == 2) {
            //wap 2
            if (fileSize(uploadFile) > 100 * 1024 * 1024) {
                Toast.makeText(this, "上传文件不能大于100M！", Toast.LENGTH_SHORT).show();
                return;
            }
        }else {
            //其他网络 上传参数
            if (fileSize(uploadFile) > 100 * 1024 * 1024) {
                Toast.makeText(this, "上传文件不能大于100M！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Shows mDialog before the fetch, so the handler and upload callbacks that later dismiss
        // it have a dialog to work on.
        showRequestDialog1();
        getUploadParamInfo();
    }
    /**
     * Dismisses any previous dialog first, so mDialog always refers to the one on screen.
     */
    private void showRequestDialog1() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = DialogFactory.creatRequestDialog(this, "数据加载中...");
        mDialog.show();
    }
    //获取上传参数
    public void getUploadParamInfo(){
        // Fetches the upload parameters. A non-null result replaces uploadParams and posts 6,
        // which goes on to upload; null posts 7.
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                UploadParams result=new UploadParams();
                GetUploadParamsManage manager = new GetUploadParamsManage(V2PersonInfoActivity.this);
                result = manager.getDataFromServer(null);
                if (result != null) {
                    uploadParams = result;
                    //成功
                    handler.sendEmptyMessage(6);
                } else {
                    //失败
                    handler.sendEmptyMessage(7);
                }
                wipeRepeat.done();
            }
        });
    }


    //选择年级
    public void IntentGrade(){
        // Option names are added in list order, so the one-based position HalfActivity returns
        // maps back to the same index in periodBase_entity.list.
        Intent intent = new Intent(V2PersonInfoActivity.this, HalfActivity.class);
        List<String> value = new ArrayList<String>();
        for (int i = 0; i < periodBase_entity.list.size(); i++) {
            value.add(periodBase_entity.list.get(i).name);
        }
        intent.putExtra("listvalue", (Serializable) value);
        startActivityForResult(intent, 4444);
    }

    public void IntentSubject(){
        // Same as IntentGrade, built from the subjects' display values; the result arrives under
        // request code 5555.
        Intent intent = new Intent(V2PersonInfoActivity.this, HalfActivity.class);
        List<String> value = new ArrayList<String>();
        for (int i = 0; i < subjectBase_entity.list.size(); i++) {
            value.add(subjectBase_entity.list.get(i).value);
        }
        intent.putExtra("listvalue", (Serializable) value);
        startActivityForResult(intent, 5555);
    }

    //修改个人信息
    public void Modify(final String nickName,final String sex,final String head){
        // Sends nickname, sex and head through ModifyInfoManage on a worker task. The reply goes
        // to baseEntry, with 11 posted on a non-null reply and 10 otherwise.
        showRequestDialog("正在修改信息..");
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry result=new BaseEntry();
                ModifyInfoManage manager = new ModifyInfoManage(V2PersonInfoActivity.this,nickName, sex,head);
                result = manager.getDataFromServer(null);
                if (result != null) {
                    baseEntry = result;
                    //成功
                    handler.sendEmptyMessage(11);
                } else {
                    //失败
                    handler.sendEmptyMessage(10);
                }
                wipeRepeat.done();
            }
        });
    }

    //获取上传参数
    private void LoadingData3() {
        // ResultType 0 starts the multipart upload with the server-supplied address and sd value;
        // any other value ends the chain and dismisses the dialog.
        ResultType=uploadParams.ResultType;
        if(ResultType==0){
            uploadFile(uploadParams.uploadUrl, uploadParams.sd);//上传头像
        }else{
            mDialog.dismiss();
            alertDialog("上传初始化失败");
        }

    }
    //获取上传参数失败
    private void LoadingData2() {
        mDialog.dismiss();
        alertDialog("上传初始化失败");
    }
    private void LoadingDataError() {
        alertDialog("系统繁忙!请稍候再试！");
        mDialog.dismiss();
    }

    //更新头像返回数据
    private void LoadingData() {
        // On success the new avatar address is fileUrl followed by photoPath; for example, "X/"
        // and "y.jpg" give "X/y.jpg". It is shown at once and stored as UserHead so onResume shows
        // it too. The dialog is dismissed whatever the outcome.
        ResultType=registerInfo.ResultType;
        if(ResultType==0){
            Head=uploadParams.fileUrl+photoPath;
            Log.e("TAG", "自来也======" + Head);
            GlideUtil.GlideDisPlayImage(this,Head, img_user_head);
            cookie.set("UserHead", Head);
        }
        mDialog.dismiss();

    }
    /**
     * 获取文件大小
     */
    private int fileSize(String out_file_path) {
        InputStream ips = null;
        int iSize = 0;
        try {
            ips = new FileInputStream(out_file_path);
            iSize = ips.available();
            System.out.println("size>>>>>>>>>" + iSize);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ips != null) {
                try {
                    ips.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return iSize;
    }
    /**
     * 获取当前的网络状态 ：-1：没有网络  1：WIFI网络2：wap网络3：net网络
     */
    public int getAPNType() {
        // Mobile networks whose extra info equals "cmnet" (ignoring case) give 3 and other mobile
        // networks give 2. Wi-Fi gives 1, and any other connection type keeps -1.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }
    /**
     * Posts the image with timestamp, uid, sd, tk and filedata through HttpUtils. A reply with
     * ResultType 0 carries AppendData.thumbUrl, which becomes photoPath and is saved as the new
     * head through getRegisterInfo; any other reply or error shows a message and dismisses
     * mDialog.
     */
    public void uploadFile(String url, String sd) {
        if (uploadFile == null) {
            Toast.makeText(this, "您的机型暂不支持头像更换", Toast.LENGTH_LONG).show();
            return;
        }
        // "uid" is used when no UserId is stored, and the same value goes into both the uid field
        // and the token input.
        String UserId = cookie.getShare().getString("UserId", "uid");
        long timestamp = System.currentTimeMillis();
        // tk is the MD5 of the user id joined with the same timestamp value sent in the timestamp
        // field.
        String md5Length16 = User_MyMD5.MD5Encode(UserId + timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", timestamp + "");
        params.addBodyParameter("uid", UserId);
        params.addBodyParameter("sd", sd);
        params.addBodyParameter("tk", md5Length16);
        params.addBodyParameter("filedata", new File(uploadFile));
        HttpUtils hu = new HttpUtils();
        hu.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        String Msg = arg0.result.toString();
                        try {
                            JSONObject jsonObj = new JSONObject(Msg);
                            int ResultType = jsonObj.getInt("ResultType");
                            String Message = jsonObj.getString("Message");
                            if(ResultType == 0){
                                JSONObject o2 = jsonObj.getJSONObject("AppendData");
                                photoPath = o2.getString("thumbUrl");
                                //开始请求更新照片
                                getRegisterInfo("","",photoPath);
                            }else {
                                Toast.makeText(V2PersonInfoActivity.this,Message,Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            mDialog.dismiss();
                            Toast.makeText(V2PersonInfoActivity.this, "头像上传发生错误", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("TAG", "7==========" + arg1);
                        mDialog.dismiss();
                        Toast.makeText(V2PersonInfoActivity.this, "头像上传发生错误", Toast.LENGTH_LONG).show();
                    }
                });
    }
    //更新头像
    public void getRegisterInfo(final String nickName,final String sex,final String head){
        // Makes the same ModifyInfoManage call as Modify but stores the reply in registerInfo and
        // posts 1 or 2, so the handler runs LoadingData rather than case 11.
        showRequestDialog("正在修改信息..");
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry result=new BaseEntry();
                ModifyInfoManage manager = new ModifyInfoManage(V2PersonInfoActivity.this,nickName, sex,head);
                result = manager.getDataFromServer(null);
                if (result != null) {
                    registerInfo = result;
                    //成功
                    handler.sendEmptyMessage(1);
                } else {
                    //失败
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }





    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds a form with uid, timestamp, tk and exactly one changed field: type 22 sends
     * SubjectId, 21 PeriodId, 24 TeacherBankCardId, and any other value TeacherBankName. It posts
     * the form asynchronously with a new OkHttpClient. The parsed reply lands in baseType, and
     * type itself is sent as the message code, so each update returns to its own handler case.
     */
    private void UpdateTeacherInfo(final String SubjectId, final String PeriodId, final String BankCardId, final String BankName, final int type) {
        long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Here a missing UserId becomes an empty string, while uploadFile uses "uid".
        String UserId = cookie.getShare().getString("UserId", "");

        MultipartBody requestBody = null;
        // tk is the MD5 of the user id joined with the timestamp that is also sent in the
        // timestamp field.
        if (type == 22) {
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", UserId)
                    .addFormDataPart("timestamp", timestamp + "")
                    .addFormDataPart("SubjectId", SubjectId + "")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                    .build();
        } else if (type == 21) {
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", UserId)
                    .addFormDataPart("timestamp", timestamp + "")
                    .addFormDataPart("PeriodId", PeriodId + "")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                    .build();
        } else if (type == 24) {

            //银行卡账号修改
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", UserId)
                    .addFormDataPart("timestamp", timestamp + "")
                    .addFormDataPart("TeacherBankCardId", BankCardId + "")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                    .build();
        } else {
            //银行名称修改
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", UserId)
                    .addFormDataPart("timestamp", timestamp + "")
                    .addFormDataPart("TeacherBankName", BankName + "")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                    .build();
        }

        // RequestUrl.getUri builds the full address from the stored values and the update path.
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Teacher/Desc/UpdateInfo"))
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Runs on the OkHttp callback thread, so the reply is only parsed and stored
                    // here. Any exception, including a parse failure, posts 20 instead of the type
                    // code.
                    String string = response.body().string();
                    baseType = JSON.parseObject(string, BaseType.class);
                    handler.sendEmptyMessage(type);
                } catch (Exception e) {
                    handler.sendEmptyMessage(20);
                }
            }
        });
    }


}
