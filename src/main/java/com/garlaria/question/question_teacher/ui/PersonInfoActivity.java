/*
 * Shows a teacher's profile and lets the user replace the avatar through a chain of background
 * tasks and screens. On open, a worker task fetches the profile into mData, and the main-thread
 * handler fills the views when code 100 arrives. Tapping the avatar starts a chooser, then the
 * gallery or camera, then a crop step; the cropped file's path is size-checked and uploaded.
 * Upload parameters are fetched first, then the file is posted, then the returned thumbnail path
 * is saved with the server. The new URL is stored in the cookie under "UserHead". Worker tasks
 * never touch views; they report through numeric handler codes.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.CircleImageView;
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
import com.garlaria.question.question_teacher.entity.EditHead;
import com.garlaria.question.question_teacher.entity.GetInfo;
import com.garlaria.question.question_teacher.entity.UploadParams;
import com.garlaria.question.question_teacher.manage.EditHeadManager;
import com.garlaria.question.question_teacher.manage.GetInfoManager;
import com.garlaria.question.question_teacher.manage.GetUploadParamsManage;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.ImageUtils;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.User_MyMD5;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {

	@ViewInject(R.id.cv_head)
	private CircleImageView cv_head;
	@ViewInject(R.id.textView4)
	private TextView textView4;
	@ViewInject(R.id.textView6)
	private TextView textView6;
	@ViewInject(R.id.teacher_experence)
	private TextView teacher_experence;
	@ViewInject(R.id.study)
	private TextView study;
	@ViewInject(R.id.exp)
	private TextView exp;
	@ViewInject(R.id.introduce)
	private TextView introduce;
	@ViewInject(R.id.textView3)
	private TextView textView3;
	@ViewInject(R.id.button2)
	private TextView button2;
	@ViewInject(R.id.button3)
	private TextView button3;
	@ViewInject(R.id.button4)
	private TextView button4;

	Cookie cookie = null;

	/**
	 * One scheduler runs every worker task here: the profile fetch, the upload-parameter fetch and
	 * the head save. Each task calls done() after posting its result code.
	 */
	WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
	private Dialog mDialog = null;

	/**
	 * Set by the worker in getData before code 100 is sent, so case 100 always reads the freshly
	 * fetched value.
	 */
	GetInfo mData;
	/**
	 * Created with the activity on the main thread, so dispatchMessage runs there and may touch
	 * views. Codes: 100/101 profile fetched or not, 6/7 upload parameters fetched or not, 1/2 head
	 * saved or not.
	 */
	Handler handler = new Handler() {

		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 100:

				closeDialog();
				// Avatar URL and name come from the stored cookie, not from mData. An empty or
				// literal "null" URL leaves the current image in place.
				String head = cookie.getShare().getString("UserHead", "");
				String realName = cookie.getShare().getString("UserName", "");
				if (!"".equals(head) && !"null".equals(head))
					GlideUtil.GlideDisPlayImage(
							PersonInfoActivity.this, head, cv_head);
				textView3.setText(realName);
				textView3.getPaint().setFakeBoldText(true);

				// The badge on the right of the name follows the teacher type: "专家" gets the
				// famous icon, "助教" the helper icon, and any other value, including null, the
				// normal icon.
				if ("专家".equals(mData.TeacherTypeName)) {
					Drawable rightDrawable = getResources().getDrawable(
							R.drawable.img_grade_famous);
					// setCompoundDrawables draws nothing for a drawable without bounds, so each
					// badge is sized to its intrinsic minimum first.
					rightDrawable.setBounds(0, 0,
							rightDrawable.getMinimumWidth(),
							rightDrawable.getMinimumHeight());
					textView3.setCompoundDrawables(null, null, rightDrawable,
							null); // 设置右边图片
				} else if ("助教".equals(mData.TeacherTypeName)) {
					Drawable rightDrawable = getResources().getDrawable(
							R.drawable.img_grade_help);
					rightDrawable.setBounds(0, 0,
							rightDrawable.getMinimumWidth(),
							rightDrawable.getMinimumHeight());
					textView3.setCompoundDrawables(null, null, rightDrawable,
							null); // 设置右边图片
				} else {
					Drawable rightDrawable = getResources().getDrawable(
							R.drawable.img_grade_normal);
					rightDrawable.setBounds(0, 0,
							rightDrawable.getMinimumWidth(),
							rightDrawable.getMinimumHeight());
					textView3.setCompoundDrawables(null, null, rightDrawable,
							null); // 设置右边图片
				}

				// The server may send the text "null"; it is shown as blank rather than printed.
				if ("null".equals(mData.GradeName)) {
					button2.setText("");
				} else
					button2.setText(mData.GradeName);
				button3.setText(mData.SubjectName);
				// Comparing with "null".equals first avoids calling a method on a null value.
				// Null, "null" or an empty value all display as 0 years.
				if ("null".equals(mData.TeachingAge)
						|| mData.TeachingAge == null
						|| "".equals(mData.TeachingAge)) {
					button4.setText("教龄:" + 0 + "年");
				} else
					button4.setText("教龄:" +mData.TeachingAge
							+ "年");
				textView6.setText(mData.GradeSubject);
				teacher_experence.setText(mData.SchoolName);
				study.setText(mData.Education);
				exp.setText(mData.Honor);
				introduce.setText(mData.Profiles);

				break;
			// On a failed fetch only the dialog closes, and the profile views keep their layout
			// defaults.
			case 101:

				closeDialog();
				break;
			case 10:
				closeDialog();
				MySelfToast.showMsg(PersonInfoActivity.this, "信息修改失败!");
				break;
			case 2:
				LoadingDataError();
				break;
			case 1:
				LoadingData();
				break;
			case 6:
				LoadingData3();
				break;
			case 7:
				LoadingData2();
				break;
			case 11:
				closeDialog();

				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_person_info);
		MyAppLication app = (MyAppLication) getApplication();
		app.addActivity(this);
		ViewUtils.inject(this);

		cookie = new Cookie(this);

		// The wait dialog opened here is closed by handler code 100 or 101.
		showRequestDialog("获取更多信息...");
		getData();
		// Request 1111 opens a chooser with two entries; onActivityResult reads its result code 1
		// as gallery and 2 as camera.
		cv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this,HalfActivity.class);
				List<String> list=new ArrayList<String>();
				list.add("相册");
				list.add("拍照");
				intent.putExtra("listvalue", (Serializable)list);
				startActivityForResult(intent, 1111);
			}
		});
	}

	/**
	 * Runs the profile request off the main thread and hands the result back through the handler.
	 */
	public void getData() {
		wipeRepeat.scheduleWorkerTask(new WorkerTask() {
			@Override
			public void run() {
				GetInfo mData = new GetInfoManager(PersonInfoActivity.this)
						.getDataFromServer(null);
				if (mData != null) {
					PersonInfoActivity.this.mData = mData;
					handler.sendEmptyMessage(100);
				} else {
					handler.sendEmptyMessage(101);
				}
				wipeRepeat.done();
			}
		});
	}

	@OnClick(R.id.back_btn)
	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chooser result is handled before the cancel check because its codes 1 and 2 are the
		// choice itself, not a success flag.
		if (requestCode == 1111) {
			switch (resultCode) {
			case 1: // 相册
				ImageUtils.openLocalImage(this);
				break;
			case 2: // 拍照
				ImageUtils.openCameraImage(this);
				break;
			}
		}
		// A result code of 0 means the user backed out, so a cancelled camera, gallery or crop
		// screen stops the chain here.
		if (resultCode == 0) return;
		
		// 5001 is the camera return; the captured image goes to the crop screen, which answers
		// with 5003.
		if (requestCode == 5001) { // 拍照返回
			System.out.println(">>>>>>>>>>>>>>:执行1");
			if (ImageUtils.imageUriFromCamera != null) {
				ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
			} else {
				Toast.makeText(this, "未获取到拍摄的图片！", Toast.LENGTH_LONG).show();
			}
		}
		if (requestCode == 5003) { // 裁剪返回
			if (ImageUtils.cropImageUri != null) {
				Uri uri =ImageUtils.cropImageUri;
				ContentResolver resolver = getContentResolver();
				if (uri == null) {
					Toast.makeText(this, "请选择正确的文件上传", Toast.LENGTH_LONG).show();
					return;
				}
				// uploadFile holds the MIME type at this point; only types starting with "image"
				// go on, and it is then overwritten with the file path.
				uploadFile = resolver.getType(uri);// 获取文件类型
				if (uploadFile == null) {
					Toast.makeText(this, "请选择正确的文件上传", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (uploadFile.startsWith("image")) {
						// The MediaStore DATA column gives a filesystem path, which fileSize and
						// the upload both need instead of the content URI.
						Cursor c = resolver.query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						c.moveToFirst();
						uploadFile = c.getString(c
								.getColumnIndex(MediaStore.Images.Media.DATA));// 获取图片路径
						c.close();
						String fileName = uploadFile
								.substring(uploadFile.lastIndexOf("/") + 1,
										uploadFile.lastIndexOf("."));// 获取图片文件名
						String fileSuffix = uploadFile
								.substring(uploadFile.lastIndexOf(".") + 1);// 获取图片文件类型
						if (!"".equals(uploadFile)) {
							CheckNetwork();
						} else {
							showNetWorkDialog("提示", "请先选择照片");
						}
					} else {
						Toast.makeText(this, "请选择正确的文件上传",
								Toast.LENGTH_LONG).show();
					}
				}
				
			}
		}
		// 5002 is the gallery return; its URI is cropped too, so both sources end at 5003.
		if (requestCode==5002&&data!=null&&data.getData()!=null) { // 相册返回
			ImageUtils.cropImageLocal(this, data.getData());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String Head;
	/**
	 * Shared by onActivityResult, CheckNetwork and uploadFile; by the time an upload starts it
	 * holds a file path.
	 */
	private String uploadFile = "";// 上传文件的路径
	private String fileSuffix = "";// 图片文件的类型
	private UploadParams uploadParams = new UploadParams();
	private String photoPath = "";// 上传图片返回值
	private int ResultType;// 访问接口返回值

	private void showNetWorkDialog(String title, String inner) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); // 返回一个alertBuilder构造器
		// 设置提示窗口标题
		builder.setTitle(title);
		// 设置提示窗口内容
		builder.setMessage(inner);
		// 设置提示窗口确定键的提示文字以及点击事件
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 设置提示窗口的取消键的提示文字以及点击事件
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 创建提示窗口对象
		AlertDialog alert = builder.create();
		// 显示提示窗口
		alert.show();
	}

	/**
	 * Every result except -1 (no active network) runs the same size check and upload, so mobile
	 * and wifi are treated alike.
	 */
	private void CheckNetwork() {

		switch (getAPNType()) {
		case -1:
			showNetWorkDialog("警告", "当前没有网络，请检查网络！");
			break;
		case 2: // 移动wap上网
			// 100 * 1024 * 1024 = 104857600 bytes. A file whose size cannot be read counts as 0
			// and passes.
			if (fileSize(uploadFile) > 100 * 1024 * 1024) {// 图片文件不能大于100M
				Toast.makeText(this, "上传文件不能大于100M！", Toast.LENGTH_SHORT)
						.show();
			} else {
				showRequestDialog1();
				getUploadParamInfo();
			}
			break;

		default:
			if (fileSize(uploadFile) > 100 * 1024 * 1024) {// 图片文件不能大于100M
				Toast.makeText(this, "上传文件不能大于100M！", Toast.LENGTH_SHORT)
						.show();
			} else {
				showRequestDialog1();
				getUploadParamInfo();
			}
		}
	}

	/**
	 * Closes any earlier mDialog before making a new one, so only one is ever held. The upload
	 * callbacks dismiss this field, not the dialog from showRequestDialog.
	 */
	private void showRequestDialog1() {
		if (mDialog != null) {
			mDialog.dismiss();// 关闭Dialog
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "数据加载中...");
		mDialog.show();
	}

	/**
	 * First upload step: fetches the upload URL, the sd token and the base file URL into
	 * uploadParams, then answers with code 6 or 7.
	 */
	public void getUploadParamInfo() {
		wipeRepeat.scheduleWorkerTask(new WorkerTask() {
			public void run() {
				UploadParams result = new GetUploadParamsManage(PersonInfoActivity.this)
						.getDataFromServer(null);
				if (result != null) {
					uploadParams = result;
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
				wipeRepeat.done();
			}
		});
	}

	private EditHead editHead = new EditHead();

	/**
	 * A ResultType of 0 means the parameters are usable, so the file is posted to uploadUrl with
	 * the sd value; anything else ends the chain with a message.
	 */
	private void LoadingData3() {
		ResultType = uploadParams.ResultType;
		if (ResultType == 0) {
			uploadFile(uploadParams.uploadUrl, uploadParams.sd);
		} else {
			mDialog.dismiss();
			alertDialog("上传初始化失败");
		}

	}

	private void LoadingDataError() {

		alertDialog("服务器出故障啦!");
		mDialog.dismiss();
	}

	/**
	 * Returns the byte count FileInputStream.available reports, or 0 if the file cannot be opened.
	 */
	private int fileSize(String path) {
		int size = 0;
		try {
			FileInputStream fis = new FileInputStream(path);
			size = fis.available();
			fis.close();
			System.out.println("size>>>>>>>>>" + size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	// 获取网络接入方式类型
	public int getAPNType() {

		// Result values: -1 for no active network or an unrecognised type, 1 for wifi, and for
		// mobile 3 when the extra info equals "cmnet" ignoring case, otherwise 2.
		int netType = -1;

		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo == null) {
			return netType;
		}

		int nType = networkInfo.getType();

		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
				netType = 3;// cmnet

			} else {
				netType = 2;// cmwap
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}

		return netType;
	}

	public void uploadFile(String urlStr, String sd) {
		Log.e("TAG", "小明=======" + uploadFile);
		// Falls back to the text "uid" when no user id has been stored.
		String uid = cookie.getShare().getString("UserId", "uid");
		long tim = System.currentTimeMillis();
		String timstr = tim + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", timstr);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("sd", sd);
		// The token is the MD5 of the uid followed by the same millisecond timestamp sent above.
		// For uid "42" and time 1000 the input is "421000".
		params.addBodyParameter("tk", User_MyMD5.MD5Encode(uid + tim));
		params.addBodyParameter("filedata", new File(uploadFile));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, urlStr, params, new RequestCallBack<Object>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				// The reply is JSON; a ResultType of 0 carries AppendData.thumbUrl. Any parse
				// error or missing key lands in the catch, which closes the dialog.
				String josnStr = arg0.result.toString();
				try {
					JSONObject photojb = new JSONObject(josnStr);
					int ResultType = photojb.getInt("ResultType");
					String Message = photojb.getString("Message");
					if (ResultType == 0) {
						JSONObject jb = photojb
								.getJSONObject("AppendData");
						// Kept in a field because LoadingData later joins it to
						// uploadParams.fileUrl.
						photoPath = jb.getString("thumbUrl");
						getRegisterInfo(photoPath);
					} else {
						Toast.makeText(PersonInfoActivity.this, Message,
								Toast.LENGTH_LONG).show();
						mDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mDialog.dismiss();
					Toast.makeText(PersonInfoActivity.this, "头像上传发生错误",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("TAG", "7==========" + arg1);
				mDialog.dismiss();
				Toast.makeText(PersonInfoActivity.this, "头像上传发生错误",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Last server step: records the uploaded image path for the user, then answers with code 1 or
	 * 2.
	 */
	public void getRegisterInfo(final String url) {
		wipeRepeat.scheduleWorkerTask(new WorkerTask() {
			public void run() {
				EditHead result = new EditHeadManager(
						PersonInfoActivity.this, url).getDataFromServer(null);
				if (result != null) {
					editHead = result;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
				wipeRepeat.done();
			}
		});
	}

	private void LoadingData2() {
		mDialog.dismiss();
		alertDialog("上传初始化失败");
	}

	/**
	 * On ResultType 0 the shown URL is the base fileUrl followed by the thumbnail path; for
	 * example "F" and "t.jpg" give "Ft.jpg". Any other ResultType only closes the dialog.
	 */
	private void LoadingData() {
		ResultType = editHead.ResultType;
		if (ResultType == 0) {
			Head = uploadParams.fileUrl + photoPath;
			Log.e("TAG", "自来也======" + Head);
			GlideUtil.GlideDisPlayImage(PersonInfoActivity.this, Head,
					cv_head);
			// Saving under "UserHead" makes the next profile load show the new avatar, since case
			// 100 reads it from the cookie.
			cookie.set("UserHead", Head);
		}
		mDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent is told when the screen resumes and pauses so it can time the visit.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
