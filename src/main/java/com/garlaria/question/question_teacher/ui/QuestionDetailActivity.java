/*
 * Shows a teacher the detail of one student question and the replies to it. The question id comes
 * from the launching intent. getKnowledgePoints posts it to the server with OkHttp, parses the
 * JSON reply into myData on the network thread, then messages the main-thread handler, which calls
 * initData to fill the views and the reply list. The request runs from onCreate and again on every
 * onResume, so the first display sends two requests. The question audio and the reply list share
 * play flags in teachers: starting one source clears the flags of the others.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.view.CircleImageView;
import com.common.view.LinearLayoutByMy;
import com.common.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.TeacherReplayAdapter;
import com.garlaria.question.question_teacher.entity.MyQuestionDetail;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.v2ui.RTSActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QuestionDetailActivity extends BaseActivity{
	
	/**
	 * Replaced by each parsed response on the OkHttp callback thread and read on the main thread
	 * by the handler, initData and every click listener.
	 */
	private MyQuestionDetail myData;
	private CircleImageView student_head;
	private TextView student_name,student_grade,student_subject,
		student_question,
		time,name;
	private ImageView student_question_img,img_back;
	Cookie mCookie;
	@ViewInject(R.id.line_buttom)
	private View line_buttom;
	@ViewInject(R.id.lin_rel)
	private LinearLayout lin_rel;
	
	private MyListView mylist;
	
	/**
	 * The adapter holds this same list object, so initData clears and refills it instead of
	 * assigning a new list.
	 */
	private List<MyQuestionDetail.AppendDataBean.QuestionReplyListBean> teachers;
	private TeacherReplayAdapter teacherReplayAdapter;
	
	@ViewInject(R.id.voice_play)
	private LinearLayoutByMy voice_play;

	@ViewInject(R.id.tv_label)
	private  TextView tv_label;

	@ViewInject(R.id.tv_time2)
	private TextView tv_time2;
	
	@ViewInject(R.id.ll_buttom)
	private LinearLayout ll_buttom;
	@ViewInject(R.id.ll_all_buttom)
	private LinearLayout ll_all_buttom;

	@ViewInject(R.id.rl_left_buttom)
	RelativeLayout rl_left_buttom;
	@ViewInject(R.id.rl_right_buttom)
	RelativeLayout rl_right_buttom;

	@ViewInject(R.id.rl_buttom)
	RelativeLayout rl_buttom;
	@ViewInject(R.id.tv_left)
	TextView tv_left;

	/**
	 * Taken from the "isShow" intent extra, which defaults to true; false hides the whole bottom
	 * action bar.
	 */
	boolean isShow = true;

	/**
	 * xUtils binds this handler to both bottom buttons when ViewUtils.inject runs in onCreate.
	 */
	@OnClick({R.id.rl_left_buttom,R.id.rl_right_buttom})
	public void OnClick(View v){

		switch (v.getId()){
			case  R.id.rl_left_buttom:
				Log.e("AAA","------------------------");
				Intent intent = new Intent(QuestionDetailActivity.this,QuestionAnsweringActivity.class);
				// The numeric question id is turned into a String by concatenation, so the
				// receiving screen reads it as a string extra.
				intent.putExtra("Id",""+myData.getAppendData().getId());
				intent.putExtra("name",myData.getAppendData().getUserName());
				Log.e("AAA","---Id---"+myData.getAppendData().getId());
				Log.e("AAA","---UserName---"+myData.getAppendData().getUserName());
				startActivity(intent);
				break;
			case R.id.rl_right_buttom:
				// Starts a call session with the student's YXAccid and a mode value of 1.
				Log.e("AAA","-------------YXAccid-----------="+myData.getAppendData().getYXAccid());
				// 开启音视频通话
				RTSActivity.startSession(this,myData.getAppendData().getYXAccid(),1);

				break;

			default:
				break;
		}

	}
	
	/**
	 * Built as a field during construction on the main thread, so it is bound to the main looper
	 * and its messages can touch views. What 1 means the body parsed; what 2 means parsing threw.
	 */
	Handler handler=new Handler(){
		
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what){
			case 1:
				//修改内容完成
				closeDialog();
				// A resultType of 0 is the only case that fills the screen; any other value shows
				// the server's message instead.
				if(myData.getResultType()==0){
					initData();
					Log.e("AAA","再次解答   case 1:    initData();");
				}else{
					MySelfToast.showMsg(QuestionDetailActivity.this, myData.getMessage());
				}
				break;
				
			case 2:
				//修改内容失败
				closeDialog();
				MySelfToast.showMsg(QuestionDetailActivity.this, "内容更新失败");
				break;
				default:
					break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		((MyAppLication) getApplication()).addActivity(this);
		// Must run before initView, which hides the injected views tv_time2, ll_buttom and
		// line_buttom.
		ViewUtils.inject(this);
		initView();
		showRequestDialog("获取更多信息...");
		getKnowledgePoints(getIntent().getStringExtra("id"));

		isShow = getIntent().getBooleanExtra("isShow",true);
		if(isShow){
			ll_all_buttom.setVisibility(View.VISIBLE);
		}else{
			ll_all_buttom.setVisibility(View.GONE);
		}

		student_question_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when there is no image string. initData hides this view for "null"
				// or "", so a tap normally comes only with an image.
				if(myData.getAppendData().getImages()==null||
						"".equals(myData.getAppendData().getImages())){
				}else{
					List<String> mlist=new ArrayList<String>();
					Intent intent = new Intent(QuestionDetailActivity.this,GallaryActivity.class);
					
					// Drops any query part before opening the gallery, e.g. "a.jpg?w=100" becomes
					// "a.jpg".
					if(myData.getAppendData().getImages().contains("?")){
						int k=myData.getAppendData().getImages().indexOf("?");
						mlist.add(myData.getAppendData().getImages().substring(0, k));
					}else{
						mlist.add(myData.getAppendData().getImages());
					}
    				intent.putExtra("img_data", (Serializable)mlist);
    				intent.putExtra("network", 1);
    				startActivity(intent);
				}
				
			}
		});
		
		// The adapter is set up after the request is enqueued. This is safe in order because the
		// handler message is only processed after onCreate returns.
		teachers=new ArrayList<MyQuestionDetail.AppendDataBean.QuestionReplyListBean>();
		teacherReplayAdapter = new TeacherReplayAdapter(this,teachers);
		mylist.setAdapter(teacherReplayAdapter);
		
		student_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionDetailActivity.this.startActivity(new Intent(QuestionDetailActivity.this,StudentInfoV2Activity.class).putExtra("sid",myData.getAppendData().getUserId()+""));
			}
		});
	}
	
	/**
	 * Sends uid, question id, a millisecond timestamp and a tk value as multipart form fields to
	 * /Question/Detail. The result arrives asynchronously through the handler.
	 */
	public void getKnowledgePoints(String id){
		
		mCookie = new Cookie(this);
		// The same timestamp value is sent as a field and hashed into tk, so the two must come
		// from this one read.
		long dateStr = System.currentTimeMillis();
		OkHttpClient client = new OkHttpClient();
		// Empty string when no "UserId" is stored in the cookie preferences.
		String uid= mCookie.getShare().getString("UserId", "");
		 MultipartBody mBody = new MultipartBody.Builder()
		 	.setType(MultipartBody.FORM)
		 	.addFormDataPart("uid", uid)
		 	.addFormDataPart("id", "" + id)
		 	.addFormDataPart("timestamp", "" + dateStr)
		 	.addFormDataPart("tk", Question_MD5.MD5Encode(uid + dateStr))
		 	.build();
		 
		 // Logs a query-string form of the same parameters; the real request is a POST with a form
		 // body.
		 Log.e("TAG","鼬====="+RequestUrl.getUri(mCookie,"/Question/Detail")+"?uid="+uid+"&id="+id+"&tk="+Question_MD5.MD5Encode(uid + dateStr)+"&timestamp="+dateStr);
		 Request request = new Request.Builder()
		 	.url(RequestUrl.getUri(mCookie,"/Question/Detail")).post(mBody).build();
        //new call
        Call call = client.newCall(request);
         	// OkHttp calls back on a background thread, so results are passed to the handler
         	// instead of updating views here.
         	call.enqueue(new okhttp3.Callback() {
		     	@Override
		     	public void onFailure(Call call, IOException e) {
		     		// Sends what 0, which the handler's switch leaves to its default case.
		     		handler.sendEmptyMessage(0);
		     	}
	
		     	@Override
		     	public void onResponse(Call call, Response response) throws IOException {
		     		try {
		     			
		     			// Reads the whole body as a string. A parse or read exception is reported
		     			// to the handler as what 2.
		     			myData = JSON.parseObject(response.body().string(),MyQuestionDetail.class);
		     			handler.sendEmptyMessage(1);
					} catch (Exception e) {
						handler.sendEmptyMessage(2);
					}
		     		
		     	}
         	});
	}
	
	/**
	 * Runs on the main thread from the handler and assumes myData and its appendData are present.
	 */
	public void initData(){
		
		student_name.setText(myData.getAppendData().getUserName());
		student_grade.setText(myData.getAppendData().getGradeText());
		student_subject.setText(myData.getAppendData().getSubjectText());
		student_question.setText(myData.getAppendData().getInfos());
		time.setText(myData.getAppendData().getCreateTime());

		lin_rel.setVisibility(View.GONE);

		// The server may send audio as an empty string or the literal text "null"; both count as
		// no audio.
		if("".equals(myData.getAppendData().getAudios())||"null".equals(myData.getAppendData().getAudios())){
			voice_play.setVisibility(View.GONE);
		}else {
			voice_play.setVisibility(View.VISIBLE);
			voice_play.setDataSource(myData.getAppendData().getAudios());
			voice_play.setTime(myData.getAppendData().getAudiosTime());
			// Playing the question audio clears every reply's play flag, so the list stops showing
			// a reply as playing.
			voice_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voice_play.onClick();
					for (int i=0;i<teachers.size();i++){
						teachers.get(i).setPlay(false);
					}
					teacherReplayAdapter.notifyDataSetChanged();
				}
			});
		}

		GlideUtil.GlideDisPlayImage(this, myData.getAppendData().getHead(), student_head);
		if("null".equals(myData.getAppendData().getImages())||
				"".equals(myData.getAppendData().getImages()))
			student_question_img.setVisibility(View.GONE);
		else{
			GlideUtil.GlideDisPlayImageAllScreen(this, Utils.getScreenWidth(
					this), Utils.getScreenHeight(QuestionDetailActivity.this), myData.getAppendData().getImages(), student_question_img);
		}
		
		
		// Clearing and refilling keeps the shared list object, so each refresh replaces the
		// replies instead of appending duplicates.
		teachers.clear();
		teachers.addAll(myData.getAppendData().getQuestionReplyList());
    	// Each call passes the teacher's value first and the student's second.
    	teacherReplayAdapter.setUserHead(myData.getAppendData().getTHead(), myData.getAppendData().getHead());
    	teacherReplayAdapter.setUserName(myData.getAppendData().getTUserName(), myData.getAppendData().getUserName());
		teacherReplayAdapter.notifyDataSetChanged();

		// An empty reply list hides the list view entirely.
		if(teachers.size()==0){
			mylist.setVisibility(View.GONE);
		}else{
			mylist.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up the views that are not injected and sets the title bar; back closes the screen.
	 */
	public void initView(){

		tv_time2.setVisibility(View.GONE);
		ll_buttom.setVisibility(View.GONE);
		line_buttom.setVisibility(View.GONE);
		student_head=(CircleImageView) findViewById(R.id.iv_head);
		student_name=(TextView) findViewById(R.id.tv_name);
		student_grade=(TextView) findViewById(R.id.tv_state1);
		student_subject=(TextView) findViewById(R.id.tv_state2);
		student_question=(TextView) findViewById(R.id.tv_info);
		student_question_img=(ImageView) findViewById(R.id.iv_img);
		time=(TextView) findViewById(R.id.tv_time1);
		mylist=(MyListView) findViewById(R.id.mylist);
		name=(TextView) findViewById(R.id.name);
		img_back=(ImageView) findViewById(R.id.img_back);
		name.setText("问题详情");
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Marks only the reply at postion as playing and stops the question audio. postion must be
	 * between 0 and teachers.size() - 1, or get throws. With 3 replies and postion 1, the flags
	 * become false, true, false.
	 */
	public void stopVoice(int postion){
		for(int i=0;i<teachers.size();i++){
			teachers.get(i).setPlay(false);
		}
		teachers.get(postion).setPlay(true);
		teacherReplayAdapter.notifyDataSetChanged();
		voice_play.StopVoice();
	}

	/**
	 * Refetches every time the screen returns to the foreground, so replies sent from the
	 * answering screen appear on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Only resets flags without notifying the adapter; the initData that follows the refetch
		// redraws the list.
		stopAllVoice();
		MobclickAgent.onResume(this);
		showRequestDialog("获取更多信息...");
		getKnowledgePoints(getIntent().getStringExtra("id"));
	}
	
	public void stopAllVoice(){
		// Checks for null because teachers is only set inside onCreate.
		if(teachers!=null){
			for(int i=0;i<teachers.size();i++){
				teachers.get(i).setPlay(false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call so the analytics page session is closed.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
