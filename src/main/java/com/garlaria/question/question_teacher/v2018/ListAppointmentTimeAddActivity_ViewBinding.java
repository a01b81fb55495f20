/*
 * Connects ListAppointmentTimeAddActivity's fields to views in its layout by ID and routes clicks
 * on seven of them to the target's onViewClicked. The constructor looks up every view, checks its
 * type and stores it in the target; the views that get listeners are also kept here so unbind can
 * detach them. unbind must run at most once: it clears the target's fields, removes the listeners
 * and drops the target, and a second call throws.
 */
package com.garlaria.question.question_teacher.v2018;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_teacher.R;

public class ListAppointmentTimeAddActivity_ViewBinding<T extends ListAppointmentTimeAddActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Clickable views are kept apart from the target's fields so that unbind can still remove their
   * listeners after nulling those fields.
   */
  private View imgBackView;

  private View tvAddView;

  private View rlNewTimeView;

  private View rlNewTime1View;

  private View rlNewTime2View;

  private View rlNewTime3View;

  private View rlNewTime4View;

  @UiThread
  public ListAppointmentTimeAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // castView checks the found view against the field's type and fails with the description on a
    // mismatch.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a click that arrives before a task posted by the previously
    // accepted click has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All the clickable views share one handler on the target, which receives the clicked
        // view.
        target.onViewClicked(p0);
      }
    });
    // Views without listeners are only looked up and type-checked, so unbinding them needs nothing
    // but clearing the field.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
    // rl_new_time and the four numbered rows follow the same steps as img_back: required lookup,
    // cast, kept reference and debounced click.
    view = Utils.findRequiredView(source, R.id.rl_new_time, "field 'rlNewTime' and method 'onViewClicked'");
    target.rlNewTime = Utils.castView(view, R.id.rl_new_time, "field 'rlNewTime'", RelativeLayout.class);
    rlNewTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_time_1, "field 'rlNewTime1' and method 'onViewClicked'");
    target.rlNewTime1 = Utils.castView(view, R.id.rl_new_time_1, "field 'rlNewTime1'", RelativeLayout.class);
    rlNewTime1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each numbered row's text view is bound right after its row, as a plain field.
    target.tvNewTime1 = Utils.findRequiredViewAsType(source, R.id.tv_new_time_1, "field 'tvNewTime1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_time_2, "field 'rlNewTime2' and method 'onViewClicked'");
    target.rlNewTime2 = Utils.castView(view, R.id.rl_new_time_2, "field 'rlNewTime2'", RelativeLayout.class);
    rlNewTime2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNewTime2 = Utils.findRequiredViewAsType(source, R.id.tv_new_time_2, "field 'tvNewTime2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_time_3, "field 'rlNewTime3' and method 'onViewClicked'");
    target.rlNewTime3 = Utils.castView(view, R.id.rl_new_time_3, "field 'rlNewTime3'", RelativeLayout.class);
    rlNewTime3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNewTime3 = Utils.findRequiredViewAsType(source, R.id.tv_new_time_3, "field 'tvNewTime3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_time_4, "field 'rlNewTime4' and method 'onViewClicked'");
    target.rlNewTime4 = Utils.castView(view, R.id.rl_new_time_4, "field 'rlNewTime4'", RelativeLayout.class);
    rlNewTime4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNewTime4 = Utils.findRequiredViewAsType(source, R.id.tv_new_time_4, "field 'tvNewTime4'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so the owner must call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the target no longer holds the views after unbinding.
    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;
    target.rlNewTime = null;
    target.rlNewTime1 = null;
    target.tvNewTime1 = null;
    target.rlNewTime2 = null;
    target.tvNewTime2 = null;
    target.rlNewTime3 = null;
    target.tvNewTime3 = null;
    target.rlNewTime4 = null;
    target.tvNewTime4 = null;
    target.tvTime = null;

    // Removing the listeners drops their captured reference to the target, so the views cannot
    // reach the activity after unbinding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    rlNewTimeView.setOnClickListener(null);
    rlNewTimeView = null;
    rlNewTime1View.setOnClickListener(null);
    rlNewTime1View = null;
    rlNewTime2View.setOnClickListener(null);
    rlNewTime2View = null;
    rlNewTime3View.setOnClickListener(null);
    rlNewTime3View = null;
    rlNewTime4View.setOnClickListener(null);
    rlNewTime4View = null;

    // Clearing target last turns any later unbind into the IllegalStateException above.
    this.target = null;
  }
}
