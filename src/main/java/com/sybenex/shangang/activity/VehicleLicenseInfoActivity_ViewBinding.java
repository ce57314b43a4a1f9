/*
 * Connects a VehicleLicenseInfoActivity's views to its fields and sends clicks on the back layout,
 * the register-time text and the submit button to its onViewClicked. The constructor finds eight
 * views under a root view, checks their types and assigns them to the activity. The three
 * clickable views are also kept here so that unbind can remove their listeners after it nulls the
 * activity's fields. unbind works only once and throws if called again.
 */
package com.sybenex.shangang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;
import com.sybenex.shangang.defaultView.LineEdit;

public class VehicleLicenseInfoActivity_ViewBinding implements Unbinder {
  private VehicleLicenseInfoActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View view2131231413;

  private View view2131231772;

  private View view2131231599;

  @UiThread
  public VehicleLicenseInfoActivity_ViewBinding(VehicleLicenseInfoActivity target) {
    // The decor view is the root for every lookup, so this constructor must run after the activity
    // has set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleLicenseInfoActivity_ViewBinding(final VehicleLicenseInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException naming the field and method, and a view that is
    // not a RelativeLayout fails in castView.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view2131231413 = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // dispatched, so a double tap on back finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.carNoEdit = Utils.findRequiredViewAsType(source, R.id.carNo_edit, "field 'carNoEdit'", LineEdit.class);
    target.etOwner = Utils.findRequiredViewAsType(source, R.id.etOwner, "field 'etOwner'", EditText.class);
    target.etFrameNo = Utils.findRequiredViewAsType(source, R.id.etFrameNo, "field 'etFrameNo'", EditText.class);
    target.etEngineNo = Utils.findRequiredViewAsType(source, R.id.etEngineNo, "field 'etEngineNo'", EditText.class);
    // tvRegisterTime needs both a field and a listener, so it goes through findRequiredView and
    // castView instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tvRegisterTime, "field 'tvRegisterTime' and method 'onViewClicked'");
    target.tvRegisterTime = Utils.castView(view, R.id.tvRegisterTime, "field 'tvRegisterTime'", TextView.class);
    view2131231772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = Utils.castView(view, R.id.subBtn, "field 'subBtn'", Button.class);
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
    VehicleLicenseInfoActivity target = this.target;
    // A repeat call throws because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onclickLayoutLeft = null;
    target.textView2 = null;
    target.carNoEdit = null;
    target.etOwner = null;
    target.etFrameNo = null;
    target.etEngineNo = null;
    target.tvRegisterTime = null;
    target.subBtn = null;

    // Every listener holds the activity, so the three are detached here before their view
    // references are dropped.
    view2131231413.setOnClickListener(null);
    view2131231413 = null;
    view2131231772.setOnClickListener(null);
    view2131231772 = null;
    view2131231599.setOnClickListener(null);
    view2131231599 = null;
  }
}
