/*
 * Fetches option lists (dictionary entries, car kinds, car brands, business types) from the server
 * and turns each JSON reply into DictItemBean objects. Every method first checks
 * CommonUtils.getNetworkRequest and sends nothing when it returns false, so no callback, dialog or
 * toast follows. Results arrive asynchronously. Most methods hand the list and the caller's
 * TextView to WordBookView.getData, while the two business-type methods fill a list the caller
 * passed in and notify nobody. Car kinds and brands go into static lists shared by all calls,
 * which are cleared and refilled on each parsed reply. Parse errors are only printed, and no
 * callback follows them.
 */
package com.sybenex.shangang.consts;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.DictListBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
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
 * 获取字典项工具
 */

public class DictApi {
    /**
     * Holds the car-kind entries built by getMyCarType. This same instance, not a copy, is passed
     * to WordBookView.getData, so a listener that keeps the reference sees it cleared and refilled
     * by the next call.
     */
    private static List<DictItemBean> myCarLengthTypeList=new ArrayList<>();
    /**
     * Brand entries from getMyCarBrand, shared the same way; these entries get only a name and
     * never a code.
     */
    private static List<DictItemBean> myCarBrandList=new ArrayList<>();
    /**
     * Posts enumCode to the common dictionary endpoint. Only when the reply's msgcode is "1" does
     * it map the result object to DictListBean and pass getDataList() with mLengthTextView to the
     * callback. A transport failure shows a toast instead, and no loading dialog is involved.
     */
    public static void sendResqus(final Activity activity, final WordBookView wordBookView, String enumCode, final TextView mLengthTextView) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        RequestParams params = new RequestParams();
        // When the network check fails, no request is sent and the caller gets no response at all,
        // not even the failure toast.
        if (CommonUtils.getNetworkRequest(activity)) {
            params.put("enumCode", enumCode);
            String url = NetURL.getDict;
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    // Only replies accepted by CommonMainParser.IsForNet are parsed; any other
                    // body is dropped without a callback.
                    if (CommonMainParser.IsForNet(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String number = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                            String message = CommonUtils.getStringNodeValue(jsonObject, "msg");
                            // msgcode is compared as a string. A reply with msgcode "1" delivers
                            // data, while any other value, such as "0", falls through with nothing
                            // delivered and no message shown.
                            if ("1".equals(number)) {
                                // getJSONObject throws if result is absent or not an object, and
                                // the catch below then swallows the error.
                                JSONObject result = jsonObject.getJSONObject("result");
                                Gson gson = new Gson();
                                DictListBean dengLuUserInfo = gson.fromJson(result.toString(), DictListBean.class);
                                wordBookView.getData(dengLuUserInfo.getDataList(),mLengthTextView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every onSuccess in this class returns null; data reaches callers only
                    // through WordBookView or the list they passed in.
                    return null;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    // The other methods here do not show this toast. They only close their dialog,
                    // or do nothing on failure.
                    MyToastView.showToast("请求失败，请检查网络或服务器", activity);
                }

            });
        }
    }


