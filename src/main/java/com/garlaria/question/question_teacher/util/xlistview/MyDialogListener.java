package com.garlaria.question.question_teacher.util.xlistview;

import android.app.Dialog;

/**
 * Button callbacks of MyDialogUtil's dialog. positivecancel also receives the number chosen with
 * the dialog's arrows.
 */
public interface MyDialogListener {

    void positive(Dialog dialog);

    void cancel(Dialog dialog);

    void positivecancel(Dialog dialog, int size);
}
