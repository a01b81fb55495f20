/*
 * Binds V2FindFragment's tvAreaText and routes clicks on img_notice to target.onViewClicked
 * through a DebouncingOnClickListener, which filters out rapid repeat clicks. The notice view is
 * kept in imgNotice so unbind can remove its listener. unbind then nulls the fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.garlaria.question.question_teacher.v2ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_teacher.R;

public class V2FindFragment_ViewBinding<T extends V2FindFragment> implements Unbinder {
  protected T target;

  private View imgNotice;

  @UiThread
  public V2FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvAreaText = Utils.findRequiredViewAsType(source, R.id.tv_area_text, "field 'tvAreaText'", TextView.class);
    View view;
    // The quoted method name only labels the exception thrown if img_notice is absent from source.
    view = Utils.findRequiredView(source, R.id.img_notice, "method 'onViewClicked'");
    imgNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAreaText = null;

    imgNotice.setOnClickListener(null);
    imgNotice = null;

    this.target = null;
  }
}
