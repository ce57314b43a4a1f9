/*
 * Binds the two image views of a MorePhotoAdapter row holder for ButterKnife.bind(this, itemView),
 * and clears them again in unbind, which throws if the binding was already released.
 */
package com.sybenex.shangang.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class MorePhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MorePhotoAdapter.ViewHolder target;

  @UiThread
  public MorePhotoAdapter$ViewHolder_ViewBinding(MorePhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the row view passed as source, or the lookup throws during binding.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.ivDeletePhoto = Utils.findRequiredViewAsType(source, R.id.ivDeletePhoto, "field 'ivDeletePhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MorePhotoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivDeletePhoto = null;
  }
}
