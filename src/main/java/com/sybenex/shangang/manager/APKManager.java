/*
 * Starts the app-update request with an asynchronous GET and parses an update JSON string into an
 * APKEntity. The two static methods share no state. The reply reaches the caller only through the
 * handler it passes in.
 */
package com.sybenex.shangang.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybenex.shangang.entity.APKEntity;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.ResponseHandlerInterface;

import org.json.JSONObject;

public class APKManager {

    /**
     * 自动更新APK
     */
    public static void getAPkUpdate(ResponseHandlerInterface handler) {
        // A new client is made on every call, and the caller's handler receives the reply.
        AsyncHttpClient client = new AsyncHttpClient();
         client.get("https://api.freight.example/index/downloanApp", handler);
    }


    /**
     * 自动更新APK  解析
     */
    public static APKEntity getApkAPkUpdateParser(String jsonStr) {
        APKEntity APKEntity = null;
        try {
            // Parsing into a JSONObject first turns malformed text into an exception, so the
            // method returns null instead of a partly filled entity; valid input is written back
            // to text for Gson.
            JSONObject jsonObject = new JSONObject(jsonStr);
            Gson gson = new Gson();
            APKEntity = gson.fromJson(jsonObject.toString(), new TypeToken<APKEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return APKEntity;

    }
}
