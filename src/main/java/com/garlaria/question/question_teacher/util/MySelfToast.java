/*
 * Static helper that shows the given text as a short-duration Toast in the given context.
 */
package com.garlaria.question.question_teacher.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 这是一个自定义toast的工具类
 */
public class MySelfToast {

	/**
	 * 设置一个Toast消息
	 * @param content
	 */
	public static void showMsg(Context context,String content) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

}
