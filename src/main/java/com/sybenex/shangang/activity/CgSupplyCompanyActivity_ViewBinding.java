/*
 * ButterKnife binding for CgSupplyCompanyActivity. The constructor finds each bound view in the
 * source view, assigns it to the activity's field, and wires the back area and tvSelect to
 * onViewClicked through debouncing listeners. It keeps those two views so unbind can remove their
 * listeners. unbind clears every field and may run only once.
 */
package com.sybenex.shangang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class CgSupplyCompanyActivity_ViewBinding implements Unbinder {
  private CgSupplyCompanyActivity target;

  private View onclickLayoutLeftView;
  private View tvSelectView;

  @UiThread
  public CgSupplyCompanyActivity_ViewBinding(CgSupplyCompanyActivity target) {
    // With no source given, the activity's decor view is searched, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CgSupplyCompanyActivity_ViewBinding(final CgSupplyCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    // findRequiredView throws if the id is absent, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    onclickLayoutLeftView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // starts only one search or finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSelect, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvlist = Utils.findRequiredViewAsType(source, R.id.lvlist, "field 'lvlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CgSupplyCompanyActivity target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarText = null;
    target.onclickLayoutLeft = null;
    target.etName = null;
    target.tvSelect = null;
    target.lvlist = null;

    // Listeners are removed so the views no longer reference the activity through this binding.
    onclickLayoutLeftView.setOnClickListener(null);
    onclickLayoutLeftView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
  }
}
