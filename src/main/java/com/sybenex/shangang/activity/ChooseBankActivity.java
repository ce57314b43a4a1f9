/*
 * Screen for searching banks by name or code, picking one, and returning it to the caller. A tap
 * on tv_select runs checkNull and then getBankList, which sends the request through LoginManager;
 * the response's "result" array is parsed into Bank objects in bankList, and a new BankAdapter is
 * shown over that list. Tapping a row flips that bank's check flag. tv_transfer reads
 * bankAdapter.Delectlist() and, only when it holds exactly one bank, returns it as a Serializable
 * extra "bank" with result code 3.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.BankAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Bank;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择银行
 */
public class ChooseBankActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.actionbar_text)
    TextView actionbarText;
    @BindView(R.id.return_img)
    ImageView returnImg;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.forword_img)
    ImageView forwordImg;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.onclick_layout_right)
    RelativeLayout onclickLayoutRight;
    @BindView(R.id.mycar)
    RelativeLayout mycar;
    /**
     * Search inputs; either one may be blank, but checkNull stops the search when both are.
     */
    @BindView(R.id.et_bankName)
    EditText etBankName;
    @BindView(R.id.et_bankCode)
    EditText etBankCode;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.lv_bankList)
    ListView lvBankList;
    @BindView(R.id.tv_transfer)
    TextView tvTransfer;
    /**
     * A new dialog is created on each search and dismissed on no network, on success and in
     * onFinish.
     */
    private LoadingDialog mLoadingDialog;//加载框
    /**
     * The same list instance is given to each adapter, so clearing it in onSuccess empties what is
     * on screen before new results are added.
     */
    private List<Bank> bankList = new ArrayList<>();
    /**
     * Stays null until a search gets a non-empty result; tv_transfer checks it before asking for a
     * selection.
     */
    private BankAdapter bankAdapter;
    private List<Bank> mlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        // Binding must come after setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        actionbarText.setText("选择银行");
        lvBankList.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bank is read back from the adapter, and its check flag is flipped in place;
        // notifyDataSetChanged then redraws the rows to show the new state.
        Bank bank = (Bank) parent.getAdapter().getItem(position);
        bank.setIscheck(!bank.isIscheck());
        bankAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.onclick_layout_left, R.id.tv_select, R.id.tv_transfer})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tv_select:
                // checkNull is true only when both fields are empty, so a name alone or a code
                // alone is enough to search.
                if (checkNull()) {
                    MyToastView.showToast("请输入查询条件！", this);
                } else {
                    /*查询*/
                    getBankList();
                }
                break;
            case R.id.tv_transfer:
                if (bankAdapter != null) {
                    mlist = bankAdapter.Delectlist();
                    if (mlist.size() > 0) {
                        // Example: one bank in the list returns it and closes; two or more show a
                        // toast; an empty list shows the other toast.
                        if (mlist.size() == 1) {
                            Bank bank = mlist.get(0);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bank", bank);
                            intent.putExtras(bundle);
                            // The caller must look for result code 3 and read the "bank" extra
                            // from the bundle.
                            setResult(3, intent);
                            finish();
                        } else {
                            MyToastView.showToast("调用地址只能选择一个", this);
                        }
                    } else {
                        MyToastView.showToast("请选择您要调用的地址", this);
                    }
                } else {
                    MyToastView.showToast("请选择您要调用的地址", this);
                }

                break;
        }
    }


    /**
     * 银行名称和银行代码是否都为空
     */
    private boolean checkNull() {
        boolean b = false;
        String carrierName = etBankName.getText().toString();
        String carrierDriver = etBankCode.getText().toString();
        // Both strings are checked with CommonUtils.isNull; a value in either one makes the result
        // false.
        if (CommonUtils.isNull(carrierName) && CommonUtils.isNull(carrierDriver)) {
            b = true;
        }
        return b;
    }

    private void getBankList() {
        String bankName = etBankName.getText().toString();
        String bankCode = etBankCode.getText().toString();
        // The dialog is shown before the network check, so the early return below must dismiss it.
        mLoadingDialog = LoginUtils.setDialog_wait(this, "8");

        // When getNetworkRequest reports false, no request is sent and the list keeps its previous
        // contents.
        if (!CommonUtils.getNetworkRequest(ChooseBankActivity.this)) {
            mLoadingDialog.dismiss();
            return;
        }

        new LoginManager(ChooseBankActivity.this, true, "正在获取...")
                .getBankList(bankName, bankCode, new AsyncHttpResponseHandler(ChooseBankActivity.this) {

                    @Override
                    public List<DictItemBean> onSuccess(int statusCode,
                                                        Header[] headers, byte[] responseBody) {
                        mLoadingDialog.dismiss();

                        String ret = new String(responseBody);
                        // Old results are cleared and the view refreshed first, so a failed parse
                        // or an empty reply leaves an empty list rather than stale banks.
                        bankList.clear();
                        if (bankAdapter != null) {
                            bankAdapter.notifyDataSetChanged();
                        }
                        // Only a body accepted by CommonMainParser.IsForNet is parsed; otherwise
                        // the list stays empty and no toast is shown here.
                        if (CommonMainParser.IsForNet(ret)) {
                            try {
                                JSONObject json = new JSONObject(ret);
                                JSONArray jsarr = json.getJSONArray("result");
                                // An empty "result" array shows a toast and returns before any
                                // adapter is created.
                                if (jsarr.length() == 0) {
                                    MyToastView.showToast("没有查询到银行", ChooseBankActivity.this);
                                    return null;
                                }
                                for (int i = 0; i < jsarr.length(); i++) {
                                    JSONObject jsonObject = jsarr.getJSONObject(i);
                                    Bank bank = new Bank();
                                    // Each entry's bankName and bankCode are read through
                                    // CommonUtils.getStringNodeValue and copied into a new Bank.
                                    String bankNmae = CommonUtils.getStringNodeValue(jsonObject, "bankName");
                                    String bankCode = CommonUtils.getStringNodeValue(jsonObject, "bankCode");
                                    bank.setBankName(bankNmae);
                                    bank.setBankCode(bankCode);
                                    bankList.add(bank);
                                }

                                // A fresh adapter is built over the refilled list each time, which
                                // replaces any adapter from an earlier search.
                                setAdapter(bankList);

                            } catch (JSONException e) {
                                MyToastView.showToast("查询失败！", ChooseBankActivity.this);
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Failures are left entirely to the base handler's onFailure.
                        super.onFailure(statusCode, headers, responseBody, error);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and failure, so the dialog is dismissed
                        // on every path that sent a request.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }

                });

    }

    /**
     * The parameter shadows the field but is the same list when called from onSuccess.
     */
    private void setAdapter(List<Bank> bankList) {
        bankAdapter = new BankAdapter(ChooseBankActivity.this, bankList);
        lvBankList.setAdapter(bankAdapter);
    }

}
