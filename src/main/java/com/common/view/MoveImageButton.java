/*
 * An ImageButton that drags its own floating window: touch positions are converted into window
 * coordinates and applied through WindowManager.updateViewLayout using LayoutParams supplied by a
 * FloatViewParamsListener. The down event records the finger's offset inside the view, each move
 * places the window so that offset stays under the finger, and release either does nothing, shows
 * a toast for a tiny shift, or applies a final position. Without a listener no movement happens.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * 可以移动的button
 */

public class MoveImageButton extends ImageButton {
	private WindowManager mWindowManager;
	/**
	 * 更新悬浮窗位置时所用到的参数，分别为按下时相对View的坐标和当前相对屏幕的坐标
	 */
	private float mStartX, mStartY, mRawX, mRawY;

	public MoveImageButton(Context context) {
		super(context);
		mWindowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public MoveImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mWindowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public MoveImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWindowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 需要传入获取窗口位置参数的供应类的listener
	 * 
	 * @param listener
	 */
	public void setFloatViewParamsListener(FloatViewParamsListener listener) {
		mListener = listener;
	}

	private FloatViewParamsListener mListener;

	public interface FloatViewParamsListener {
		/**
		 * getLayoutParams 获取窗口的位置参数
		 * 
		 * @return LayoutParams
		 */
		public WindowManager.LayoutParams getLayoutParams();

		/**
		 * getTitleHeight 获取状态栏的高度，以便计算x、y轴的位置
		 * 
		 * @return int
		 */
		public int getTitleHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int titelHeight = 0;
		if (mListener != null) {
			// 获取状态栏高度
			titelHeight = mListener.getTitleHeight();
		}
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		mRawX = event.getRawX();
		// Subtracting the title height maps raw screen Y into the window's coordinate space.
		mRawY = event.getRawY() - titelHeight;
		switch (event.getAction()) {
		// 手指压下屏幕
		case MotionEvent.ACTION_DOWN:
			// 获取相对View的坐标，即以此View左上角为原点
			mStartX = event.getX() * 1;
			mStartY = event.getY() * 1;

			break;
		// 手指移动
		case MotionEvent.ACTION_MOVE:
			updateWindowPosition();
			break;
		// 手指离开屏幕
		case MotionEvent.ACTION_UP:
			// Offsets are compared in view coordinates; a shift under 10 pixels on both axes
			// counts as a tap-like release.
			if (mStartX == event.getX() && mStartY == event.getY()) {
				// 手指离开的位置与按下的位置相同时不做处理
			} else if (Math.abs(mStartX - event.getX()) < 10
					&& Math.abs(mStartY - event.getY()) < 10) {
				// 移动距离很小时弹出提示
				Toast.makeText(getContext(), "\u012c\ufffd\ufffdToast\ufffd\ufffd\u02bd", Toast.LENGTH_SHORT).show();
			} else {
			updateWindowPosition();
			}
			break;
		default:
			break;
		}
		// 此处返回true，是符合onTouchEvent的消息机制，对当前所有事件进行处理，若返回false，则只会处理ACTION_DOWN，其他事件均会失效
		return true;
	}

	/**
	 * 跟新view的位置，同时跟新窗口的位置，刷新界面
	 */
	private void updateWindowPosition() {
		if (mListener != null) {
			WindowManager.LayoutParams params = mListener.getLayoutParams();
			// Keeps the grab point under the finger: raw X 300 minus offset 40 gives x 260; raw Y
			// 500 minus title height 50 is 450, minus offset 20 gives y 430.
			params.x = (int) (mRawX - mStartX);
			params.y = (int) (mRawY - mStartY);
			mWindowManager.updateViewLayout(this, params);
		}
	}
}
