/*
 * Wires the views of a StudentSubscribeActivity layout into the activity's fields and sends clicks
 * on nine of them to the activity's onViewClicked method. The constructor finds every view under a
 * source view by resource ID, failing at once if a view is absent or has the wrong type, and
 * attaches debouncing click listeners; unbind later reverses both steps. Each clickable view is
 * also held in a private field of this class, because unbind needs it to detach the listener after
 * the activity's own field has been set to null. The constructor is annotated for the UI thread,
 * and unbind may run only once per binding.
 */
package com.garlaria.question.question_teacher.v2018;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_teacher.R;

public class StudentSubscribeActivity_ViewBinding<T extends StudentSubscribeActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * These fields hold the clickable views, one for each listener the constructor registers, so
   * unbind can clear each listener even though the matching target field is nulled first.
   */
  private View imgCloseClickView;

  private View tvChoose1ClickView;

  private View tvChoose2ClickView;

  private View tvChoose3ClickView;

  private View rlAppointment1ClickView;

  private View rlAppointment2ClickView;

  private View rlAppointment3ClickView;

  private View rlAppointment4ClickView;

  private View imgTxClickView;

  /**
   * Finds all 22 bound views under source, assigns them to target and attaches listeners to the 9
   * clickable ones. The quoted description strings name the field in the exception raised when a
   * lookup or cast fails.
   */
  @UiThread
  public StudentSubscribeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgRed = Utils.findRequiredViewAsType(source, R.id.img_red, "field 'imgRed'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    // This variable is reused for each clickable view. findRequiredView returns an untyped View,
    // which is kept for listener removal, and castView then checks it against the field type.
    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseClickView = view;
    // DebouncingOnClickListener drops clicks that come before its pending re-enable has run, then
    // calls doClick. Every listener here forwards to the same onViewClicked, so one handler
    // receives clicks from all nine views, each passed in as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_1, "field 'tvChoose1' and method 'onViewClicked'");
    target.tvChoose1 = Utils.castView(view, R.id.tv_choose_1, "field 'tvChoose1'", TextView.class);
    tvChoose1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_2, "field 'tvChoose2' and method 'onViewClicked'");
    target.tvChoose2 = Utils.castView(view, R.id.tv_choose_2, "field 'tvChoose2'", TextView.class);
    tvChoose2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_3, "field 'tvChoose3' and method 'onViewClicked'");
    target.tvChoose3 = Utils.castView(view, R.id.tv_choose_3, "field 'tvChoose3'", TextView.class);
    tvChoose3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step, and this class does not keep
    // them.
    target.rvPage = Utils.findRequiredViewAsType(source, R.id.rv_page, "field 'rvPage'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager.class);
    target.tvList1 = Utils.findRequiredViewAsType(source, R.id.tv_list_1, "field 'tvList1'", TextView.class);
    target.tvList2 = Utils.findRequiredViewAsType(source, R.id.tv_list_2, "field 'tvList2'", TextView.class);
    target.tvList3 = Utils.findRequiredViewAsType(source, R.id.tv_list_3, "field 'tvList3'", TextView.class);
    target.llBookManagement = Utils.findRequiredViewAsType(source, R.id.ll_book_management, "field 'llBookManagement'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_appointment_1, "field 'rlAppointment1' and method 'onViewClicked'");
    target.rlAppointment1 = Utils.castView(view, R.id.rl_appointment_1, "field 'rlAppointment1'", RelativeLayout.class);
    rlAppointment1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_appointment_2, "field 'rlAppointment2' and method 'onViewClicked'");
    target.rlAppointment2 = Utils.castView(view, R.id.rl_appointment_2, "field 'rlAppointment2'", RelativeLayout.class);
    rlAppointment2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_appointment_3, "field 'rlAppointment3' and method 'onViewClicked'");
    target.rlAppointment3 = Utils.castView(view, R.id.rl_appointment_3, "field 'rlAppointment3'", RelativeLayout.class);
    rlAppointment3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_appointment_4, "field 'rlAppointment4' and method 'onViewClicked'");
    target.rlAppointment4 = Utils.castView(view, R.id.rl_appointment_4, "field 'rlAppointment4'", RelativeLayout.class);
    rlAppointment4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tvNull'", TextView.class);
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.rlViewPager = Utils.findRequiredViewAsType(source, R.id.rl_viewPager, "field 'rlViewPager'", RelativeLayout.class);
    target.rlViewPager2 = Utils.findRequiredViewAsType(source, R.id.rl_viewPager2, "field 'rlViewPager2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_tx, "field 'imgTx' and method 'onViewClicked'");
    target.imgTx = Utils.castView(view, R.id.img_tx, "field 'imgTx'", ImageView.class);
    imgTxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the activity's view references and detaches every listener the constructor added, so
   * the activity and its views no longer reach each other through this binding. A second call
   * throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the field clears below all use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 22 fields the constructor set are cleared, including the 9 clickable ones, whose views
    // stay reachable through the private fields below.
    target.imgRed = null;
    target.rlLeft = null;
    target.imgClose = null;
    target.tvChoose1 = null;
    target.tvChoose2 = null;
    target.tvChoose3 = null;
    target.rvPage = null;
    target.viewPager = null;
    target.viewPager2 = null;
    target.tvList1 = null;
    target.tvList2 = null;
    target.tvList3 = null;
    target.llBookManagement = null;
    target.rlAppointment1 = null;
    target.rlAppointment2 = null;
    target.rlAppointment3 = null;
    target.rlAppointment4 = null;
    target.tvNull = null;
    target.rlNull = null;
    target.rlViewPager = null;
    target.rlViewPager2 = null;
    target.imgTx = null;

    // A null listener removes the anonymous listener from the view, and that listener captures
    // target.
    imgCloseClickView.setOnClickListener(null);
    imgCloseClickView = null;

    tvChoose1ClickView.setOnClickListener(null);
    tvChoose1ClickView = null;

    tvChoose2ClickView.setOnClickListener(null);
    tvChoose2ClickView = null;

    tvChoose3ClickView.setOnClickListener(null);
    tvChoose3ClickView = null;

    rlAppointment1ClickView.setOnClickListener(null);
    rlAppointment1ClickView = null;

    rlAppointment2ClickView.setOnClickListener(null);
    rlAppointment2ClickView = null;

    rlAppointment3ClickView.setOnClickListener(null);
    rlAppointment3ClickView = null;

    rlAppointment4ClickView.setOnClickListener(null);
    rlAppointment4ClickView = null;

    imgTxClickView.setOnClickListener(null);
    imgTxClickView = null;

    // Cleared last, so a later unbind call fails the null check above instead of running again on
    // released views.
    this.target = null;
  }
}
