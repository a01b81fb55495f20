/*
 * Binds the layout's gv_my grid into MineFragment's gvMy field, failing if the view is missing or
 * is not a MyGridView, and clears the field again in unbind.
 */
package com.garlaria.question.question_teacher.v2018;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.MyGridView;
import com.garlaria.question.question_teacher.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.gvMy = Utils.findRequiredViewAsType(source, R.id.gv_my, "field 'gvMy'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds. Later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvMy = null;

    this.target = null;
  }
}
