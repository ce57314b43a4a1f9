/*
 * Lets the user pick a province, then a city, then a district from three spinners, loading each
 * level from the server and sending the picked names and codes back to the calling activity. The
 * province list loads once at start. Choosing a province requests its cities, and choosing a city
 * requests its districts, so each reply fills the next spinner down. The current names and codes
 * are kept in fields that the selection listeners and the reply handlers both write, and the
 * confirm button copies them into the result intent.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, used only for the confirm button; the back area in the
 * title bar has a separate anonymous listener.
 */
public class MscActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rg_left;
    private String[] mProvinceDatas;
    private TextView tv_text;
    /**
     * 所有省
     */
    private String[] provinceDatas;
    /**
     * District names shown by the district spinner, in the same order as the areas list.
     */
    private String[] areaDatas;

    /**
     * 当前省的名称
     */
    private String proviceName;
    /**
     * 当前市的名称
     */
    private String citiesName;
    /**
     * 当前区的名称
     */
    private String areaName;
    /**
     * 当前省的编码
     */
    private String proviceCode;
    /**
     * 当前市的编码
     */
    private String cityCode;
    /**
     * 当前区的编码
     */
    private String areaCode;

    private Spinner mViewProvince;
    private Spinner mViewCity;
    private Spinner mViewDistrict;

    /**
     * City names shown by the city spinner, in the same order as the cities list.
     */
    private String[] cityDatas;
    private Button mBtnConfirm;

    /**
     * Each list holds the parsed entries for one level, and its index i matches position i in that
     * level's spinner, because the name array behind the adapter is built from the list in the
     * same order.
     */
    private ArrayList<Province> provinces;
    private ArrayList<Cities> cities;
    private ArrayList<Areas> areas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setUpViews finds the spinners and creates the lists, setUpListener
        // needs those views, and initJsonData starts the request whose reply fills both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities);
        setUpViews();
        setUpListener();
        initJsonData();
    }

    private void setUpViews() {
        mViewProvince = (Spinner) findViewById(R.id.id_province);
        mViewCity = (Spinner) findViewById(R.id.id_city);
        mViewDistrict = (Spinner) findViewById(R.id.id_district);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

        View titleLayout = findViewById(R.id.city);
        tv_text = (TextView) titleLayout.findViewById(R.id.actionbar_text);
        tv_text.setText("请选择省市县");
        rg_left = (RelativeLayout) titleLayout.findViewById(R.id.onclick_layout_left);

        // The lists are created before any request is sent, so reply handlers and listeners never
        // find them null.
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        areas = new ArrayList<>();
    }

    private void setUpListener() {
        // 添加change事件
        mViewProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position can index the provinces list directly because provinceDatas was
                // built from it in the same order.
                proviceCode = provinces.get(position).getProvCode();
                proviceName = provinces.get(position).getProvName();

                // Each province change sends a new cities request, and the cascade to districts
                // continues from that reply.
                getCities(proviceCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mViewCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position maps onto the cities list the same way as for provinces, since
                // cityDatas is built from it in order.
                cityCode = cities.get(position).getCityCode();
                citiesName = cities.get(position).getCityName();

                getAreas(cityCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mViewDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The codes are read only when district data exists. When the district list for
                // the current city is empty, the fields stay as the cities reply left them.
                if (areas.size() != 0) {
                    areaCode = areas.get(position).getAreaCode();
                    areaName = areas.get(position).getAreaName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 左上角返回监听
         */
        rg_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 选择完确定后返回选择结果
         */
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * 设置省的个数的数组
     */
    private void setUpData() {
        // Setting a new adapter usually makes the spinner report its first entry as selected. That
        // fires the province listener, so the first province's cities load without the user
        // touching anything.
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_cities, provinceDatas);
        mViewProvince.setAdapter(_Adapter);
    }

    /**
     * 设置市的个数的数组
     */
    private void cityAdapter2() {
        if (cityDatas.length == 0) {
            cityDatas = new String[1];
            cityDatas[0] = "";
        }
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_cities, cityDatas);
        mViewCity.setAdapter(_Adapter);
    }

    /**
     * 设置县的个数的数组
     */
    private void cityAdapter3() {
        if (areaDatas.length == 0) {
            areaDatas = new String[1];
            areaDatas[0] = "";
        }
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_cities, areaDatas);
        mViewDistrict.setAdapter(_Adapter);
    }


    /**
     * 获取省份列表
     */
    private void initJsonData() {
        // When the network check fails, no request is made and the province spinner stays empty.
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager loginFactory = new LoginManager(this, true, "正在获取...");
            loginFactory.getProvinceMessageInfo(new AsyncHttpResponseHandler(this) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                    // The list is cleared before the reply is checked, so a reply that fails the
                    // check still leaves no provinces.
                    provinces.clear();
                    // The bytes are decoded with the platform default charset.
                    String json = new String(responseBody);
                    if (CommonMainParser.IsForNet(json)) {  //判断返回结果是否正确
                        try {
                            JSONObject jo = new JSONObject(json);
                            //取到result
                            JSONObject jsonResult = jo.getJSONObject("result");
                            //取到list
                            JSONArray list = jsonResult.getJSONArray("provList");

                            for (int i = 0; i < list.length(); i++) {
                                JSONObject jsonObject = list.getJSONObject(i);
                                Province province = new Province();
                                province.setProvName(CommonUtils.getStringNodeValue(jsonObject, "provName"));
                                province.setProvCode(CommonUtils.getStringNodeValue(jsonObject, "provCode"));
                                provinces.add(province);
                            }

                            // Names are copied out in list order so that spinner positions and
                            // list indices stay aligned.
                            provinceDatas = new String[provinces.size()];
                            for (int i = 0; i < provinces.size(); i++) {
                                Province province = provinces.get(i);
                                provinceDatas[i] = province.getProvName();
                            }

                            setUpData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 根据省信息 获取市列表
     */
    private void getCities(final String provCode) {

        // A cities reply is ignored once another province has been selected, so a slow reply for
        // an earlier province cannot overwrite a newer one.
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager loginFactory = new LoginManager(this, true, "正在获取...");
            loginFactory.getCitiesMessageInfo(provCode ,new AsyncHttpResponseHandler(this) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                    if (!TextUtils.equals(provCode, proviceCode)) {
                        return null;
                    }

                    // The reply handling runs only after the staleness check above has passed for
                    // the current province.
                    String json = new String(responseBody);
                    if (CommonMainParser.IsForNet(json)) {
                        try {
                            JSONObject jo = new JSONObject(json);
                            //取到result
                            JSONObject jsonResult = jo.getJSONObject("result");
                            //取到list
                            JSONArray list = jsonResult.getJSONArray("cityList");

                            // The list is cleared only after result and cityList have been read,
                            // so a reply missing either key throws first and keeps the previous
                            // cities.
                            cities.clear();

                            if (list.length() != 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonObject = list.getJSONObject(i);
                                    Cities city = new Cities();
                                    city.setCityName(CommonUtils.getStringNodeValue(jsonObject, "cityName"));   //市区名称
                                    city.setCityCode(CommonUtils.getStringNodeValue(jsonObject, "cityCode"));    //市区id

                                    cities.add(city);
                                }

                                cityDatas = new String[cities.size()];
                                for (int i = 0; i < cities.size(); i++) {
                                    Cities city = cities.get(i);
                                    cityDatas[i] = city.getCityName();
                                }

                                // The city spinner is made clickable again here because an earlier
                                // empty reply may have disabled it.
                                mViewCity.setClickable(true);
                                cityAdapter2();
                            } else {
                                // For a province with no cities, the city and district names and
                                // codes all become empty strings while the province name and code
                                // stay set, so confirming returns the province alone.
                                cityCode = "";
                                citiesName = "";
                                areaCode = "";
                                areaName = "";
                                // Both lower spinners are cleared, because no city remains to load
                                // districts for.
                                mViewCity.setAdapter(null);
                                mViewCity.setClickable(false);
                                mViewDistrict.setAdapter(null);
                                mViewDistrict.setClickable(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 根据市信息 获取区列表
     */
    private void getAreas(final String cityCode) {
        // An areas reply likewise replaces the areas list and district spinner only while its
        // city is still the selected one.
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager loginFactory = new LoginManager(this, true, "正在获取...");
            loginFactory.getAreasMessageInfo(cityCode ,new AsyncHttpResponseHandler(this) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                    // The parameter shadows the field of the same name, so the outer instance is
                    // named explicitly to compare the requested city with the currently selected
                    // one.
                    if (!TextUtils.equals(cityCode, MscActivity.this.cityCode)) {
                        return null;
                    }

                    String json = new String(responseBody);
                    if (CommonMainParser.IsForNet(json)) {
                        try {
                            JSONObject jo = new JSONObject(json);
                            //取到result
                            JSONObject jsonResult = jo.getJSONObject("result");
                            //取到list
                            JSONArray list = jsonResult.getJSONArray("areaList");

                            // As with cities, the list is cleared only after areaList has been
                            // read, so a malformed reply keeps the previous districts.
                            areas.clear();

                            if (list.length() != 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonObject = list.getJSONObject(i);
                                    Areas area = new Areas();
                                    area.setAreaName(CommonUtils.getStringNodeValue(jsonObject, "areaName"));   //区名称
                                    area.setAreaCode(CommonUtils.getStringNodeValue(jsonObject, "areaCode"));   //区id

                                    areas.add(area);
                                }

                                areaDatas = new String[areas.size()];
                                for (int i = 0; i < areas.size(); i++) {
                                    Areas area = areas.get(i);
                                    areaDatas[i] = area.getAreaName();
                                }

                                // Rebuilding the adapter makes the district spinner report its
                                // first entry, which sets areaCode and areaName without a user
                                // tap.
                                cityAdapter3();
                                mViewDistrict.setClickable(true);
                            } else {
                                // Only the district values are blanked; the province and city
                                // selection is kept, so the result still carries the province and
                                // city.
                                areaCode = "";
                                areaName = "";
                                mViewDistrict.setAdapter(null);
                                mViewDistrict.setClickable(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        // This check matters because the activity listens only to the confirm button here, and any
        // other view id is ignored.
        if (view.getId() == R.id.btn_confirm) {
            showSelectedResult();
        }

    }

    /**
     * 选择的省份 城市 区县信息
     */
    private void showSelectedResult() {
        // Fields not yet set, for example when confirm is pressed before the provinces have
        // loaded, are put into the intent as null.
        Intent intent = new Intent();
        intent.putExtra("proviceName", proviceName);
        intent.putExtra("citiesName", citiesName);
        intent.putExtra("areaName", areaName);

        // The codes use the extra keys provCode, cityCode and areaCode, while the names keep the
        // field spellings, so callers must read these exact keys.
        intent.putExtra("provCode", proviceCode);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("areaCode", areaCode);

        // The result code is 1 rather than RESULT_OK, so the caller has to test for 1 to receive
        // the selection.
        setResult(1, intent);
        finish();
    }
}
