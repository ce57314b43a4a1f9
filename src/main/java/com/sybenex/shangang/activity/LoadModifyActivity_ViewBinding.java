/*
 * Connects the views of a LoadModifyActivity layout to that activity's fields, and sends clicks on
 * six of them to its single onViewClicked handler; unbind undoes all of it. The two-argument
 * constructor looks views up under a given root view, and the one-argument form uses the
 * activity's window decor view as that root. Each clickable view is also kept in a field of this
 * class, so unbind can remove its listener after the activity's fields have been cleared. unbind
 * works once per instance, and a second call throws.
 */
package com.sybenex.shangang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class LoadModifyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings were already
   * released.
   */
  private LoadModifyActivity target;

  /**
   * Holds the left action bar layout so unbind can remove its click listener; the other View
   * fields below do the same for their clickable views.
   */
  private View view2131362558;

  private View view2131363530;

  private View view2131363539;

  private View view2131363554;

  private View view2131363537;

  private View view2131361914;

  @UiThread
  public LoadModifyActivity_ViewBinding(LoadModifyActivity target) {
    // Uses the whole decor view as root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadModifyActivity_ViewBinding(final LoadModifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    // For clickable views the lookup and the cast are separate steps, so the one View can be
    // stored in the activity field and also get a listener.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view2131362558 = view;
    // The debouncing listener ignores a click that arrives before an earlier one has finished, so
    // a quick double tap reaches onViewClicked once. Every listener here passes the clicked view,
    // so onViewClicked must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPutGoodsPlace = Utils.findRequiredViewAsType(source, R.id.etPutGoodsPlace, "field 'etPutGoodsPlace'", EditText.class);
    target.etTargetPlace = Utils.findRequiredViewAsType(source, R.id.etTargetPlace, "field 'etTargetPlace'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCgSupplyName, "field 'tvCgSupplyName' and method 'onViewClicked'");
    target.tvCgSupplyName = Utils.castView(view, R.id.tvCgSupplyName, "field 'tvCgSupplyName'", TextView.class);
    view2131363530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCgZyContractNo, "field 'tvCgZyContractNo' and method 'onViewClicked'");
    target.tvCgZyContractNo = Utils.castView(view, R.id.tvCgZyContractNo, "field 'tvCgZyContractNo'", TextView.class);
    view2131363539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoadType, "field 'tvLoadType' and method 'onViewClicked'");
    target.tvLoadType = Utils.castView(view, R.id.tvLoadType, "field 'tvLoadType'", TextView.class);
    view2131363554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCarNo, "field 'tvCarNo' and method 'onViewClicked'");
    target.tvCarNo = Utils.castView(view, R.id.tvCarNo, "field 'tvCarNo'", TextView.class);
    view2131363537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tvDriverName, "field 'tvDriverName'", TextView.class);
    target.tvDriverPhone = Utils.findRequiredViewAsType(source, R.id.tvDriverPhone, "field 'tvDriverPhone'", TextView.class);
    target.tvDriverIdCard = Utils.findRequiredViewAsType(source, R.id.tvDriverIdCard, "field 'tvDriverIdCard'", TextView.class);
    target.etOriginalWeight = Utils.findRequiredViewAsType(source, R.id.etOriginalWeight, "field 'etOriginalWeight'", TextView.class);
    target.etGrossLoad = Utils.findRequiredViewAsType(source, R.id.etGrossLoad, "field 'etGrossLoad'", EditText.class);
    target.etTare = Utils.findRequiredViewAsType(source, R.id.etTare, "field 'etTare'", EditText.class);
    view = Utils.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = Utils.castView(view, R.id.subBtn, "field 'subBtn'", Button.class);
    view2131361914 = view;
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
    LoadModifyActivity target = this.target;
    // Guards against a second unbind. The reference is cleared first, so any later call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views from this layout.
    target.actionbarText = null;
    target.onclickLayoutLeft = null;
    target.etPutGoodsPlace = null;
    target.etTargetPlace = null;
    target.tvCgSupplyName = null;
    target.tvCgZyContractNo = null;
    target.tvLoadType = null;
    target.tvCarNo = null;
    target.tvDriverName = null;
    target.tvDriverPhone = null;
    target.tvDriverIdCard = null;
    target.etOriginalWeight = null;
    target.etGrossLoad = null;
    target.etTare = null;
    target.subBtn = null;

    // Listeners are removed through the views held in this class, because the activity's fields
    // were nulled just above.
    view2131362558.setOnClickListener(null);
    view2131362558 = null;
    view2131363530.setOnClickListener(null);
    view2131363530 = null;
    view2131363539.setOnClickListener(null);
    view2131363539 = null;
    view2131363554.setOnClickListener(null);
    view2131363554 = null;
    view2131363537.setOnClickListener(null);
    view2131363537 = null;
    view2131361914.setOnClickListener(null);
    view2131361914 = null;
  }
}
