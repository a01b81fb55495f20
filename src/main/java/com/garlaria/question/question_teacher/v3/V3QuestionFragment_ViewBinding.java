package com.garlaria.question.question_teacher.v3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.view.MyGridView;
import com.common.view.MyListView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.xlistview.XListView;

public class V3QuestionFragment_ViewBinding<T extends V3QuestionFragment> implements Unbinder {
  protected T target;

  /**
   * These four hold the clickable views found for left_click, right_click, img_no_msg and
   * tv_click. They are kept so unbind can detach their listeners.
   */
  private View view2131296779;

  private View view2131297039;

  private View view2131296689;

  private View view2131297249;

  /**
   * Every findRequired call throws if its id is missing from source or has another type. So each
   * listed id must exist in the inflated layout.
   */
  @UiThread
  public V3QuestionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    View view;
    // The text names the field and method, and is used in the exception message when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onViewClicked'");
    target.leftClick = Utils.castView(view, R.id.left_click, "field 'leftClick'", RelativeLayout.class);
    view2131296779 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_click, "field 'rightClick' and method 'onViewClicked'");
    target.rightClick = Utils.castView(view, R.id.right_click, "field 'rightClick'", RelativeLayout.class);
    view2131297039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCenterType = Utils.findRequiredViewAsType(source, R.id.ll_center_type, "field 'llCenterType'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.imgRemind = Utils.findRequiredViewAsType(source, R.id.img_remind, "field 'imgRemind'", ImageView.class);
    target.rightRed = Utils.findRequiredViewAsType(source, R.id.right_red, "field 'rightRed'", ImageView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.lvX = Utils.findRequiredViewAsType(source, R.id.lv_x, "field 'lvX'", XListView.class);
    view = Utils.findRequiredView(source, R.id.img_no_msg, "field 'imgNoMsg' and method 'onViewClicked'");
    target.imgNoMsg = Utils.castView(view, R.id.img_no_msg, "field 'imgNoMsg'", ImageView.class);
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tvNull'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_click, "field 'tvClick' and method 'onViewClicked'");
    target.tvClick = Utils.castView(view, R.id.tv_click, "field 'tvClick'", TextView.class);
    view2131297249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linNoMsg = Utils.findRequiredViewAsType(source, R.id.lin_no_msg, "field 'linNoMsg'", LinearLayout.class);
    target.gradeList = Utils.findRequiredViewAsType(source, R.id.grade_list, "field 'gradeList'", MyListView.class);
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subjectName'", TextView.class);
    target.subjctGrid = Utils.findRequiredViewAsType(source, R.id.subjct_grid, "field 'subjctGrid'", MyGridView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", LinearLayout.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", LinearLayout.class);
    target.contentChoose = Utils.findRequiredViewAsType(source, R.id.content_choose, "field 'contentChoose'", LinearLayout.class);
    target.tvBtnNum = Utils.findRequiredViewAsType(source, R.id.tv_btn_num, "field 'tvBtnNum'", TextView.class);
    target.rlBtn = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'rlBtn'", RelativeLayout.class);
    target.tvLeftClick = Utils.findRequiredViewAsType(source, R.id.tv_left_click, "field 'tvLeftClick'", TextView.class);
    target.tvRightClick = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tvRightClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelect = null;
    target.leftClick = null;
    target.rightClick = null;
    target.llCenterType = null;
    target.img = null;
    target.imgRemind = null;
    target.rightRed = null;
    target.topBar = null;
    target.lvX = null;
    target.imgNoMsg = null;
    target.tvNull = null;
    target.tvClick = null;
    target.linNoMsg = null;
    target.gradeList = null;
    target.subjectName = null;
    target.subjctGrid = null;
    target.btnReset = null;
    target.btnSure = null;
    target.contentChoose = null;
    target.tvBtnNum = null;
    target.rlBtn = null;
    target.tvLeftClick = null;
    target.tvRightClick = null;

    // Detaching the listeners drops the views' references to the fragment through target.
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131297249.setOnClickListener(null);
    view2131297249 = null;

    // Cleared last, because it is the marker that this binding was already released.
    this.target = null;
  }
}