    /**
     * 获取车辆类型
     */
    public static void getMyCarType(final Context context, final WordBookView wordBookView, final TextView mCarTextView) {
        if (CommonUtils.getNetworkRequest(context)) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(60 * 1000);
            // The waiting dialog is opened before the request and is dismissed both in onFailure
            // and as the first step of onSuccess, so a later parse error cannot leave it showing.
            final LoadingDialog mLoadingDialog = LoginUtils.setDialog_wait(context, "7");
            client.get(NetURL.CARTYPE, new AsyncHttpResponseHandler(context) {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    mLoadingDialog.dismiss();
                }

                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    mLoadingDialog.dismiss();
                    String response = new String(responseBody);
                    if (CommonMainParser.IsForNet(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.getJSONObject("result");
                            // Expects an object named result that holds a carKindList array. Each
                            // element's carKind becomes the name and carKindCode the code, e.g.
                            // [{"carKind":"A","carKindCode":"01"}] yields one item A/01.
                            JSONArray carKindList = result.getJSONArray("carKindList");
                            // The list is cleared only after the array is found, so a reply
                            // without carKindList keeps the previous entries. A bad element
                            // mid-loop leaves a partial list and skips the callback.
                            myCarLengthTypeList.clear();
                            for (int i = 0; i < carKindList.length(); i++) {
                                JSONObject myCarObject = carKindList.getJSONObject(i);
                                DictItemBean myCarBean = new DictItemBean();
                                myCarBean.setEnumFieldName(CommonUtils.getStringNodeValue(myCarObject, "carKind"));
                                myCarBean.setEnumFieldCode(CommonUtils.getStringNodeValue(myCarObject, "carKindCode"));
                                myCarLengthTypeList.add(myCarBean);
                            }
                            wordBookView.getData(myCarLengthTypeList,mCarTextView);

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
     * 获取车辆品牌
     */
    public static void getMyCarBrand(final Context context,final WordBookView wordBookView, final TextView mBrandTvView) {
        if (CommonUtils.getNetworkRequest(context)) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(60 * 1000);
            final LoadingDialog mLoadingDialog = LoginUtils.setDialog_wait(context, "18");
            client.get(NetURL.CARBRAND, new AsyncHttpResponseHandler(context) {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    mLoadingDialog.dismiss();
                }

                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    mLoadingDialog.dismiss();
                    String response = new String(responseBody);
                    if (CommonMainParser.IsForNet(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Here result is a top-level array of plain values, not objects. Each
                            // value is turned into text with toString and used as the name, e.g.
                            // ["X","Y"] gives two items named X and Y with no code.
                            JSONArray result = jsonObject.getJSONArray("result");
                            myCarBrandList.clear();
                            for (int i = 0; i < result.length(); i++) {
                                String result1 = (String) result.get(i).toString();
                                DictItemBean myCarBean = new DictItemBean();
                                myCarBean.setEnumFieldName(result1);
                                myCarBrandList.add(myCarBean);
                            }
                            wordBookView.getData(myCarBrandList,mBrandTvView);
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
     * 营运类型
     */
    public static void getMyCarBusinessType(final Context context, String carNo, final List<DictItemBean> myCarBusinessTypeList) {
        // Fills the caller's list in place instead of calling back. Because the request is
        // asynchronous, the list is still unchanged when this method returns and is filled only
        // when the reply arrives, so the caller must read it later.
        if (CommonUtils.getNetworkRequest(context)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("carNo", carNo);
            client.setTimeout(60 * 1000);
            final LoadingDialog mLoadingDialog = LoginUtils.setDialog_wait(context, "17");
            client.post(NetURL.BUSINESSTYPE, params, new AsyncHttpResponseHandler(context) {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    mLoadingDialog.dismiss();
                }

                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    mLoadingDialog.dismiss();
                    String response = new String(responseBody);
                    if (CommonMainParser.IsForNet(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects result to be an array of objects whose businessType becomes
                            // the name and businessCode the code. The caller's list is cleared
                            // only after that array is found.
                            JSONArray result = jsonObject.getJSONArray("result");
                            myCarBusinessTypeList.clear();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject myCarObject = result.getJSONObject(i);
                                DictItemBean myCarBean = new DictItemBean();
                                myCarBean.setEnumFieldName(CommonUtils.getStringNodeValue(myCarObject, "businessType"));
                                myCarBean.setEnumFieldCode(CommonUtils.getStringNodeValue(myCarObject, "businessCode"));
                                myCarBusinessTypeList.add(myCarBean);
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
     * Same request and parsing as getMyCarBusinessType, but without a loading dialog and without
     * its own failure handling. A failed request leaves the caller's list untouched.
     */
    public static void getMyCarBusinessType2(final Context context, String carNo, final List<DictItemBean> myCarBusinessTypeList) {
        if (CommonUtils.getNetworkRequest(context)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("carNo", carNo);
            client.setTimeout(60 * 1000);
            client.post(NetURL.BUSINESSTYPE, params, new AsyncHttpResponseHandler(context) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    if (CommonMainParser.IsForNet(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray result = jsonObject.getJSONArray("result");
                            myCarBusinessTypeList.clear();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject myCarObject = result.getJSONObject(i);
                                DictItemBean myCarBean = new DictItemBean();
                                myCarBean.setEnumFieldName(CommonUtils.getStringNodeValue(myCarObject, "businessType"));
                                myCarBean.setEnumFieldCode(CommonUtils.getStringNodeValue(myCarObject, "businessCode"));
                                myCarBusinessTypeList.add(myCarBean);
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
     * 公司性质（字典项 company_type）
     */
    public static void getCompanyTypeList(Activity activity, WordBookView wordBookView, TextView mTextView) {
        // Delegates to sendResqus with the fixed code "company_type", so the result comes back
        // through the same WordBookView callback and only on msgcode "1".
        sendResqus(activity, wordBookView, "company_type", mTextView);
    }
}
