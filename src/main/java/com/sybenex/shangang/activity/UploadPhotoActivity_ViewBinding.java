/*
 * Connects an UploadPhotoActivity's views to its fields and sends their clicks back to it. The
 * two-argument constructor looks up each view by id under a root view, checks its type and assigns
 * it to the matching field on the target. Seven of those views also get click listeners that
 * forward to target.onViewClicked, and two of them also get long-click listeners that forward to
 * target.onLongClicked. The seven clickable views are also kept in this object's own fields so
 * that unbind can detach their listeners later. unbind can succeed only once.
 */
package com.sybenex.shangang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class UploadPhotoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. It is non-null from construction until unbind, and unbind treats
   * null as meaning the binding was already released.
   */
  private UploadPhotoActivity target;

  /**
   * Each of these clickable views is stored once by the constructor and nulled by unbind; they are
   * the only handle this object keeps for removing the listeners later.
   */
  private View view2131231413;

  private View view2131231901;

  private View view2131231897;

  private View view2131231904;

  private View view2131231898;

  private View view2131230882;

  private View view2131230885;

  @UiThread
  public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPhotoActivity_ViewBinding(final UploadPhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the quoted field and method names if the
    // id is not found under source. castView then throws if the view is not a RelativeLayout, so a
    // layout mismatch surfaces here at bind time rather than as a later null or cast error.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view2131231413 = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // dispatched, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no listener go through findRequiredViewAsType, which does the lookup and the
    // type check in a single call.
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_title, "field 'tvTextTitle'", TextView.class);
    target.tvUploadTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_title, "field 'tvUploadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vehicle_main_iv, "field 'vehicleMainIv', method 'onViewClicked', and method 'onLongClicked'");
    target.vehicleMainIv = Utils.castView(view, R.id.vehicle_main_iv, "field 'vehicleMainIv'", ImageView.class);
    view2131231901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The boolean from onLongClicked is returned unchanged. True consumes the gesture so no click
    // follows; false lets the click listener above fire as well when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_vehicle_main_iv, "field 'uploadVehicleMainIv' and method 'onViewClicked'");
    target.uploadVehicleMainIv = Utils.castView(view, R.id.upload_vehicle_main_iv, "field 'uploadVehicleMainIv'", ImageView.class);
    view2131231897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vehicleMainTv = Utils.findRequiredViewAsType(source, R.id.vehicle_main_tv, "field 'vehicleMainTv'", TextView.class);
    target.vehicleMainLl = Utils.findRequiredViewAsType(source, R.id.vehicle_main_ll, "field 'vehicleMainLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vehicle_vice_iv, "field 'vehicleViceIv', method 'onViewClicked', and method 'onLongClicked'");
    target.vehicleViceIv = Utils.castView(view, R.id.vehicle_vice_iv, "field 'vehicleViceIv'", ImageView.class);
    view2131231904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_vehicle_vice_iv, "field 'uploadVehicleViceIv' and method 'onViewClicked'");
    target.uploadVehicleViceIv = Utils.castView(view, R.id.upload_vehicle_vice_iv, "field 'uploadVehicleViceIv'", ImageView.class);
    view2131231898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vehicleViceTv = Utils.findRequiredViewAsType(source, R.id.vehicle_vice_tv, "field 'vehicleViceTv'", TextView.class);
    target.vehicleViceLl = Utils.findRequiredViewAsType(source, R.id.vehicle_vice_ll, "field 'vehicleViceLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_identify_info, "field 'btnIdentifyInfo' and method 'onViewClicked'");
    target.btnIdentifyInfo = Utils.castView(view, R.id.btn_identify_info, "field 'btnIdentifyInfo'", Button.class);
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131230885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnSubmitRegister is bound without a listener here, so any reaction to taps on it has to be
    // set up by the activity itself.
    target.btnSubmitRegister = Utils.findRequiredViewAsType(source, R.id.btn_submit_register, "field 'btnSubmitRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPhotoActivity target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the field resets, so this binding counts as released from
    // this point even if a later step throws.
    this.target = null;

    target.onclickLayoutLeft = null;
    target.tvTextTitle = null;
    target.tvUploadTitle = null;
    target.vehicleMainIv = null;
    target.uploadVehicleMainIv = null;
    target.vehicleMainTv = null;
    target.vehicleMainLl = null;
    target.vehicleViceIv = null;
    target.uploadVehicleViceIv = null;
    target.vehicleViceTv = null;
    target.vehicleViceLl = null;
    target.btnIdentifyInfo = null;
    target.btnNext = null;
    target.btnSubmitRegister = null;

    // Each anonymous listener holds the target activity, so the listeners are detached before the
    // stored view fields are nulled; after nulling there would be no way to reach them.
    view2131231413.setOnClickListener(null);
    view2131231413 = null;
    view2131231901.setOnClickListener(null);
    view2131231901.setOnLongClickListener(null);
    view2131231901 = null;
    view2131231897.setOnClickListener(null);
    view2131231897 = null;
    view2131231904.setOnClickListener(null);
    view2131231904.setOnLongClickListener(null);
    view2131231904 = null;
    view2131231898.setOnClickListener(null);
    view2131231898 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
  }
}
