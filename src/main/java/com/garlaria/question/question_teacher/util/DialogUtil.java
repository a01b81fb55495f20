/*
 * Builds a custom confirm dialog from stored settings. The setters only record the title, message,
 * button labels, optional input field and DialogListener; nothing is inflated until showDialog.
 * showDialog reads all of them, wires the buttons to the listener, then sizes and shows a new
 * Dialog and publishes it in the dialog field. getNum then reads whatever the user typed.
 */
package com.garlaria.question.question_teacher.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;

public class DialogUtil {
    private Activity context;
    private DialogListener dialogListener;// 提供的接口
    /**
     * Replaced on each showDialog call; this is the instance passed to the listener.
     */
    public Dialog dialog;

    /**
     * Default title, used when setTitle is never called.
     */
    private String titleString = "提示";
    private Boolean isBoolean = false;
    private String messageString,getNumString;
    private String positiveString, cancelString;
    public EditText edit;
    public DialogUtil(Activity context) {
        this.context = context;
    }
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
    public void setTitle(String title) {
        this.titleString = title;
    }
    public void setMessage(String message) {
        this.messageString = message;
    }
    public void setPositiveButton(String positive) {
        this.positiveString = positive;
    }
    public void setCancelButton(String cancel) {
        this.cancelString = cancel;
    }
    /**
     * When num is true, showDialog shows the input field pre-filled with getNumString; otherwise
     * the field is hidden.
     */
    public void setgetNum(Boolean num, String getNumString) {
        this.isBoolean = num;
        this.getNumString = getNumString;
    }
    /**
     * edit is assigned only in showDialog, so call this only after the dialog has been shown.
     */
    public String getNum() {
        return edit.getText().toString();
    }

    public void showDialog() {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        edit = (EditText) layoutView.findViewById(R.id.edit);

        if(isBoolean == true){
            edit.setText(getNumString);
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }

        Button positiveFinish = (Button) layoutView.findViewById(R.id.positive);
        positiveFinish.setText(positiveString);
        TextView title = (TextView) layoutView.findViewById(R.id.dialog_title);
        title.setText(titleString);
        TextView message = (TextView) layoutView.findViewById(R.id.dialog_message);
        message.setText(messageString);
        // Clicking does not dismiss the dialog; the listener receives it and decides whether to
        // close it. The listener must be set before the user clicks.
        positiveFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭dialog操作写在回调函数中由开发人员自己定义
                dialogListener.positive(dialog);
            }
        });
        Button cancel = (Button) layoutView.findViewById(R.id.cancel);
        // A null cancel label hides the cancel button entirely, leaving only the positive one.
        if (this.cancelString != null) {
            cancel.setText(cancelString);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogListener.cancel(dialog);
                }
            });
        } else {
            // 隐藏cancel这一行
            cancel.setVisibility(View.GONE);
        }


        // The dialog field is assigned here, after the click listeners were created. That works
        // because the listeners read the field only at click time.
        dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setContentView(layoutView);
        Window dialogWindow = dialog.getWindow();
        // 获取屏幕宽、高用
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the display width, truncated to an int, so a 1080-pixel display gives
        // 864. Height wraps the content.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
