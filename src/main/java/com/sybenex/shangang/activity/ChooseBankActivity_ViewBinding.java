/*
 * Connects ChooseBankActivity's view fields to the views in its layout and routes clicks on three
 * of them to the activity's onClick method. The constructor looks up every view and stores it on
 * the target. For each clickable view it also keeps its own reference and attaches a debouncing
 * listener. unbind reverses this by clearing the target's fields and removing the listeners, and
 * it may run only once per binding.
 */
package com.sybenex.shangang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class ChooseBankActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private ChooseBankActivity target;

  /**
   * Clickable views are kept here as well as on the target so unbind can still detach their
   * listeners after the target's fields are cleared.
   */
  private View view2131231413;

  private View view2131231646;

  private View view2131231647;

  @UiThread
  public ChooseBankActivity_ViewBinding(ChooseBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBankActivity_ViewBinding(final ChooseBankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
    // For views that also take clicks, the lookup and the cast are split so the same View can be
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onClick'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view2131231413 = view;
    // DebouncingOnClickListener passes on only a click that does not follow too closely on
    // another; the activity receives the view so it can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forwordImg = Utils.findRequiredViewAsType(source, R.id.forword_img, "field 'forwordImg'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.onclickLayoutRight = Utils.findRequiredViewAsType(source, R.id.onclick_layout_right, "field 'onclickLayoutRight'", RelativeLayout.class);
    target.mycar = Utils.findRequiredViewAsType(source, R.id.mycar, "field 'mycar'", RelativeLayout.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bankName, "field 'etBankName'", EditText.class);
    target.etBankCode = Utils.findRequiredViewAsType(source, R.id.et_bankCode, "field 'etBankCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    view2131231646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer' and method 'onClick'");
    target.tvTransfer = Utils.castView(view, R.id.tv_transfer, "field 'tvTransfer'", TextView.class);
    view2131231647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvBankList = Utils.findRequiredViewAsType(source, R.id.lv_bankList, "field 'lvBankList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBankActivity target = this.target;
    // Guards against a second unbind; the target is read into a local first so its fields can
    // still be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarText = null;
    target.returnImg = null;
    target.onclickLayoutLeft = null;
    target.forwordImg = null;
    target.tvText = null;
    target.onclickLayoutRight = null;
    target.mycar = null;
    target.etBankName = null;
    target.etBankCode = null;
    target.tvSelect = null;
    target.tvTransfer = null;
    target.lvBankList = null;

    // Listeners are removed so the anonymous classes, which hold the activity, no longer keep it
    // reachable through the views.
    view2131231413.setOnClickListener(null);
    view2131231413 = null;
    view2131231646.setOnClickListener(null);
    view2131231646 = null;
    view2131231647.setOnClickListener(null);
    view2131231647 = null;
  }
}
