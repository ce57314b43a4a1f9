/*
 * Supplier picker that searches suppliers by the name typed in etName and shows the matches in a
 * ListView. A search runs once on creation and again on each tvSelect tap. The list is replaced
 * only when the response's msgcode is "1". Tapping a row returns that SupplyBean to the caller
 * under the "data" extra with result code 1001 and closes the screen.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.CgSupplyAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.SupplyBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgSupplyCompanyActivity extends BaseActivity {

    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.actionbar_text)
    TextView actionbarText;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.lvlist)
    ListView lvlist;

    /**
     * Backing data for the adapter and the item-click handler; the click reads positions from this
     * list, so it must keep the same order as the adapter.
     */
    private List<SupplyBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgsupplecompany);
        ButterKnife.bind(this);
        list = new ArrayList<>();
        initView();
        initData();
    }

    /**
     * 按名称查询供应商列表
     */
    private void initData() {
        // Queries by the "supplyName" field with the current text; on creation that text is
        // whatever etName holds when the layout is first bound.
        new LoginManager(CgSupplyCompanyActivity.this, true, "正在获取...").queryBulkSuppliers("supplyName",
                etName.getText().toString(),"","",new AsyncHttpResponseHandler(){
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json;
                try {
                    String strInfo = new String(responseBody);

                    json = new JSONObject(strInfo);
                    // Only the string "1" counts as success; any other response leaves the current
                    // list unchanged.
                    if ("1".equals(json.get("msgcode"))) {
                        // Rows are collected separately first, so a JSONException partway through
                        // the array leaves the old list untouched.
                        List<SupplyBean> rows = new ArrayList<>();
                        JSONArray jsonArray = json.getJSONArray("result");
                        // Each entry needs both supplyName and supplyCode; if either is missing,
                        // getString throws and the whole update is dropped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject lastOrder = (JSONObject) jsonArray.get(i);
                            SupplyBean bean = new SupplyBean();
                            bean.setSupplyName(lastOrder.getString("supplyName"));
                            bean.setSupplyCode(lastOrder.getString("supplyCode"));
                            rows.add(bean);
                        }
                        list.clear();
                        list.addAll(rows);
                        // A new adapter is built after each successful search instead of notifying
                        // the old one.
                        setAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                super.onFailure(statusCode, headers, errorResponse, error);
            }
        });
    }

    private void setAdapter() {
        CgSupplyAdapter adapter=new CgSupplyAdapter(list,CgSupplyCompanyActivity.this);
        lvlist.setAdapter(adapter);
    }

    private void initView() {
        actionbarText.setText("供应商");
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CgSupplyCompanyActivity.this, LoadModifyActivity.class);
                // The cast needs SupplyBean to be Serializable, or the cast throws when a row is
                // tapped.
                intent.putExtra("data", (Serializable) list.get(position));
                // The caller gets result code 1001 and reads the chosen bean from the "data"
                // extra.
                setResult(1001, intent);
                finish();
            }

        });
    }

    /**
     * Wired by the binding class; the back area closes the screen and tvSelect reruns the search
     * with the current text.
     */
    @OnClick({R.id.onclick_layout_left, R.id.tvSelect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvSelect:
                initData();
                break;
        }
    }
}
