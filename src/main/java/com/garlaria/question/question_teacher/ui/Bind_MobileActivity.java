/*
 * Lets the user bind a phone number to the account. The user requests a verification code for an
 * 11-character number, then submits the number and code from the toolbar's next action. Both
 * network calls run on a worker task scheduled through the shared `wipeRepeat`. Each call stores
 * its result in a field and posts a message code to `handler`, which dismisses the progress dialog
 * and shows a toast on the main thread. `TimeCount` keeps the code button locked with a seconds
 * countdown for 60 seconds after each request.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.Login;
import com.garlaria.question.question_teacher.manage.BindMobileManager;
import com.garlaria.question.question_teacher.manage.GetVerifyCodeManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.ToolBarClickListener;
import com.umeng.analytics.MobclickAgent;

/*
* 绑定手机
* */
public class Bind_MobileActivity extends ToolBarActivity implements ToolBarClickListener{

	private RelativeLayout parent;
	private EditText edit_email_code,edit_email;
	
	private Button btn_get_code;
	/**
	 * Created in `onCreate`, started by `button_send`, and cancelled in `onDestroy`.
	 */
	private TimeCount time;
	/**
	 * Shared by the code request and the bind request; each scheduled task calls `done()` as its
	 * last step.
	 */
	WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
	Cookie cookie = null;
	/**
	 * Written on the worker thread in `getData` and read by handler case 0, which is posted only
	 * when this is non-null.
	 */
	BaseEntry baseEntity = null;
	Handler handler = new Handler()
	{
		// Message codes: 0 means a code-request result arrived, 1 means the code request returned
		// null, 3 means a bind result arrived, and 4 means the bind returned null. Every case
		// dismisses the dialog that `showRequestDialog` opened before the request.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDialog.dismiss();
				// A `ResultType` of 0 counts as success; any other value shows the server's own
				// `Message` text.
				if (baseEntity.ResultType==0) {
					Toast.makeText(Bind_MobileActivity.this, "发送成功,注意查收!",
							Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(Bind_MobileActivity.this, baseEntity.Message,
							Toast.LENGTH_LONG).show();
				}
				
				break;
			case 1:
				mDialog.dismiss();
				Toast.makeText(Bind_MobileActivity.this, "发送失败!",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				mDialog.dismiss();
				// An `error` of 0 means the bind succeeded, so the screen closes; otherwise the
				// server's `msg` is shown and the user can retry.
				if (login_course.error==0) {
					Toast.makeText(Bind_MobileActivity.this, "绑定成功!",
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(Bind_MobileActivity.this, login_course.msg,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				mDialog.dismiss();
				Toast.makeText(Bind_MobileActivity.this, "绑定失败!",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Assigned by the bind worker before message 3 is posted, so case 3 never sees a stale null
	 * from this call.
	 */
	Login login_course = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind__mobile);
		((MyAppLication) getApplication()).addActivity(this);
		// Must run before the click listener is attached below, because it is what assigns
		// `btn_get_code`.
		initView();
		setTitleText("绑定手机");
		setTitleNextText("完成");
		setListener(this);
		btn_get_code
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						button_send();
					}
				});

		cookie = new Cookie(this);
		// 60000 ms total with 1000 ms ticks, so the button counts down from about 59 seconds to 0.
		time = new TimeCount(60000, 1000);

	}
	
	public void initView() {
		parent = (RelativeLayout) findViewById(R.id.parent);
		edit_email_code = (EditText) findViewById(R.id.edit_email_code);
		edit_email = (EditText) findViewById(R.id.edit_email);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
		
	}
	
	@Override
	public void nextClick() {
		bindEmail();
	}


	/**
	 * Only the length is checked, not that the characters are digits. An empty field and a wrong
	 * length each show their own toast, and exactly 11 characters sends the request.
	 */
	public void button_send(){
		if (edit_email.getText().toString().length()>0) {
			if(edit_email.getText().toString().length()==11){
				// The countdown starts before the request, so the button stays locked for the full
				// minute whatever the outcome.
				time.start();
				showRequestDialog();
				getData(edit_email.getText().toString());
			}else{
				Toast.makeText(this, "手机号不正确!", Toast.LENGTH_LONG).show();
			}
		}else {
			
			Toast.makeText(this, "请输入手机号!", Toast.LENGTH_LONG).show();
		}
	
	
	}
	
	
	
	public void getData(final String email) {
		
		wipeRepeat.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {

				// Runs synchronously on the worker thread; the `email` parameter holds the
				// phone-number text.
				baseEntity = new GetVerifyCodeManager(Bind_MobileActivity.this,email)
				.getDataFromServer(null);
				
				if (baseEntity!=null) {
					handler.sendEmptyMessage(0);					
				}else {
					handler.sendEmptyMessage(1);
				}
				wipeRepeat.done();
			}
		});
		
		
	}
	

	
	
	/**
	 * Checks run in this order: number present, code present, then number length 11. Only when all
	 * three pass is the dialog shown and the bind started.
	 */
	private void bindEmail() {
		if (edit_email.getText().toString().length() > 0) {
			if (edit_email_code.getText().toString().length() > 0) {
				if (edit_email.getText().toString().length() == 11) {
					showRequestDialog();
					bind(edit_email.getText().toString(), edit_email_code
							.getText().toString());
				} else {
					Toast.makeText(this, "手机号码不正确!",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "请输入验证码!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入Email!", Toast.LENGTH_LONG).show();
		}

	}



	private void bind(final String email, final String key) {

		wipeRepeat.scheduleWorkerTask(new WorkerTask() {

			@Override
			public void run() {
				// Held in a local variable first, so the shared field is replaced only by a
				// non-null result.
				Login dataFromServer = new BindMobileManager(Bind_MobileActivity.this,
						email, key).getDataFromServer(null);

				if (dataFromServer != null) {
					// set the result before the handler reads it
					login_course = dataFromServer;
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(4);
				}
				wipeRepeat.done();
			}
		});

	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the original label is restored and the button accepts
			// clicks again.
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setClickable(false);
			// Integer division truncates, so 59999 ms remaining displays as 59.
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	private Dialog mDialog = null;
	private void showRequestDialog() {

		// Any earlier dialog is dismissed first, so the field always points at the one dialog the
		// handler will dismiss.
		if (mDialog != null) {
			this.mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "请稍等...");
		mDialog.show();

	}
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking; it is paired with `onPause` below.
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		if (time != null) {
			// Stops the pending ticks so they no longer update the button after the activity is
			// destroyed.
			time.cancel();
		}
		super.onDestroy();
	}
}
