/*
 * Wraps AlertDialog.Builder to make an OK/Cancel dialog that reports the user's choice to one
 * listener.
 */
package com.garlaria.question.question_teacher.white;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the two-button confirm dialogs of the whiteboard.
 */
public class EasyAlertDialogHelper {

    /**
     * Gets exactly one call per choice: OK, the cancel button, or a cancel by back key or touch
     * outside.
     */
    public interface OnDialogActionListener {
        void doOkAction();

        void doCancelAction();
    }

    /**
     * The dialog is returned unshown. The cancel button, and when cancelable the back key or a
     * touch outside, both end in doCancelAction.
     */
    public static Dialog createOkCancelDiolag(Context context, String title, String message,
                                              String okStr, String cancelStr, boolean cancelable,
                                              final OnDialogActionListener listener) {
        // The listener must not be null, since every button and the cancel path call it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.doOkAction();
                    }
                })
                .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A button press dismisses the dialog rather than cancelling it, so this
                        // does not also fire onCancel.
                        listener.doCancelAction();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.doCancelAction();
                    }
                })
                .create();
        // Uses the same flag as setCancelable, so touching outside cancels exactly when the back
        // key does.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
