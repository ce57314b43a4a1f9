/*
 * Binds the eighteen views of one list row to the fields of EnterFactoryAdapter.ViewHolder, and
 * later clears them again. The constructor looks up each id inside the given row view, checks that
 * the view has the expected class, and writes it into the matching holder field. unbind then sets
 * every one of those fields back to null. The binding keeps a reference to the holder in target
 * until unbind runs, so each binding can be unbound only once.
 */
package com.sybenex.shangang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class EnterFactoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null, which marks the binding as
   * used up.
   */
  private EnterFactoryAdapter.ViewHolder target;

  @UiThread
  public EnterFactoryAdapter$ViewHolder_ViewBinding(EnterFactoryAdapter.ViewHolder target, View source) {
    // Stored before the lookups so that unbind later clears the same holder that these lookups
    // fill.
    this.target = target;

    // Each lookup throws if source has no view with the id or the view is not of the given class.
    // The quoted text names the field in that error, so the row layout must contain all eighteen
    // ids.
    target.tvPutGoodsPlace = Utils.findRequiredViewAsType(source, R.id.tvPutGoodsPlace, "field 'tvPutGoodsPlace'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvTargetPlace = Utils.findRequiredViewAsType(source, R.id.tvTargetPlace, "field 'tvTargetPlace'", TextView.class);
    target.tvSendGoodNo = Utils.findRequiredViewAsType(source, R.id.tvSendGoodNo, "field 'tvSendGoodNo'", TextView.class);
    target.tvCgContractNo = Utils.findRequiredViewAsType(source, R.id.tvCgContractNo, "field 'tvCgContractNo'", TextView.class);
    target.tvCgZyContractNo = Utils.findRequiredViewAsType(source, R.id.tvCgZyContractNo, "field 'tvCgZyContractNo'", TextView.class);
    target.tvCgSupplyName = Utils.findRequiredViewAsType(source, R.id.tvCgSupplyName, "field 'tvCgSupplyName'", TextView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.tvItemQuantity = Utils.findRequiredViewAsType(source, R.id.tvItemQuantity, "field 'tvItemQuantity'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvContractNumber = Utils.findRequiredViewAsType(source, R.id.tvContractNumber, "field 'tvContractNumber'", TextView.class);
    target.tvOriginalWeight = Utils.findRequiredViewAsType(source, R.id.tvOriginalWeight, "field 'tvOriginalWeight'", TextView.class);
    target.tvGrossLoad = Utils.findRequiredViewAsType(source, R.id.tvGrossLoad, "field 'tvGrossLoad'", TextView.class);
    target.tvTareWeight = Utils.findRequiredViewAsType(source, R.id.tvTareWeight, "field 'tvTareWeight'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tvBookTime, "field 'tvBookTime'", TextView.class);
    target.carCode = Utils.findRequiredViewAsType(source, R.id.carCode, "field 'carCode'", TextView.class);
    // The only binding that is not a TextView. It is the row's strip of action buttons.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied into a local before the field is cleared. A second call then finds null
    // and throws instead of clearing twice.
    EnterFactoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to this row's views, so they are no longer
    // reachable through the holder after unbinding.
    target.tvPutGoodsPlace = null;
    target.tvState = null;
    target.tvTargetPlace = null;
    target.tvSendGoodNo = null;
    target.tvCgContractNo = null;
    target.tvCgZyContractNo = null;
    target.tvCgSupplyName = null;
    target.tvItemName = null;
    target.tvItemQuantity = null;
    target.tvWeight = null;
    target.tvContractNumber = null;
    target.tvOriginalWeight = null;
    target.tvGrossLoad = null;
    target.tvTareWeight = null;
    target.tvCreateTime = null;
    target.tvBookTime = null;
    target.carCode = null;
    target.recycle = null;
  }
}
