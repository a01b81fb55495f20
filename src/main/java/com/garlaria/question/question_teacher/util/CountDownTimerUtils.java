/*
 * Turns a Button into a countdown. Each tick disables the button and shows the remaining whole
 * seconds followed by 秒, with the first two characters in red. On finish it restores the button's
 * text, background and clickability.
 */
package com.garlaria.question.question_teacher.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.garlaria.question.question_teacher.R;

public class CountDownTimerUtils extends CountDownTimer {
    private Button mTextView;
    public CountDownTimerUtils(Button textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); // 设置不可点击
        // Integer division truncates, so 59800 ms left shows as 59秒.
        mTextView.setText(millisUntilFinished / 1000 + "秒"); // 设置倒计时时间
        mTextView.setBackgroundResource(R.drawable.img_tonghua_xuanbi);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // Colours characters 0 and 1. For 59秒 both digits turn red; for 9秒 the digit and 秒 do. The
        // seconds plus 秒 always give at least two characters.
        spannableString.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }
    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.img_denglu_anniu);
    }
}
