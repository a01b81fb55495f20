/*
 * Binds a BleConnectActivity's views to its fields and sends clicks on four buttons to its OnClick
 * method, then undoes both in unbind. The constructor finds each view in the source view by id and
 * fails if a view is missing or has the wrong type. It keeps each clickable view so unbind can
 * remove its listener. Call unbind once after construction; a second call throws.
 */
package com.ralvebex.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_teacher.R;

public class BleConnectActivity_ViewBinding<T extends BleConnectActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here as well as in target because unbind nulls the target fields
   * before it removes the listeners.
   */
  private View scanButView;

  private View disconnectButView;

  private View deviceUpdateView;

  private View deviceSyncView;

  @UiThread
  public BleConnectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scanBut, "field 'scanBut' and method 'OnClick'");
    target.scanBut = Utils.castView(view, R.id.scanBut, "field 'scanBut'", Button.class);
    scanButView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click from any bound
    // view is still pending, so a rapid double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four buttons share target.OnClick, which must tell them apart by the clicked view's
        // id.
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.disconnectBut, "field 'disconnectBut' and method 'OnClick'");
    target.disconnectBut = Utils.castView(view, R.id.disconnectBut, "field 'disconnectBut'", Button.class);
    disconnectButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.listFrame = Utils.findRequiredViewAsType(source, R.id.listFrame, "field 'listFrame'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.deviceUpdate, "field 'deviceUpdate' and method 'OnClick'");
    target.deviceUpdate = Utils.castView(view, R.id.deviceUpdate, "field 'deviceUpdate'", Button.class);
    deviceUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceSync, "field 'deviceSync' and method 'OnClick'");
    target.deviceSync = Utils.castView(view, R.id.deviceSync, "field 'deviceSync'", Button.class);
    deviceSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here before it touches any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusText = null;
    target.listview = null;
    target.scanBut = null;
    target.disconnectBut = null;
    target.listFrame = null;
    target.deviceUpdate = null;
    target.deviceSync = null;

    // Removing each listener stops the view from holding the anonymous listener, which captures
    // target.
    scanButView.setOnClickListener(null);
    scanButView = null;
    disconnectButView.setOnClickListener(null);
    disconnectButView = null;
    deviceUpdateView.setOnClickListener(null);
    deviceUpdateView = null;
    deviceSyncView.setOnClickListener(null);
    deviceSyncView = null;

    // Clearing target last marks this binding as used.
    this.target = null;
  }
}
