/*
 * Runs the two network calls behind photo upload on the second page of driver information.
 * getFileId fetches a business id from a file-service gateway, and setUnloadFile sends the photo
 * through LoginManager and gets back its file id and URL. Both report only through
 * TransSecondUploadFileView.getFileData, passing photoFlag and clickFlag back unchanged so the
 * page can match each answer to the photo and click that asked for it. Failures show a toast
 * instead of calling back, so the view never hears about them.
 */
package com.sybenex.shangang.manager;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//定义：         司机上传信息第二页上传识别图片入口
//作用：         将要上传的图片上传至服务器
public class TransSecondUploadFileManager {


    /**
     * On success the business id is passed as the fileId argument, with the literal "1" in place
     * of a path.
     */
    public static void getFileId(final Activity activity, final TransSecondUploadFileView view,final String photoFlag, final String clickFlag) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 设置超时时间
        client.setTimeout(60 * 1000);
        // When CommonUtils.getNetworkRequest returns false, no request is sent and the view is
        // never called back.
        if (CommonUtils.getNetworkRequest(activity)) {
            client.get("http://gateway.fileservice.example/file/sys/file/getBusinessId", new AsyncHttpResponseHandler() {
                @Override
                public List<DictItemBean> onSuccess(int arg0,
                                     org.apache.http.Header[] arg1, byte[] arg2) {
                    // The body is decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String data = new String(arg2);
                    if (CommonMainParser.IsForNetToUser(data)) {
                        try {
                            JSONObject object = new JSONObject(data);
                            String code = CommonUtils.getStringNodeValue(object, "code");
                            String message = CommonUtils.getStringNodeValue(object, "message");
                            // Only a code of "200" reaches the view; any other code ends here with
                            // neither a callback nor a toast.
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                String result = CommonUtils.getStringNodeValue(object, "result");
                                view.getFileData(result,"1",photoFlag,clickFlag);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, so the caller gets no
                            // result.
                            e.printStackTrace();
                        }
                    } else {
                        // When CommonMainParser rejects the body, its message for the user is
                        // shown as a toast.
                        MyToastView.showToast(
                                CommonMainParser.getServierInfosParserToUser(data),
                                activity);
                    }
                    // Returns null; no dictionary list is built from this response.
                    return null;
                }

                @Override
                public void onFailure(int arg0, org.apache.http.Header[] arg1,
                                      byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    MyToastView
                            .showToast("请求失败，请检查网络或服务器",
                                    activity);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

    }

    /**
     * id, data, file, version and type go straight to LoginManager.setUnloadFile unchanged; this
     * method adds only the response handling.
     */
    public static void setUnloadFile(final Activity activity, String id,String data, String file, String version,final String photoFlag,String type,final TransSecondUploadFileView view,final String clickFlag) {
        if (CommonUtils.getNetworkRequest(activity)) {
            LoginManager loginManager = new LoginManager(activity, true, "正在获取...");
            loginManager.setUnloadFile(id,data,file,version ,type,new AsyncHttpResponseHandler(activity
            ) {
                @Override
                public List<DictItemBean> onSuccess(int arg0, org.apache.http.Header[] arg1, byte[] arg2) {
                    String data = new String(arg2);
                    if (CommonMainParser.IsForNetToUser(data)) {
                        Log.e("AAAAAAAAA", "经过不懈努力 我上传成功了");
                        try {
                            JSONObject object1 = new JSONObject(data);
                            // getJSONObject throws if result is missing or not an object, which
                            // lands in the catch below and skips the callback.
                            JSONObject object = object1.getJSONObject("result");
                            String fileId = CommonUtils.getStringNodeValue(object, "fileId");
                            String fileUrl = CommonUtils.getStringNodeValue(object, "fileUrl");
                            // Unlike getFileId, this call puts the real file URL in the path
                            // argument.
                            view.getFileData(fileId,fileUrl,photoFlag,clickFlag);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        MyToastView.showToast(
                                CommonMainParser.getServierInfosParserToUser(data),
                                activity);
                    }
                    return null;
                }

                @Override
                public void onFailure(int arg0, org.apache.http.Header[] arg1,
                                      byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    MyToastView
                            .showToast("请求失败，请检查网络或服务器",
                                    activity);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
