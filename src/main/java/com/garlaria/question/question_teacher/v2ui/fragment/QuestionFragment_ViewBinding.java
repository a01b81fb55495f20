/*
 * Binds QuestionFragment's tvLeftClick and tvRightClick to their views in source, throwing if
 * either id is missing or is not a TextView. unbind nulls both fields and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.garlaria.question.question_teacher.v2ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlaria.question.question_teacher.R;

public class QuestionFragment_ViewBinding<T extends QuestionFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QuestionFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used only in the message of the exception thrown when the
        // lookup fails.
        target.tvLeftClick = Utils.findRequiredViewAsType(source, R.id.tv_left_click, "field 'tvLeftClick'", TextView.class);
        target.tvRightClick = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tvRightClick'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeftClick = null;
        target.tvRightClick = null;

        this.target = null;
    }
}
