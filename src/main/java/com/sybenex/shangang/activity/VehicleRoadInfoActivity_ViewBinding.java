/*
 * Wires VehicleRoadInfoActivity's @BindView fields and @OnClick handler to its inflated layout,
 * which is the work ButterKnife.bind(this) hands to this class. The constructor looks up each view
 * by id, casts it and stores it on the activity. For the three clickable views it also keeps the
 * view here and routes its clicks to target.onClick. unbind undoes both halves: it clears the
 * activity's view fields and removes the three listeners, and it may only run once per binding.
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

public class VehicleRoadInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private VehicleRoadInfoActivity target;

  /**
   * The three click views are kept so unbind can detach their listeners without looking them up
   * again.
   */
  private View onclickLayoutLeftClickView;

  private View certificateTimeClickView;

  private View subBtnClickView;

  @UiThread
  public VehicleRoadInfoActivity_ViewBinding(VehicleRoadInfoActivity target) {
    // Binding an activity searches its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleRoadInfoActivity_ViewBinding(final VehicleRoadInfoActivity target, View source) {
    this.target = target;

    View view;
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // ids fails at bind time rather than later through a null field.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onClick'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    onclickLayoutLeftClickView = view;
    // ButterKnife's DebouncingOnClickListener limits rapid repeated taps before handing the click
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the clicked view to the same onClick, which branches on its id.
        target.onClick(p0);
      }
    });
    target.forwordImg = Utils.findRequiredViewAsType(source, R.id.forword_img, "field 'forwordImg'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.onclickLayoutRight = Utils.findRequiredViewAsType(source, R.id.onclick_layout_right, "field 'onclickLayoutRight'", RelativeLayout.class);
    target.mycar = Utils.findRequiredViewAsType(source, R.id.mycar, "field 'mycar'", RelativeLayout.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.transportNoEdit = Utils.findRequiredViewAsType(source, R.id.transportNo_edit, "field 'transportNoEdit'", LineEdit.class);
    target.etIssuingAgency = Utils.findRequiredViewAsType(source, R.id.etIssuingAgency, "field 'etIssuingAgency'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCertificateTime, "field 'tvCertificateTime' and method 'onClick'");
    target.tvCertificateTime = Utils.castView(view, R.id.tvCertificateTime, "field 'tvCertificateTime'", TextView.class);
    certificateTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onClick'");
    target.subBtn = Utils.castView(view, R.id.subBtn, "field 'subBtn'", Button.class);
    subBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleRoadInfoActivity target = this.target;
    // A second call to unbind lands here, because the first call nulled target.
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
    target.transportNoEdit = null;
    target.etIssuingAgency = null;
    target.tvCertificateTime = null;
    target.subBtn = null;

    // The listeners are removed so the views no longer reach back to the activity through the
    // anonymous listener objects.
    onclickLayoutLeftClickView.setOnClickListener(null);
    onclickLayoutLeftClickView = null;
    certificateTimeClickView.setOnClickListener(null);
    certificateTimeClickView = null;
    subBtnClickView.setOnClickListener(null);
    subBtnClickView = null;
  }
}
