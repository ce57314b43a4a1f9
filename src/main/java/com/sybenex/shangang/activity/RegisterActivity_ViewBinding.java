/*
 * Binds RegisterActivity's view fields and click handlers. The constructor looks up each view by
 * id in the given root, casts it to the field's type and assigns it to the activity. For the five
 * clickable views, it keeps a reference and installs a listener that forwards to onClicked. unbind
 * undoes both steps and may run only once.
 */
package com.sybenex.shangang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private RegisterActivity target;

  /**
   * These five references exist only so unbind can remove the click listeners it installed.
   */
  private View onclickLayoutLeftView;

  private View tvVerifyView;

  private View checkBox132View;

  private View btRegistView;

  private View tvLoginView;

  /**
   * Uses the window's decor view as the root, so the content view must be set before binding;
   * onCreate calls setContentView first.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
    // The description names both the field and the handler, so a lookup error points at both uses
    // of the id.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onClicked'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    onclickLayoutLeftView = view;
    // The debouncing listener drops a repeated click that comes in before the previous one has
    // been handled, then passes the clicked view to onClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.forwordImg = Utils.findRequiredViewAsType(source, R.id.forword_img, "field 'forwordImg'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.onclickLayoutRight = Utils.findRequiredViewAsType(source, R.id.onclick_layout_right, "field 'onclickLayoutRight'", RelativeLayout.class);
    target.mycar = Utils.findRequiredViewAsType(source, R.id.mycar, "field 'mycar'", RelativeLayout.class);
    target.radioDriver = Utils.findRequiredViewAsType(source, R.id.radio_driver, "field 'radioDriver'", RadioButton.class);
    target.radioCompany = Utils.findRequiredViewAsType(source, R.id.radio_company, "field 'radioCompany'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etMessRegist = Utils.findRequiredViewAsType(source, R.id.et_messRegist, "field 'etMessRegist'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'etConfirm'", EditText.class);
    // The checkbox gets a click listener too; onClicked routes it to onCheck, which keeps oneFlag
    // in step with the box.
    view = Utils.findRequiredView(source, R.id.checkBox132, "field 'checkBox132' and method 'onClicked'");
    target.checkBox132 = Utils.castView(view, R.id.checkBox132, "field 'checkBox132'", CheckBox.class);
    checkBox132View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.tvTongyi = Utils.findRequiredViewAsType(source, R.id.tv_tongyi, "field 'tvTongyi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_regist, "field 'btRegist' and method 'onClicked'");
    target.btRegist = Utils.castView(view, R.id.bt_regist, "field 'btRegist'", Button.class);
    btRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.relativeLayout3 = Utils.findRequiredViewAsType(source, R.id.relativeLayout3, "field 'relativeLayout3'", RelativeLayout.class);
    target.tvDaojishi = Utils.findRequiredViewAsType(source, R.id.tv_daojishi, "field 'tvDaojishi'", TextView.class);
    // Bound as a plain View with no cast, because only its visibility is changed.
    target.viewUsername = Utils.findRequiredView(source, R.id.view_username, "field 'viewUsername'");
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'etUserName'", EditText.class);
    target.llUsername = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'llUsername'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree.
    target.actionbarText = null;
    target.returnImg = null;
    target.onclickLayoutLeft = null;
    target.forwordImg = null;
    target.tvText = null;
    target.onclickLayoutRight = null;
    target.mycar = null;
    target.radioDriver = null;
    target.radioCompany = null;
    target.radioGroup = null;
    target.etPhone = null;
    target.etMessRegist = null;
    target.tvVerify = null;
    target.etPassword = null;
    target.etConfirm = null;
    target.checkBox132 = null;
    target.tvTongyi = null;
    target.btRegist = null;
    target.tvLogin = null;
    target.textView3 = null;
    target.relativeLayout3 = null;
    target.tvDaojishi = null;
    target.viewUsername = null;
    target.etUserName = null;
    target.llUsername = null;

    // Listeners are removed as well, so the views no longer call back into the activity after
    // unbinding.
    onclickLayoutLeftView.setOnClickListener(null);
    onclickLayoutLeftView = null;
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    checkBox132View.setOnClickListener(null);
    checkBox132View = null;
    btRegistView.setOnClickListener(null);
    btRegistView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
