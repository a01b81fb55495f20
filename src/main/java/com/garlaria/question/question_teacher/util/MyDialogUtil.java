/*
 * Builds and shows a custom dialog from the dialog_my layout. Callers set the title, message,
 * button texts, an optional input field and a starting count through setters, then call
 * showDialog, which reads those values once. Each button click is passed to the MyDialogListener
 * along with the dialog, and one button also passes the current count. The dialog, the input field
 * and the count are public, so callers can dismiss the dialog, read the input or read the count
 * after clicks.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.xlistview.MyDialogListener;

/**
 * 自定义dialog
 */
public class MyDialogUtil {
    /**
     * Created anew by each showDialog call and handed to every listener callback, which decides
     * whether to dismiss it.
     */
    public Dialog dialog;
    private Activity context;
    /**
     * Default title used when setTitle is not called before showDialog.
     */
    private String titleString = "提示";
    private String messageString;
    private String positiveString;
    private String cancelString;
    private String getNumString;
    /**
     * When true, showDialog shows the input field prefilled with getNumString; otherwise the field
     * is hidden.
     */
    private Boolean isBoolean = false;
    private MyDialogListener dialogListener;
    public EditText edit;
    TextView tv_size;
    /**
     * Counter shown in tv_size, starting at 1 unless setSize is called first; each click on one of
     * the two image buttons changes it by one.
     */
    public int size = 1;

    public MyDialogUtil(Activity context) {
        this.context = context;
    }

    public void setDialogListener(MyDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setTitle(String title) {
        this.titleString = title;
    }

    public void setSize(int si){
        size = si;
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
     * Takes effect only if called before showDialog, because the values are read only while the
     * view is built.
     */
    public void setgetNum(Boolean isBool, String getNumString) {
        this.isBoolean = isBool;
        this.getNumString = getNumString;
    }

    /**
     * edit is assigned only in showDialog, so this works only after the dialog has been shown.
     */
    public String getNum() {
        return edit.getText().toString();
    }

    /**
     * Setter values are copied into the views here, so setter calls made later do not change a
     * dialog that is already shown.
     */
    public void showDialog() {
        View bubble = LayoutInflater.from(context).inflate(R.layout.dialog_my, null);

        edit = (EditText) bubble.findViewById(R.id.edit);
        if (isBoolean) {
            edit.setText(getNumString);
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        Button ok = (Button) bubble.findViewById(R.id.positive);
        ok.setText(positiveString);
        TextView title = (TextView) bubble.findViewById(R.id.dialog_title);
        title.setText(titleString);
        TextView message = (TextView) bubble.findViewById(R.id.dialog_message);
        message.setText(messageString);
        tv_size = (TextView) bubble.findViewById(R.id.tv_size);
        tv_size.setText(size+"");
        ImageView img_left = (ImageView)bubble.findViewById(R.id.img_left);
        ImageView img_right = (ImageView)bubble.findViewById(R.id.img_right);
        // The left image raises the count and the right image lowers it, and each click refreshes
        // tv_size at once.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size++;
                tv_size.setText(size+"");
            }
        });

        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size--;
                tv_size.setText(size+"");
            }
        });

        // 设置一个PositiveButton
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener must be set before any click. The dialog passed is the one from the
                // latest showDialog call.
                dialogListener.positive(dialog);

            }
        });

        Button cancel = (Button) bubble.findViewById(R.id.cancel);
        // The cancel button appears only when a cancel text was set; otherwise it is hidden and
        // gets no listener.
        if (cancelString != null) {
            cancel.setText(cancelString);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogListener.cancel(dialog);
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }

        Button positivecancel = (Button) bubble.findViewById(R.id.positivecancel);

        positivecancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the count as it stands at click time, after any left or right clicks.
                dialogListener.positivecancel(dialog, size);
            }
        });

        // 创建对话框
        dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setContentView(bubble);
        Window win = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = win.getAttributes();
        // The width is 80 percent of the display width, e.g. 1080 px gives 864, and the height
        // wraps the content.
        p.width = (int) (display.getWidth() * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(p);
        // 使用show方法显示对话框
        dialog.show();
    }
}
