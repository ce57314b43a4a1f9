/*
 * Wires CarrierInfoActivity's @BindView fields and its click and long-click methods to the views
 * under a root view. The constructor looks each view up by id through ButterKnife's Utils, which
 * throw when a required view is missing or has the wrong type. It keeps the four views that
 * receive listeners in its own fields so that unbind can detach them after the activity's fields
 * are cleared. unbind nulls every field and listener and can succeed only once per instance.
 */
package com.sybenex.shangang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.sybenex.shangang.defaultView.LineEdit;

public class CarrierInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity that receives the views. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private CarrierInfoActivity target;

  /**
   * The raw views that carry listeners are stored here because unbind nulls the matching target
   * fields before it removes the listeners.
   */
  private View onclickLayoutLeftView;

  private View ivBusinessLicenseView;

  private View ivIdCardView;

  private View ivAuthorizationView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set;
   * onCreate calls setContentView before ButterKnife.bind.
   */
  @UiThread
  public CarrierInfoActivity_ViewBinding(CarrierInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarrierInfoActivity_ViewBinding(final CarrierInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the id is not found or the view
    // is not a TextView.
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
    // For views that get a listener, lookup and cast are separate steps so the uncast View can be
    // kept and given the listener.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onClick'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    onclickLayoutLeftView = view;
    // ButterKnife's debouncing listener lets one click through and ignores further clicks until
    // its reset has run on the main thread, so a quick double tap on the back area calls onClick
    // once.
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
    view = Utils.findRequiredView(source, R.id.iv_businessLicense, "field 'ivBusinessLicense' and method 'onLongClicked'");
    target.ivBusinessLicense = Utils.castView(view, R.id.iv_businessLicense, "field 'ivBusinessLicense'", ImageView.class);
    ivBusinessLicenseView = view;
    // Passes the activity's return value straight back; because onLongClicked returns true, the
    // press is consumed and no further long-click handling runs for it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    target.uploadBusinessLicenseIv = Utils.findRequiredViewAsType(source, R.id.upload_businessLicense_iv, "field 'uploadBusinessLicenseIv'", ImageView.class);
    target.llBusinessLicense = Utils.findRequiredViewAsType(source, R.id.ll_businessLicense, "field 'llBusinessLicense'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_idCard, "field 'ivIdCard' and method 'onLongClicked'");
    target.ivIdCard = Utils.castView(view, R.id.iv_idCard, "field 'ivIdCard'", ImageView.class);
    ivIdCardView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    target.uploadIdCardIv = Utils.findRequiredViewAsType(source, R.id.upload_idCard_iv, "field 'uploadIdCardIv'", ImageView.class);
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_idCard, "field 'llIdCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_authorization, "field 'ivAuthorization' and method 'onLongClicked'");
    target.ivAuthorization = Utils.castView(view, R.id.iv_authorization, "field 'ivAuthorization'", ImageView.class);
    ivAuthorizationView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    target.uploadAuthorizationIv = Utils.findRequiredViewAsType(source, R.id.upload_authorization_iv, "field 'uploadAuthorizationIv'", ImageView.class);
    target.llAuthorization = Utils.findRequiredViewAsType(source, R.id.ll_authorization, "field 'llAuthorization'", LinearLayout.class);
    // The view with this id must be a LineEdit in the layout, or the cast here throws.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", LineEdit.class);
    target.etLegalPersonName = Utils.findRequiredViewAsType(source, R.id.et_legalPerson, "field 'etLegalPersonName'", EditText.class);
    target.etLegalPersonIdCard = Utils.findRequiredViewAsType(source, R.id.et_legalPerson_idCard, "field 'etLegalPersonIdCard'", EditText.class);
    target.etFixedTelephone = Utils.findRequiredViewAsType(source, R.id.et_fixed_telephone, "field 'etFixedTelephone'", EditText.class);
    target.etDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", EditText.class);
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_companyType, "field 'tvCompanyType'", TextView.class);
    target.companyTypeLinear = Utils.findRequiredViewAsType(source, R.id.companyType_linear, "field 'companyTypeLinear'", LinearLayout.class);
    target.etUnionSocietyCode = Utils.findRequiredViewAsType(source, R.id.et_unionSocietyCode, "field 'etUnionSocietyCode'", EditText.class);
    target.etLegalPersonMobile = Utils.findRequiredViewAsType(source, R.id.et_legalPersonMobile, "field 'etLegalPersonMobile'", EditText.class);
    target.linearEtTrailer = Utils.findRequiredViewAsType(source, R.id.linear_etTrailer, "field 'linearEtTrailer'", LinearLayout.class);
    target.etRegisteredCapital = Utils.findRequiredViewAsType(source, R.id.et_registeredCapital, "field 'etRegisteredCapital'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", TextView.class);
    target.addressLinear = Utils.findRequiredViewAsType(source, R.id.address_linear, "field 'addressLinear'", LinearLayout.class);
    target.etBusinessScope = Utils.findRequiredViewAsType(source, R.id.et_businessScope, "field 'etBusinessScope'", EditText.class);
    target.etFaxNumber = Utils.findRequiredViewAsType(source, R.id.et_faxNumber, "field 'etFaxNumber'", EditText.class);
    target.etZipCode = Utils.findRequiredViewAsType(source, R.id.et_zipCode, "field 'etZipCode'", EditText.class);
    target.etLinkmanEmail = Utils.findRequiredViewAsType(source, R.id.et_linkmanEmail, "field 'etLinkmanEmail'", EditText.class);
    target.etLinkmanIdCard = Utils.findRequiredViewAsType(source, R.id.et_linkmanIdCard, "field 'etLinkmanIdCard'", EditText.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_accountName, "field 'etAccountName'", EditText.class);
    target.etLinkman = Utils.findRequiredViewAsType(source, R.id.et_linkman, "field 'etLinkman'", EditText.class);
    target.tvAccountBankName = Utils.findRequiredViewAsType(source, R.id.tv_accountBankName, "field 'tvAccountBankName'", TextView.class);
    target.bankLinear = Utils.findRequiredViewAsType(source, R.id.bank_linear, "field 'bankLinear'", LinearLayout.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bankAccount, "field 'etBankAccount'", EditText.class);
    target.subBtn = Utils.findRequiredViewAsType(source, R.id.sub_btn, "field 'subBtn'", Button.class);
    target.tvChooseBank = Utils.findRequiredViewAsType(source, R.id.tv_choose_bank, "field 'tvChooseBank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierInfoActivity target = this.target;
    // A second unbind on the same instance fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call, even one following a failure
    // partway through, is rejected by the check above.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so later code in
    // the activity must not use these fields.
    target.actionbarText = null;
    target.returnImg = null;
    target.onclickLayoutLeft = null;
    target.forwordImg = null;
    target.tvText = null;
    target.onclickLayoutRight = null;
    target.mycar = null;
    target.ivBusinessLicense = null;
    target.uploadBusinessLicenseIv = null;
    target.llBusinessLicense = null;
    target.ivIdCard = null;
    target.uploadIdCardIv = null;
    target.llIdCard = null;
    target.ivAuthorization = null;
    target.uploadAuthorizationIv = null;
    target.llAuthorization = null;
    target.etCompanyName = null;
    target.etLegalPersonName = null;
    target.etLegalPersonIdCard = null;
    target.etFixedTelephone = null;
    target.etDetailedAddress = null;
    target.tvCompanyType = null;
    target.companyTypeLinear = null;
    target.etUnionSocietyCode = null;
    target.etLegalPersonMobile = null;
    target.linearEtTrailer = null;
    target.etRegisteredCapital = null;
    target.etAddress = null;
    target.addressLinear = null;
    target.etBusinessScope = null;
    target.etFaxNumber = null;
    target.etZipCode = null;
    target.etLinkmanEmail = null;
    target.etLinkmanIdCard = null;
    target.etAccountName = null;
    target.etLinkman = null;
    target.tvAccountBankName = null;
    target.bankLinear = null;
    target.etBankAccount = null;
    target.subBtn = null;
    target.tvChooseBank = null;

    // Listeners are removed through the saved views because the target's own fields are already
    // null at this point. The saved views are then dropped as well.
    onclickLayoutLeftView.setOnClickListener(null);
    onclickLayoutLeftView = null;
    ivBusinessLicenseView.setOnLongClickListener(null);
    ivBusinessLicenseView = null;
    ivIdCardView.setOnLongClickListener(null);
    ivIdCardView = null;
    ivAuthorizationView.setOnLongClickListener(null);
    ivAuthorizationView = null;
  }
}
