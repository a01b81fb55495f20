/*
 * Keeps at most one waiting dialog per screen in mDialog, so showRequestDialog and closeDialog
 * work as a pair. Alerts are built through a shared helper whose buttons only close the alert.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;

/**
 * 界面基类：网络请求等待框和提示框
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog mDialog = null;

    /**
     * 显示等待框，替换掉之前未关闭的
     */
    public void showRequestDialog(String str) {
        // The old dialog must be dismissed first, because once mDialog is reassigned there is no
        // way left to close it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogFactory.creatRequestDialog(this, str);
        mDialog.show();
    }

    /**
     * 关闭等待框，没有也可以调用
     */
    public void closeDialog() {
        // mDialog is not cleared, so calling this twice, or before any dialog has been shown, does
        // nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 提示框：确定、取消两个按钮，都只关闭提示框。子类可重写为需要确认的操作
     */
    public void alertDialog(String info) {
        showAlert(info, "取消");
    }

    /**
     * 只有一个确定按钮的提示框
     */
    public void alertDialog_One_Button(String info) {
        // Goes straight to showAlert, so a subclass that overrides alertDialog does not change
        // this one-button alert.
        showAlert(info, null);
    }

    private void showAlert(String info, String cancel) {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(info);
        dialogUtil.setPositiveButton("确定");
        if (cancel != null) {
            dialogUtil.setCancelButton(cancel);
        }
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }
}
