/*
 * Binds TrailerActivity's annotated fields to views found by id. It routes clicks on the left
 * title layout, the registration-time text and the submit button to onViewClicked. The constructor
 * fills the target's fields and keeps the three clickable views. unbind uses those kept views to
 * detach the listeners and nulls every field so the activity no longer holds its views, and it may
 * run only once per binding.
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

public class TrailerActivity_ViewBinding implements Unbinder {
  private TrailerActivity target;

  private View leftLayoutView;
  private View registerTimeView;
  private View subBtnView;

  @UiThread
  public TrailerActivity_ViewBinding(TrailerActivity target) {
    // Searches the whole window's decor view, so any id in the activity's layout can be found,
    // including those inside included title views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrailerActivity_ViewBinding(final TrailerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, and the string names
    // the field in that error message.
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
    // Views that also take a click are fetched untyped first, then cast, kept in a field for
    // unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    leftLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a quick double tap reaches onViewClicked once.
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
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.carNoEdit = Utils.findRequiredViewAsType(source, R.id.carNo_edit, "field 'carNoEdit'", LineEdit.class);
    target.etOwner = Utils.findRequiredViewAsType(source, R.id.etOwner, "field 'etOwner'", EditText.class);
    target.etFrameNo = Utils.findRequiredViewAsType(source, R.id.etFrameNo, "field 'etFrameNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvRegisterTime, "field 'tvRegisterTime' and method 'onViewClicked'");
    target.tvRegisterTime = Utils.castView(view, R.id.tvRegisterTime, "field 'tvRegisterTime'", TextView.class);
    registerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = Utils.castView(view, R.id.subBtn, "field 'subBtn'", Button.class);
    subBtnView = view;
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
    TrailerActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarText = null;
    target.returnImg = null;
    target.onclickLayoutLeft = null;
    target.forwordImg = null;
    target.tvText = null;
    target.onclickLayoutRight = null;
    target.mycar = null;
    target.textView2 = null;
    target.carNoEdit = null;
    target.etOwner = null;
    target.etFrameNo = null;
    target.tvRegisterTime = null;
    target.subBtn = null;

    // Removing the listeners stops the views from referencing the target through the anonymous
    // listener classes.
    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;
    registerTimeView.setOnClickListener(null);
    registerTimeView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
