/*
 * Lists the company's dispatchable cars, filtered by plate number, and passes the chosen car to
 * DriverActivity. initView reads corpCode from the "userCode" preferences, relabels the layout for
 * plates and wires the listeners. onCreate then loads the list with an empty filter, and tapping
 * tvSelect reruns the query with the typed text. Each response rebuilds carList from scratch and
 * binds it through a new CarAdapter. Tapping a row sends that Car as the "carbean" extra and
 * closes this screen.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.CarAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.Driver;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvlist;
    private EditText etDriverName;
    private TextView textView2,tvSelect;
    /**
     * Shared by the response handler and the row-click listener, which indexes it by list
     * position. It must change only together with a new adapter, so that positions match the rows
     * shown.
     */
    private List<Car> carList = new ArrayList<Car>();
    private CarAdapter adapter;
    /**
     * Null when "corpCode" was never stored, and then passed as is to the request.
     */
    private String corpCode;
    private Driver driverBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the driver layout, whose label and hint are rewritten in initView to refer to plate
        // numbers.
        setContentView(R.layout.activity_driver);
        initView();
        getCarDate();
    }

    private void initView() {
        SharedPreferences pref = getSharedPreferences("userCode", MODE_PRIVATE);
        corpCode=pref.getString("corpCode",null);
        View v=findViewById(R.id.include_title);
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);
        TextView actobarTitle= (TextView) v.findViewById(R.id.actionbar_text);
        actobarTitle.setText("选择车辆");
        tvSelect= (TextView) findViewById(R.id.tvSelect);
        textView2 = (TextView)findViewById(R.id.textView2);
        etDriverName= (EditText) findViewById(R.id.etDriverName);
        tvSelect= (TextView) findViewById(R.id.tvSelect);
        lvlist = (ListView) findViewById(R.id.lvlist);
        textView2.setText("车牌号");
        etDriverName.setHint("请输入车牌号");

        relativeLayout.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        // The chosen Car goes to DriverActivity, and this screen finishes, so pressing back from
        // there does not return here.
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i=new Intent(CarListActivity.this,DriverActivity.class);
                    // The cast requires Car to be Serializable, otherwise it throws here.
                    i.putExtra("carbean", (Serializable) carList.get(position));
                startActivity(i);
                finish();

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvSelect:
                getCarDate();
                break;
        }
    }
    /**
     * The filter is the trimmed search text. On the first load from onCreate it is empty, because
     * nothing has been typed yet.
     */
    protected void getCarDate(){

        String carNo = etDriverName.getText().toString().trim();
        if (CommonUtils.getNetworkRequest(CarListActivity.this)) {
            LoginManager manager = new LoginManager(this, true, "正在获取...");
            manager.getCompanyDispatchCars(corpCode, carNo, new AsyncHttpResponseHandler(this) {
                @Override
                public List<DictItemBean> onSuccess(int i, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    // Clearing before parsing means a rejected or broken response shows an empty
                    // list instead of cars from an earlier search.
                    carList.clear();
                    // Only bodies accepted by CommonMainParser.IsForNet are parsed. Any other body
                    // leaves carList empty.
                    if (CommonMainParser.IsForNet(str)) {
                        try {
                            JSONObject object = new JSONObject(str);
                            // Expects result.carList in the body. A missing key throws
                            // JSONException, which is caught below, and the list stays empty.
                            JSONArray carListjsonArray = object.getJSONObject("result").getJSONArray("carList");
                            if (carListjsonArray.length() != 0) {
                                    for (int j = 0; j < carListjsonArray.length(); j++) {
                                        JSONObject jsonObject = carListjsonArray.getJSONObject(j);
                                        Car car=new Car();

                                        String carCode = CommonUtils.getStringNodeValue(jsonObject, "carCode");
                                        String carNo = CommonUtils.getStringNodeValue(jsonObject, "carNo");
                                        String carWeight = CommonUtils.getStringNodeValue(jsonObject, "carWeight");
                                        String carType = CommonUtils.getStringNodeValue(jsonObject, "carType");

                                        car.setCarCode(carCode);
                                        car.setCarType(carType);
                                        car.setCarNo(carNo);
                                        car.setCarWeight(carWeight);
                                        carList.add(car);
                                    }
                                setAdapter(carList);
                            } else {
                                setAdapter(carList);
                                // An empty array still binds the empty list and tells the user
                                // there are no cars left to dispatch.
                                MyToastView.showToast("您没有车辆可以再调度",CarListActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on every path, including rejected bodies and parse errors, so the list
                    // view always mirrors carList. For example, if element 3 of 5 fails to parse,
                    // the two cars already added are shown.
                    setAdapter(carList);
                    return null;
                }
            });
        }
    }

    /**
     * Each call builds a fresh CarAdapter over the list instance passed in. The list view gets a
     * new adapter rather than a change notice on the old one.
     */
    private void setAdapter(List<Car> carList) {
        adapter=new CarAdapter(this,carList);
        lvlist.setAdapter(adapter);
    }
}
