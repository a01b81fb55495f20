/*
 * Builds a loading dialog in code, without a layout file: a spinner next to a line of text in a
 * padded horizontal row, shown in a window with no title.
 */
package com.garlaria.question.question_teacher.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的等待框
 */
public class DialogFactory {

    /**
     * Builds the loading dialog with the given text; the caller shows and dismisses it.
     */
    public static Dialog creatRequestDialog(Context context, String tip) {
        // 16 dp in pixels. At density 2.0 this is 32 px; the cast truncates any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(tip);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        // requestWindowFeature has to run before setContentView, or the window throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A touch outside does not close the dialog, but the back key still can, because
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
