/*
 * Binds the views of an AddEnterFactoryActivity layout to the activity's fields and sends clicks
 * on six of them to the activity's onViewClicked. The constructor looks up each view under a root
 * view (the window's decor view by default) and casts it to the field's declared type. For each
 * clickable view it also keeps its own reference, so the listener can still be removed after the
 * activity's fields are cleared. unbind may run once after construction: it nulls the activity's
 * fields and detaches every listener, and a second call throws.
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

/**
 * Holds the activity plus one reference per clickable view, and nothing else, so after unbind
 * neither the views nor the activity are reachable from here.
 */
public class AddEnterFactoryActivity_ViewBinding implements Unbinder {
  /**
   * Serves both as the object being filled and as the marker of whether unbind has already run:
   * non-null means bound.
   */
  private AddEnterFactoryActivity target;

  /**
   * The six view fields that follow are kept only so unbind can detach their click listeners; the
   * activity's own fields are nulled first and cannot be used for that.
   */
  private View view2131231217;
  private View view2131231454;
  private View view2131231455;
  private View view2131231472;
  private View view2131231451;
  private View view2131231346;

  @UiThread
  public AddEnterFactoryActivity_ViewBinding(AddEnterFactoryActivity target) {
    // Taking the decor view as root lets the lookups search the whole window. It must run after
    // setContentView, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEnterFactoryActivity_ViewBinding(final AddEnterFactoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted description names the field in that error.
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    // For clickable views, lookup and cast are separate steps. The uncast view is kept for unbind
    // and gets the listener, and the cast result goes into the activity's field.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view2131231217 = view;
    // DebouncingOnClickListener ignores clicks that arrive again before the first one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward to the same onViewClicked, which has to tell them apart from
        // the view passed in, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.etPutGoodsPlace = Utils.findRequiredViewAsType(source, R.id.etPutGoodsPlace, "field 'etPutGoodsPlace'", EditText.class);
    target.etTargetPlace = Utils.findRequiredViewAsType(source, R.id.etTargetPlace, "field 'etTargetPlace'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCgSupplyName, "field 'tvCgSupplyName' and method 'onViewClicked'");
    target.tvCgSupplyName = Utils.castView(view, R.id.tvCgSupplyName, "field 'tvCgSupplyName'", TextView.class);
    view2131231454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCgZyContractNo, "field 'tvCgZyContractNo' and method 'onViewClicked'");
    target.tvCgZyContractNo = Utils.castView(view, R.id.tvCgZyContractNo, "field 'tvCgZyContractNo'", TextView.class);
    view2131231455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wuLiaoMingCheng = Utils.findRequiredViewAsType(source, R.id.wuLiaoMingCheng, "field 'wuLiaoMingCheng'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLoadType, "field 'tvLoadType' and method 'onViewClicked'");
    target.tvLoadType = Utils.castView(view, R.id.tvLoadType, "field 'tvLoadType'", TextView.class);
    view2131231472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCarNo, "field 'tvCarNo' and method 'onViewClicked'");
    target.tvCarNo = Utils.castView(view, R.id.tvCarNo, "field 'tvCarNo'", TextView.class);
    view2131231451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tvDriverName, "field 'tvDriverName'", TextView.class);
    target.tvDriverPhone = Utils.findRequiredViewAsType(source, R.id.tvDriverPhone, "field 'tvDriverPhone'", TextView.class);
    target.tvDriverIdCard = Utils.findRequiredViewAsType(source, R.id.tvDriverIdCard, "field 'tvDriverIdCard'", TextView.class);
    // etOriginalWeight is bound as a TextView, so any TextView subclass in the layout is accepted
    // here, an EditText included.
    target.etOriginalWeight = Utils.findRequiredViewAsType(source, R.id.etOriginalWeight, "field 'etOriginalWeight'", TextView.class);
    target.etGrossLoad = Utils.findRequiredViewAsType(source, R.id.etGrossLoad, "field 'etGrossLoad'", EditText.class);
    target.etTare = Utils.findRequiredViewAsType(source, R.id.etTare, "field 'etTare'", EditText.class);
    view = Utils.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = Utils.castView(view, R.id.subBtn, "field 'subBtn'", Button.class);
    view2131231346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, typically when the activity is torn down. After it returns, any
   * activity code that reads these fields sees null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddEnterFactoryActivity target = this.target;
    // A second call finds target already null and throws instead of calling setOnClickListener on
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the field resets so that a later call fails at the check above.
    this.target = null;

    target.actionbarText = null;
    target.onclickLayoutLeft = null;
    target.etPutGoodsPlace = null;
    target.etTargetPlace = null;
    target.tvCgSupplyName = null;
    target.tvCgZyContractNo = null;
    target.wuLiaoMingCheng = null;
    target.tvLoadType = null;
    target.tvCarNo = null;
    target.tvDriverName = null;
    target.tvDriverPhone = null;
    target.tvDriverIdCard = null;
    target.etOriginalWeight = null;
    target.etGrossLoad = null;
    target.etTare = null;
    target.subBtn = null;

    // Removing the listeners matters because each anonymous listener captures the activity. A view
    // that outlived the screen would otherwise keep the activity reachable.
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
    view2131231454.setOnClickListener(null);
    view2131231454 = null;
    view2131231455.setOnClickListener(null);
    view2131231455 = null;
    view2131231472.setOnClickListener(null);
    view2131231472 = null;
    view2131231451.setOnClickListener(null);
    view2131231451 = null;
    view2131231346.setOnClickListener(null);
    view2131231346 = null;
  }
}
