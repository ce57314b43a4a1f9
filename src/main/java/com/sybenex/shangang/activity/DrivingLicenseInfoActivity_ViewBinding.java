/*
 * Binds DrivingLicenseInfoActivity's annotated view fields to its layout and sends clicks on the
 * back area, both date fields and the submit button to onViewClicked. The constructor looks up
 * every view and assigns it to the target. It keeps its own reference to the four clickable views
 * so their debouncing listeners can be removed later. unbind clears the target's fields, then
 * detaches and drops those listeners, and it refuses to run a second time.
 */
package com.sybenex.shangang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;
import com.sybenex.shangang.defaultView.LineEdit;

public class DrivingLicenseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private DrivingLicenseInfoActivity target;

  /**
   * One of the four clickable views, held so unbind can reach them after the target's fields are
   * nulled.
   */
  private View view2131231413;

  private View view2131231614;

  private View view2131231628;

  private View view2131231599;

  @UiThread
  public DrivingLicenseInfoActivity_ViewBinding(DrivingLicenseInfoActivity target) {
    // Searches from the window's decor view, so the content view must be set first; the activity
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrivingLicenseInfoActivity_ViewBinding(final DrivingLicenseInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if an id is missing from the layout or the view has the wrong class; the quoted text
    // names the field in the message.
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
    // Clickable views are found as a plain View and then cast, so the uncast reference can be kept
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view2131231413 = view;
    // The debouncing listener ignores a click that follows too closely on another, then hands the
    // view to onViewClicked for its id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forwordImg = Utils.findRequiredViewAsType(source, R.id.forword_img, "field 'forwordImg'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.onclickLayoutRight = Utils.findRequiredViewAsType(source, R.id.onclick_layout_right, "field 'onclickLayoutRight'", RelativeLayout.class);
    target.mycar = Utils.findRequiredViewAsType(source, R.id.mycar, "field 'mycar'", RelativeLayout.class);
    // tvName is a LineEdit, so the cast fails if the layout uses a different view class for this
    // id.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", LineEdit.class);
    target.etDrivingNo = Utils.findRequiredViewAsType(source, R.id.et_driving_no, "field 'etDrivingNo'", EditText.class);
    target.etDrivingType = Utils.findRequiredViewAsType(source, R.id.et_driving_type, "field 'etDrivingType'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onViewClicked'");
    target.tvBeginDate = Utils.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    view2131231614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view2131231628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etFileNo = Utils.findRequiredViewAsType(source, R.id.et_file_no, "field 'etFileNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = Utils.castView(view, R.id.sub_btn, "field 'subBtn'", Button.class);
    view2131231599 = view;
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
    DrivingLicenseInfoActivity target = this.target;
    // Reading the target into a local first lets its fields be nulled after this.target is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarText = null;
    target.returnImg = null;
    target.onclickLayoutLeft = null;
    target.forwordImg = null;
    target.tvText = null;
    target.onclickLayoutRight = null;
    target.mycar = null;
    target.tvName = null;
    target.etDrivingNo = null;
    target.etDrivingType = null;
    target.tvBeginDate = null;
    target.tvEndDate = null;
    target.etFileNo = null;
    target.subBtn = null;

    // Removing the listeners releases the anonymous classes that reference the activity, then each
    // view reference is dropped.
    view2131231413.setOnClickListener(null);
    view2131231413 = null;
    view2131231614.setOnClickListener(null);
    view2131231614 = null;
    view2131231628.setOnClickListener(null);
    view2131231628 = null;
    view2131231599.setOnClickListener(null);
    view2131231599 = null;
  }
}
