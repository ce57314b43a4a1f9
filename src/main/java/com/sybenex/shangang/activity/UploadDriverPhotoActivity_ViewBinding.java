/*
 * Connects the views in UploadDriverPhotoActivity's layout to the activity's fields and sends
 * their click and long-click events to its handlers. The constructors find each required view by
 * id, cast it and assign it to the activity. For each view that gets a listener, they also keep a
 * private reference. Clicks reach target.onViewClicked through DebouncingOnClickListener, and the
 * two vehicle image views also pass long clicks to target.onLongClicked. unbind reverses all of
 * this and may succeed only once.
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

public class UploadDriverPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private UploadDriverPhotoActivity target;

  /**
   * Each view field below keeps a view that had a listener set, so unbind can detach it without
   * searching the layout again.
   */
  private View view7f090125;

  private View view7f090365;

  private View view7f090361;

  private View view7f090368;

  private View view7f090362;

  private View view7f090070;

  private View view7f090078;

  @UiThread
  public UploadDriverPhotoActivity_ViewBinding(UploadDriverPhotoActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated when this
    // runs; otherwise the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadDriverPhotoActivity_ViewBinding(final UploadDriverPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted text is used only in that error
    // message, naming the field and handlers affected.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onViewClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    view7f090125 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that need no listener use findRequiredViewAsType, which finds and casts in one step,
    // and no reference to them is kept here.
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_title, "field 'tvTextTitle'", TextView.class);
    target.tvUploadTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_title, "field 'tvUploadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vehicle_main_iv, "field 'vehicleMainIv', method 'onViewClicked', and method 'onLongClicked'");
    target.vehicleMainIv = Utils.castView(view, R.id.vehicle_main_iv, "field 'vehicleMainIv'", ImageView.class);
    view7f090365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // onLongClicked's boolean is returned unchanged, so whether the long press is consumed is
    // decided entirely by the activity.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_vehicle_main_iv, "field 'uploadVehicleMainIv' and method 'onViewClicked'");
    target.uploadVehicleMainIv = Utils.castView(view, R.id.upload_vehicle_main_iv, "field 'uploadVehicleMainIv'", ImageView.class);
    view7f090361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vehicleMainTv = Utils.findRequiredViewAsType(source, R.id.vehicle_main_tv, "field 'vehicleMainTv'", TextView.class);
    target.vehicleMainLl = Utils.findRequiredViewAsType(source, R.id.vehicle_main_ll, "field 'vehicleMainLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vehicle_vice_iv, "field 'vehicleViceIv', method 'onViewClicked', and method 'onLongClicked'");
    target.vehicleViceIv = Utils.castView(view, R.id.vehicle_vice_iv, "field 'vehicleViceIv'", ImageView.class);
    view7f090368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_vehicle_vice_iv, "field 'uploadVehicleViceIv' and method 'onViewClicked'");
    target.uploadVehicleViceIv = Utils.castView(view, R.id.upload_vehicle_vice_iv, "field 'uploadVehicleViceIv'", ImageView.class);
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vehicleViceTv = Utils.findRequiredViewAsType(source, R.id.vehicle_vice_tv, "field 'vehicleViceTv'", TextView.class);
    target.vehicleViceLl = Utils.findRequiredViewAsType(source, R.id.vehicle_vice_ll, "field 'vehicleViceLl'", LinearLayout.class);
    // Every clickable view shares onViewClicked, so the handler has to tell them apart by the
    // passed view, for example by its id.
    view = Utils.findRequiredView(source, R.id.btn_identify_info, "field 'btnIdentifyInfo' and method 'onViewClicked'");
    target.btnIdentifyInfo = Utils.castView(view, R.id.btn_identify_info, "field 'btnIdentifyInfo'", Button.class);
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_register, "field 'btnSubmitRegister' and method 'onViewClicked'");
    target.btnSubmitRegister = Utils.castView(view, R.id.btn_submit_register, "field 'btnSubmitRegister'", Button.class);
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadDriverPhotoActivity target = this.target;
    // Clearing target before anything else makes a second call throw IllegalStateException instead
    // of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops its later code from reaching views of a layout that
    // is no longer bound.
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
    target.btnSubmitRegister = null;

    // The anonymous listeners capture target. Detaching them stops the views from keeping the
    // activity reachable through those listeners.
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    // The vehicle image views had both listeners set, so both are detached here.
    view7f090365.setOnClickListener(null);
    view7f090365.setOnLongClickListener(null);
    view7f090365 = null;
    view7f090361.setOnClickListener(null);
    view7f090361 = null;
    view7f090368.setOnClickListener(null);
    view7f090368.setOnLongClickListener(null);
    view7f090368 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
  }
}
