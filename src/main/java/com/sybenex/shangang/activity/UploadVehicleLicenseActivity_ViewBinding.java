/*
 * Connects an UploadVehicleLicenseActivity's views to its fields and sends their clicks and long
 * clicks back to it. The two-argument constructor finds thirteen views by id under a root view,
 * verifies each one's type and assigns it to the activity. It attaches click listeners that
 * forward to target.onViewClicked on seven of them, and long-click listeners that forward to
 * target.onLongClicked on two. The seven clickable views are also kept here so that unbind, which
 * may succeed only once, can clear the activity's fields and remove every listener it added.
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

public class UploadVehicleLicenseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null as its marker that the
   * bindings were already cleared.
   */
  private UploadVehicleLicenseActivity target;

  /**
   * Clickable views are stored here only so unbind can reach them to remove their listeners.
   */
  private View view2131231413;

  private View view2131231901;

  private View view2131231897;

  private View view2131231904;

  private View view2131231898;

  private View view2131231896;

  private View view2131231152;

  @UiThread
  public UploadVehicleLicenseActivity_ViewBinding(UploadVehicleLicenseActivity target) {
    // Lookups run against the window's decor view, so the activity must have set its content
    // before this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadVehicleLicenseActivity_ViewBinding(final UploadVehicleLicenseActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw IllegalStateException with the quoted description,
    // and a view of the wrong type makes castView throw, so layout mismatches fail at bind time.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view2131231413 = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so rapid repeated taps produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_main_iv, "field 'vehicleMainIv', method 'onViewClicked', and method 'onLongClicked'");
    target.vehicleMainIv = Utils.castView(view, R.id.vehicle_main_iv, "field 'vehicleMainIv'", ImageView.class);
    view2131231901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Whatever onLongClicked returns is passed straight back: true consumes the press so the click
    // listener does not also fire, false lets the click run too.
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
    // Views without a listener use findRequiredViewAsType, which combines the lookup and the type
    // check.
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
    // The two buttons share the single onViewClicked handler with the image views, so that method
    // must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.upload_picture_btn, "field 'uploadPictureBtn' and method 'onViewClicked'");
    target.uploadPictureBtn = Utils.castView(view, R.id.upload_picture_btn, "field 'uploadPictureBtn'", Button.class);
    view2131231896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.identify_info_btn, "field 'identifyInfoBtn' and method 'onViewClicked'");
    target.identifyInfoBtn = Utils.castView(view, R.id.identify_info_btn, "field 'identifyInfoBtn'", Button.class);
    view2131231152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two title text views are bound last and get no listener.
    target.tvUploadTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_title, "field 'tvUploadTitle'", TextView.class);
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_title, "field 'tvTextTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadVehicleLicenseActivity target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means the binding counts as released even if a later reset throws.
    this.target = null;

    target.onclickLayoutLeft = null;
    target.vehicleMainIv = null;
    target.uploadVehicleMainIv = null;
    target.vehicleMainTv = null;
    target.vehicleMainLl = null;
    target.vehicleViceIv = null;
    target.uploadVehicleViceIv = null;
    target.vehicleViceTv = null;
    target.vehicleViceLl = null;
    target.uploadPictureBtn = null;
    target.identifyInfoBtn = null;
    target.tvUploadTitle = null;
    target.tvTextTitle = null;

    // Each listener object holds the activity, so they are removed before the stored views are
    // nulled; once nulled the views could no longer be reached to detach them.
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
    view2131231896.setOnClickListener(null);
    view2131231896 = null;
    view2131231152.setOnClickListener(null);
    view2131231152 = null;
  }
}
