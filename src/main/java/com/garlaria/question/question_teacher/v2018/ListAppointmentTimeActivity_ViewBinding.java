/*
 * Connects ListAppointmentTimeActivity's annotated fields to views in its layout and routes clicks
 * to its onViewClicked. ButterKnife.bind(this) in the activity's onCreate constructs it, with the
 * activity as both target and view source. The constructor fills ten fields, and four of those
 * views also get click listeners. Those four views are kept in fields of their own so that unbind
 * can detach their listeners after clearing the target's fields. unbind may run only once.
 */
package com.garlaria.question.question_teacher.v2018;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_teacher.R;

public class ListAppointmentTimeActivity_ViewBinding<T extends ListAppointmentTimeActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * The four saved click views are needed only by unbind, to remove their listeners.
   */
  private View imgBackView;

  private View tvBackView;

  private View rlNewTimeView;

  private View rlButtomView;

  @UiThread
  public ListAppointmentTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from the layout; the text
    // names both the field and the click method it serves.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Forwards the click to the activity's onViewClicked, which dispatches on the view id; the
    // debouncing listener filters rapid repeated clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step, and no view reference is
    // kept for them.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_time, "field 'rlNewTime' and method 'onViewClicked'");
    target.rlNewTime = Utils.castView(view, R.id.rl_new_time, "field 'rlNewTime'", RelativeLayout.class);
    rlNewTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvTime = Utils.findRequiredViewAsType(source, R.id.lv_time, "field 'lvTime'", ListView.class);
    view = Utils.findRequiredView(source, R.id.rl_buttom, "field 'rlButtom' and method 'onViewClicked'");
    target.rlButtom = Utils.castView(view, R.id.rl_buttom, "field 'rlButtom'", RelativeLayout.class);
    rlButtomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;
    target.rlNewTime = null;
    target.lvTime = null;
    target.rlButtom = null;

    // Removing the listeners stops the views from holding a reference to the activity through the
    // anonymous classes.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    rlNewTimeView.setOnClickListener(null);
    rlNewTimeView = null;
    rlButtomView.setOnClickListener(null);
    rlButtomView = null;

    this.target = null;
  }
}
