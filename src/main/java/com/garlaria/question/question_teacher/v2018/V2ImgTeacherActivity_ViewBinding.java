/*
 * Implements the view binding that ButterKnife.bind applies to V2ImgTeacherActivity. The
 * constructor assigns nine view fields from the inflated layout and hooks three of them, the two
 * entry images and the back image, to the activity's OnClick. Each clickable view is also stored
 * in a private field, so unbind can detach its listener after the activity's field is cleared.
 * unbind nulls every reference and clears the target last, so it may run only once.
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

public class V2ImgTeacherActivity_ViewBinding<T extends V2ImgTeacherActivity> implements Unbinder {
  protected T target;

  private View img1ClickView;

  private View img2ClickView;

  private View backClickView;

  /**
   * A lookup throws, naming the field from the description string, if a view ID is absent from
   * source or has a different type. Listeners are attached as each clickable view is found, so a
   * failure partway through leaves the earlier listeners attached.
   */
  @UiThread
  public V2ImgTeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_1, "field 'img_1' and method 'OnClick'");
    target.img_1 = Utils.castView(view, R.id.img_1, "field 'img_1'", ImageView.class);
    img1ClickView = view;
    // Debounced so that a rapid second tap is dropped. All three listeners call the same OnClick,
    // which switches on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_2, "field 'img_2' and method 'OnClick'");
    target.img_2 = Utils.castView(view, R.id.img_2, "field 'img_2'", ImageView.class);
    img2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'OnClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because the first one sets the target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_1 = null;
    target.img_2 = null;
    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;

    // The listeners capture target, so removing them ends the views' hold on the activity.
    img1ClickView.setOnClickListener(null);
    img1ClickView = null;

    img2ClickView.setOnClickListener(null);
    img2ClickView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
