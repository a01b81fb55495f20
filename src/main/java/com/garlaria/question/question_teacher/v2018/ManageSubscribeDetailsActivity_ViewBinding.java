/*
 * Binds the views of a ManageSubscribeDetailsActivity layout into the activity's fields and
 * connects two of them, img_back and tv_add, to its OnClick method. The constructor looks up each
 * view by id in source and fails if a view is absent or has the wrong type. It keeps the two
 * clickable views in fields so that unbind can detach their listeners later. unbind clears every
 * field it set and may run only once, because it also clears target.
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

public class ManageSubscribeDetailsActivity_ViewBinding<T extends ManageSubscribeDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the img_back view so that unbind can remove its click listener.
   */
  private View view2131296649;

  private View view2131297229;

  @UiThread
  public ManageSubscribeDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error that is raised when the
    // view is missing. The same view is cast into imgBack and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'OnClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296649 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a rapid double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // Views with no click handling are looked up and cast in a single call.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'OnClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    view2131297229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;
    target.tvInfo = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvPrice = null;

    // Removing the listeners releases the anonymous listener objects, which capture target.
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131297229.setOnClickListener(null);
    view2131297229 = null;

    this.target = null;
  }
}
