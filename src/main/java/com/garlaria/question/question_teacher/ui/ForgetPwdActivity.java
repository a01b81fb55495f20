/*
 * Drives a password-recovery screen with two tabs, phone and email. On each tab the user first
 * requests a verification code and then submits it. Tapping a tab sets flag and swaps which input
 * group is visible. The "get code" buttons validate the input, start a 60-second countdown and
 * send the request on a worker task, while the "next" text sends the entered code to be checked.
 * Each worker task stores the server reply in a field and posts a numbered message; the handler
 * reads that field on the main thread, shows the outcome and, once a code is verified, opens
 * RePwdActivity with the account and the code.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.manage.SendForPwdCodeManager;
import com.garlaria.question.question_teacher.manage.VerifyPhoneCodeManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends BaseActivity
{

	private EditText edt_mobile, edit_code;
	private EditText edt_email, edit_email_code;
	/**
	 * Countdowns that lock the phone and email send buttons after a code is requested; they are
	 * created once in onCreate and reused by each start().
	 */
	private TimeCount time;
	private TimeCount2 time2;
	private Button btn_get_mobile, btn_get_email;
	private ImageView img_back;
	private TextView tv_add;
	private RelativeLayout rel1, rel2;
	private TextView tv2, tv1;
	private View view2, view1;
	private LinearLayout email_get_lin, mobile_get_lin;
	/**
	 * 1 means the phone tab is active and 2 the email tab. It starts at 1, so "next" checks the
	 * phone code until the email tab is tapped; case 3 of the handler also uses it to pick which
	 * fields go into the intent.
	 */
	private int flag = 1;

	/**
	 * Assigned by the verify task just before message 3 is posted, and read only in that case.
	 */
	BaseEntry baseEntry_code = null;
	WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
	/**
	 * Reply to the latest send-code request, written on the worker thread; message 0 is posted
	 * only when it is non-null, so case 0 reads its fields directly.
	 */
	BaseEntry baseEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		((MyAppLication) getApplication()).addActivity(this);
		initView();
		setViewClick();
		// 60000 ms in total with a 1000 ms interval gives about one tick per second, and each tick
		// shows the remaining whole seconds on the button.
		time = new TimeCount(60000, 1000);
		time2 = new TimeCount2(60000, 1000);
	}

	public void initView()
	{
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_email_code = (EditText) findViewById(R.id.edit_email_code);
		edt_mobile = (EditText) findViewById(R.id.edit_phone);
		edt_email = (EditText) findViewById(R.id.edit_email);
		img_back = (ImageView) findViewById(R.id.img_back);
		TextView tv_title = (TextView) findViewById(R.id.name);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_title.setText(getString(R.string.forget_pwd));
		tv_add.setText(getString(R.string.next));
		tv_add.setVisibility(View.VISIBLE);
		img_back.setVisibility(View.VISIBLE);

		email_get_lin = (LinearLayout) findViewById(R.id.email_get_lin);
		mobile_get_lin = (LinearLayout) findViewById(R.id.mobile_get_lin);

		rel2 = (RelativeLayout) findViewById(R.id.rel2);
		rel1 = (RelativeLayout) findViewById(R.id.rel1);
		tv2 = (TextView) findViewById(R.id.tv2);
		view2 = findViewById(R.id.view2);
		tv1 = (TextView) findViewById(R.id.tv1);
		view1 = findViewById(R.id.view1);

		btn_get_mobile = (Button) findViewById(R.id.btn_get_mobile);
		btn_get_email = (Button) findViewById(R.id.btn_get_email);

		rel1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				flag=1;
				tv2.setTextColor(getResources().getColor(R.color.black));
				view2.setBackgroundColor(getResources().getColor(R.color.white));
				tv1.setTextColor(getResources().getColor(R.color.orange));
				view1.setBackgroundColor(getResources().getColor(R.color.orange));
				email_get_lin.setVisibility(View.GONE);
				mobile_get_lin.setVisibility(View.VISIBLE);
			}
		});

		rel2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				flag=2;
				tv1.setTextColor(getResources().getColor(R.color.black));
				view1.setBackgroundColor(getResources().getColor(R.color.white));
				tv2.setTextColor(getResources().getColor(R.color.orange));
				view2.setBackgroundColor(getResources().getColor(R.color.orange));
				email_get_lin.setVisibility(View.VISIBLE);
				mobile_get_lin.setVisibility(View.GONE);
			}
		});

		btn_get_mobile.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (edt_mobile.getText().toString().length() > 0)
				{
					// Only the length is checked, so any 11-character entry is sent; shorter or
					// longer input only shows a toast.
					if (edt_mobile.getText().toString().length() == 11)
					{
						// The countdown starts before the request is sent, so the button stays
						// locked even if the send later fails.
						time.start();
						showRequestDialog("发送验证码...");
						getData(edt_mobile.getText().toString());
					}
					else
					{
						Toast.makeText(ForgetPwdActivity.this, "手机号不正确!",
								Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(ForgetPwdActivity.this, "请输入手机号!", Toast.LENGTH_LONG).show();
				}
			}
		});

		btn_get_email.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (edt_email.getText().toString().length() > 0)
				{
					Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
					Matcher mc = pattern.matcher(edt_email.getText().toString());
					if (mc.matches())
					{
						time2.start();
						showRequestDialog("发送验证码...");
						// getData takes either the phone number or the email as its one argument,
						// so both tabs share the same send path and the handler's cases 0 and 1.
						getData(edt_email.getText().toString());
					}
					else
					{
						Toast.makeText(ForgetPwdActivity.this, "Email格式不正确!",
								Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(ForgetPwdActivity.this, "请输入Email!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	// 校验验证码
	public void getCode(final String result, final String key)
	{

		// Runs the check off the main thread. A non-null reply is stored in baseEntry_code and
		// message 3 is posted; a null reply posts 4 instead.
		wipeRepeat.scheduleWorkerTask(new WorkerTask()
		{

			@Override
			public void run()
			{
				BaseEntry be = new VerifyPhoneCodeManager(ForgetPwdActivity.this, result,
						key).getDataFromServer(null);
				if (be != null)
				{
					baseEntry_code = be;
					ForgetPwdActivity.this.handler.sendEmptyMessage(3);
				}
				else
				{
					ForgetPwdActivity.this.handler.sendEmptyMessage(4);
				}
				// Reached after the message is posted on both branches.
				wipeRepeat.done();
			}
		});
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages from worker tasks
	 * are handled on the UI thread, where views and toasts may be touched. The codes are: 0 send
	 * reply, 1 send got nothing, 3 verify reply, 4 verify got nothing. Each case first closes the
	 * progress dialog that was opened before the request.
	 */
	Handler handler = new Handler()
	{
		public void dispatchMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 0:
				closeDialog();
				// ResultType 0 is treated as success; any other value shows the server's Message
				// text.
				if (baseEntity.ResultType == 0)
				{
					Toast.makeText(ForgetPwdActivity.this, "发送成功,注意查收!", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(ForgetPwdActivity.this,
							baseEntity.Message, Toast.LENGTH_LONG).show();
				}
				
				break;
			case 1:
				closeDialog();
				Toast.makeText(ForgetPwdActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
				break;
			case 3:
				// 验证码校验结果返回
				closeDialog();
				if (baseEntry_code.ResultType == 0)
				{
					Intent in = new Intent(ForgetPwdActivity.this,
							RePwdActivity.class);
					// Reads the fields of whichever tab is active when the message is handled.
					if (flag==2)
					{
						in.putExtra("name", edt_email.getText().toString());
						in.putExtra("code", edit_email_code.getText().toString());
					}
					else
					{
						in.putExtra("name", edt_mobile.getText().toString());
						in.putExtra("code", edit_code.getText().toString());
					} 
					startActivity(in);
					// Finishing removes this screen, so going back from RePwdActivity does not
					// return here.
					finish();
				}
				else
				{
					MySelfToast.showMsg(ForgetPwdActivity.this,
							baseEntry_code.Message);
				}
				break;
			case 4:
				closeDialog();
				Toast.makeText(ForgetPwdActivity.this, "验证失败!", Toast.LENGTH_LONG).show();
				break;
			}
			super.dispatchMessage(msg);
		};
	};

	public void getData(final String email)
	{

		wipeRepeat.scheduleWorkerTask(new WorkerTask()
		{

			@Override
			public void run()
			{
				// Overwrites the previous reply; case 0 reads this field after message 0 arrives.
				baseEntity=new SendForPwdCodeManager(ForgetPwdActivity.this, email).getDataFromServer(null);
				
				if (baseEntity != null)
				{
					handler.sendEmptyMessage(0);
				}
				else
				{
					handler.sendEmptyMessage(1);
				}
				wipeRepeat.done();
			}
		});
	}

	public void setViewClick()
	{
		tv_add.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// flag picks which account and code pair is checked; an empty code field shows a
				// prompt and sends nothing.
				if (flag==1)
				{
					if (edit_code.getText().toString().length()>0)
					{
						showRequestDialog("验证中..");
						getCode(edt_mobile.getText().toString(), edit_code
								.getText().toString());
					}
					else
					{
						MySelfToast.showMsg(ForgetPwdActivity.this, "请输入手机验证码");
					}
				}
				else
				{
					if (edit_email_code.getText().toString().length()>0)
					{
						showRequestDialog("验证中..");
						getCode(edt_email.getText().toString(), edit_email_code
								.getText().toString());
					}
					else
					{
						MySelfToast.showMsg(ForgetPwdActivity.this, "请输入邮箱验证码");
					}
				}
				
			}
		});

		img_back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * The two timer classes differ only in the button they drive. onTick disables the button and
	 * shows the seconds left; onFinish restores the label and makes it clickable again.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			btn_get_mobile.setText("获取验证码");
			btn_get_mobile.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			btn_get_mobile.setClickable(false);
			// Integer division truncates, so 59400 ms left shows "59秒".
			btn_get_mobile.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	class TimeCount2 extends CountDownTimer
	{
		public TimeCount2(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			btn_get_email.setText("获取验证码");
			btn_get_email.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			btn_get_email.setClickable(false);
			btn_get_email.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(ForgetPwdActivity.this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(ForgetPwdActivity.this);
	}

	@Override
	public void onDestroy()
	{
		// Cancelled so that no further onTick or onFinish callbacks reach the buttons after the
		// screen is destroyed.
		time.cancel();
		time2.cancel();
		super.onDestroy();
	}
}
