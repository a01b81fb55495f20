package com.garlaria.question.question_teacher.util;

import android.app.Dialog;

/**
 * dialog的监听事件
 */
public interface DialogListener {
    // 监听确定按钮事件
    void positive(Dialog dialog);

    // 监听取消按钮事件
    void cancel(Dialog dialog);
}
