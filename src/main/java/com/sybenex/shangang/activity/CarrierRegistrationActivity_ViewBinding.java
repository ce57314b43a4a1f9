/*
 * Binds the views of CarrierRegistrationActivity's layout into its fields and wires click and
 * long-click listeners for them. The constructor looks up each id under a root view, assigns the
 * typed result to the activity, and attaches listeners that forward to the activity's onClick or
 * onLongClicked. Each view that gets a listener is also kept in a field here, so unbind can detach
 * the listeners later. unbind must run at most once: it clears the activity's view fields, removes
 * every listener this class added, and drops its own references.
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

public class CarrierRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers receive events; set to null by unbind,
   * which is how a second unbind call is detected.
   */
  private CarrierRegistrationActivity target;

  /**
   * This and the View fields below hold only the views that got listeners, so unbind can reach
   * them after the activity's own fields are cleared.
   */
  private View onclickLayoutLeftView;

  private View ivBusinessLicenseView;

  private View uploadBusinessLicenseIvView;

  private View ivIdCardView;

  private View uploadIdCardIvView;

  private View ivAuthorizationView;

  private View uploadAuthorizationIvView;

  private View tvCompanyTypeView;

  private View addressLinearView;

  private View subBtnView;

  private View tvChooseBankView;

  @UiThread
  public CarrierRegistrationActivity_ViewBinding(CarrierRegistrationActivity target) {
    // The window's decor view is used as the search root, so every id in the content is reachable;
    // the activity's layout must already be set, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarrierRegistrationActivity_ViewBinding(final CarrierRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description in its message if the id is absent
    // or the view has another type.
    target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
    target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
    // For views with listeners the lookup and the cast are split, so the untyped view can be kept
    // for unbind as well as stored typed on the activity.
    view = Utils.findRequiredView(source, R.id.onclick_layout_left, "field 'onclickLayoutLeft' and method 'onClick'");
    target.onclickLayoutLeft = Utils.castView(view, R.id.onclick_layout_left, "field 'onclickLayoutLeft'", RelativeLayout.class);
    onclickLayoutLeftView = view;
    // The debouncing listener filters quick repeat taps, so one double tap does not run onClick
    // twice; the anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forwordImg = Utils.findRequiredViewAsType(source, R.id.forword_img, "field 'forwordImg'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // onclickLayoutRight is bound as a field only; it gets no listener, so it has no entry among
    // the kept views.
    target.onclickLayoutRight = Utils.findRequiredViewAsType(source, R.id.onclick_layout_right, "field 'onclickLayoutRight'", RelativeLayout.class);
    target.mycar = Utils.findRequiredViewAsType(source, R.id.mycar, "field 'mycar'", RelativeLayout.class);
    // This view gets three bindings: the field, a debounced click and a long click.
    view = Utils.findRequiredView(source, R.id.iv_businessLicense, "field 'ivBusinessLicense', method 'onClick', and method 'onLongClicked'");
    target.ivBusinessLicense = Utils.castView(view, R.id.iv_businessLicense, "field 'ivBusinessLicense'", ImageView.class);
    ivBusinessLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Long clicks are not debounced; the boolean from onLongClicked goes back to Android, and true
    // marks the press as consumed so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    // The upload image next to the business-licence image shares the same onClick handler; the
    // activity tells them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.upload_businessLicense_iv, "field 'uploadBusinessLicenseIv' and method 'onClick'");
    target.uploadBusinessLicenseIv = Utils.castView(view, R.id.upload_businessLicense_iv, "field 'uploadBusinessLicenseIv'", ImageView.class);
    uploadBusinessLicenseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBusinessLicense = Utils.findRequiredViewAsType(source, R.id.ll_businessLicense, "field 'llBusinessLicense'", LinearLayout.class);
    // Same three bindings as the business-licence image: field, click and long click.
    view = Utils.findRequiredView(source, R.id.iv_idCard, "field 'ivIdCard', method 'onClick', and method 'onLongClicked'");
    target.ivIdCard = Utils.castView(view, R.id.iv_idCard, "field 'ivIdCard'", ImageView.class);
    ivIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_idCard_iv, "field 'uploadIdCardIv' and method 'onClick'");
    target.uploadIdCardIv = Utils.castView(view, R.id.upload_idCard_iv, "field 'uploadIdCardIv'", ImageView.class);
    uploadIdCardIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_idCard, "field 'llIdCard'", LinearLayout.class);
    // Third image with field, click and long click, mirroring the business-licence and ID-card
    // views.
    view = Utils.findRequiredView(source, R.id.iv_authorization, "field 'ivAuthorization', method 'onClick', and method 'onLongClicked'");
    target.ivAuthorization = Utils.castView(view, R.id.iv_authorization, "field 'ivAuthorization'", ImageView.class);
    ivAuthorizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_authorization_iv, "field 'uploadAuthorizationIv' and method 'onClick'");
    target.uploadAuthorizationIv = Utils.castView(view, R.id.upload_authorization_iv, "field 'uploadAuthorizationIv'", ImageView.class);
    uploadAuthorizationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAuthorization = Utils.findRequiredViewAsType(source, R.id.ll_authorization, "field 'llAuthorization'", LinearLayout.class);
    // etCompanyName is typed as LineEdit rather than EditText, so the cast check uses that class.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", LineEdit.class);
    target.etLegalPersonName = Utils.findRequiredViewAsType(source, R.id.et_legalPerson, "field 'etLegalPersonName'", EditText.class);
    target.etLegalPersonIdCard = Utils.findRequiredViewAsType(source, R.id.et_legalPerson_idCard, "field 'etLegalPersonIdCard'", EditText.class);
    target.etFixedTelephone = Utils.findRequiredViewAsType(source, R.id.et_fixed_telephone, "field 'etFixedTelephone'", EditText.class);
    target.etDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", EditText.class);
    // The company-type text view is clickable and forwards to onClick.
    view = Utils.findRequiredView(source, R.id.tv_companyType, "field 'tvCompanyType' and method 'onClick'");
    target.tvCompanyType = Utils.castView(view, R.id.tv_companyType, "field 'tvCompanyType'", TextView.class);
    tvCompanyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.companyTypeLinear = Utils.findRequiredViewAsType(source, R.id.companyType_linear, "field 'companyTypeLinear'", LinearLayout.class);
    target.etUnionSocietyCode = Utils.findRequiredViewAsType(source, R.id.et_unionSocietyCode, "field 'etUnionSocietyCode'", EditText.class);
    target.etLegalPersonMobile = Utils.findRequiredViewAsType(source, R.id.et_legalPersonMobile, "field 'etLegalPersonMobile'", EditText.class);
    target.linearEtTrailer = Utils.findRequiredViewAsType(source, R.id.linear_etTrailer, "field 'linearEtTrailer'", LinearLayout.class);
    target.etRegisteredCapital = Utils.findRequiredViewAsType(source, R.id.et_registeredCapital, "field 'etRegisteredCapital'", EditText.class);
    // etAddress is bound as a TextView, not an EditText; the clickable container below forwards
    // its taps to onClick.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_linear, "field 'addressLinear' and method 'onClick'");
    target.addressLinear = Utils.castView(view, R.id.address_linear, "field 'addressLinear'", LinearLayout.class);
    addressLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The submit button goes through the same onClick, so the activity's switch on view id must
    // handle it.
    view = Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onClick'");
    target.subBtn = Utils.castView(view, R.id.sub_btn, "field 'subBtn'", Button.class);
    subBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last bound view; the eleven kept View fields match the eleven views given listeners in this
    // constructor.
    view = Utils.findRequiredView(source, R.id.tv_choose_bank, "field 'tvChooseBank' and method 'onClick'");
    target.tvChooseBank = Utils.castView(view, R.id.tv_choose_bank, "field 'tvChooseBank'", TextView.class);
    tvChooseBankView = view;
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
    // The target is copied to a local before the field is nulled, so the clearing below still has
    // the activity to work on.
    CarrierRegistrationActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding views after unbind.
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

    // Removing the listeners is required because each anonymous listener holds target; without it
    // the views would keep calling into and referencing the activity.
    onclickLayoutLeftView.setOnClickListener(null);
    onclickLayoutLeftView = null;
    ivBusinessLicenseView.setOnClickListener(null);
    // The three image views also had long-click listeners, so those are cleared as well.
    ivBusinessLicenseView.setOnLongClickListener(null);
    ivBusinessLicenseView = null;
    uploadBusinessLicenseIvView.setOnClickListener(null);
    uploadBusinessLicenseIvView = null;
    ivIdCardView.setOnClickListener(null);
    ivIdCardView.setOnLongClickListener(null);
    ivIdCardView = null;
    uploadIdCardIvView.setOnClickListener(null);
    uploadIdCardIvView = null;
    ivAuthorizationView.setOnClickListener(null);
    ivAuthorizationView.setOnLongClickListener(null);
    ivAuthorizationView = null;
    uploadAuthorizationIvView.setOnClickListener(null);
    uploadAuthorizationIvView = null;
    tvCompanyTypeView.setOnClickListener(null);
    tvCompanyTypeView = null;
    addressLinearView.setOnClickListener(null);
    addressLinearView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
    tvChooseBankView.setOnClickListener(null);
    tvChooseBankView = null;
  }
}
