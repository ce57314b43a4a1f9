/*
 * Performs the same two photo-upload calls as TransSecondUploadFileManager, but without a click
 * flag. getFileId asks the file-service gateway for a business id, and setUnloadFile uploads
 * through LoginManager and reads back fileId and fileUrl. Each success is handed to
 * UploadFileView.getFileData together with the caller's photoFlag, untouched, so a page with
 * several photo slots knows which one the answer is for. Errors reach the user only as toasts,
 * never as a callback.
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

//定义：         上传识别图片入口
//作用：         将要上传的图片上传至服务器
public class UploadFileManager {


    /**
     * The callback receives the business id as fileId and the fixed string "1" as filePath, not a
     * real path.
     */
    public static void getFileId(final Activity activity, final UploadFileView view,final String photoFlag) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 设置超时时间
        client.setTimeout(60 * 1000);
        // No network means no request and no callback; the client built above is simply dropped.
        if (CommonUtils.getNetworkRequest(activity)) {
            client.get("http://gateway.fileservice.example/file/sys/file/getBusinessId", new AsyncHttpResponseHandler() {
                @Override
                public List<DictItemBean> onSuccess(int arg0,
                                     org.apache.http.Header[] arg1, byte[] arg2) {
                    String data = new String(arg2);
                    if (CommonMainParser.IsForNetToUser(data)) {
                        try {
                            JSONObject object = new JSONObject(data);
                            String code = CommonUtils.getStringNodeValue(object, "code");
                            String message = CommonUtils.getStringNodeValue(object, "message");
                            // A parsed response whose code is anything but "200" is ignored
                            // silently.
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                String result = CommonUtils.getStringNodeValue(object, "result");
                                view.getFileData(result,"1",photoFlag);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed to the log; the page gets no callback
                            // and no toast.
                            e.printStackTrace();
                        }
                    } else {
                        // A body that CommonMainParser does not accept is turned into a message
                        // for the user and shown as a toast.
                        MyToastView.showToast(
                                CommonMainParser.getServierInfosParserToUser(data),
                                activity);
                    }
                    return null;
                }

                @Override
                public void onFailure(int arg0, org.apache.http.Header[] arg1,
                                      byte[] arg2, Throwable arg3) {
                    // On transport failure the superclass handler runs first, then a fixed
                    // network-or-server error toast is shown.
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
     * Only activity, photoFlag and view are used after the request is sent; the other arguments
     * are forwarded to LoginManager as given.
     */
    public static void setUnloadFile(final Activity activity, String id,String data, String file, String version,final String photoFlag,String type,final UploadFileView view) {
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
                            // The upload reply nests fileId and fileUrl under a result object; if
                            // that object is absent, getJSONObject throws and the catch below
                            // drops the response.
                            JSONObject object = object1.getJSONObject("result");
                            String fileId = CommonUtils.getStringNodeValue(object, "fileId");
                            String fileUrl = CommonUtils.getStringNodeValue(object, "fileUrl");
                            // Here filePath is the URL returned by the server, unlike the
                            // placeholder that getFileId sends.
                            view.getFileData(fileId,fileUrl,photoFlag);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        MyToastView.showToast(
                                CommonMainParser.getServierInfosParserToUser(data),
                                activity);
                    }
                    // null is returned because no list is parsed from an upload reply.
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
