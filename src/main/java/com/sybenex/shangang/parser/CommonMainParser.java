package com.sybenex.shangang.parser;

import com.sybenex.shangang.entity.MyCarLengthEntity;
import com.sybenex.shangang.entity.MyCarTypeEntity;
import com.sybenex.shangang.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据的解析。
 * The app server answers {"msgcode","msg","result"} and the gateways answer
 * {"code","message","result"}.
 */
public class CommonMainParser {

    /**
     * 应用服务器成功的 msgcode
     */
    private static final String MSGCODE_SUCCESS = "1";
    /**
     * 网关成功的 code
     */
    private static final String CODE_SUCCESS = "200";
    private static final String MSG_BAD_REPLY = "服务器返回数据异常";
    private static final String MSG_FAILED = "请求失败";

    /**
     * True only for an app-server reply that is a JSON object with msgcode "1" (string or
     * number). Many callers treat true as success and read "result" or report success straight
     * away, so a refused reply (any other msgcode) or a body that is not a JSON object gives
     * false; its text then comes from getServierInfosParser.
     */
    public static boolean IsForNet(String body) {
        JSONObject json = toJson(body);
        return json != null && MSGCODE_SUCCESS.equals(json.optString("msgcode"));
    }

    /**
     * 返回要提示给用户的信息：服务器的 msg；没有 msg 时给出通用提示。
     */
    public static String getServierInfosParser(String body) {
        JSONObject json = toJson(body);
        if (json == null) {
            return MSG_BAD_REPLY;
        }
        String msg = CommonUtils.getStringNodeValue(json, "msg");
        return CommonUtils.isNull(msg) ? MSG_FAILED : msg;
    }

    /**
     * Same rule for the gateway envelope: a JSON object with code "200".
     */
    public static boolean IsForNetToUser(String body) {
        JSONObject json = toJson(body);
        return json != null && CODE_SUCCESS.equals(json.optString("code"));
    }

    /**
     * 网关返回的 message；没有时给出通用提示。
     */
    public static String getServierInfosParserToUser(String body) {
        JSONObject json = toJson(body);
        if (json == null) {
            return MSG_BAD_REPLY;
        }
        String message = CommonUtils.getStringNodeValue(json, "message");
        return CommonUtils.isNull(message) ? MSG_FAILED : message;
    }

    /**
     * 车长列表：result.carLengthList 的每项 {carLength, carLengthCode}。
     */
    public static ArrayList<MyCarLengthEntity> getCarLength(JSONArray carLengthList) throws JSONException {
        ArrayList<MyCarLengthEntity> list = new ArrayList<MyCarLengthEntity>();
        if (carLengthList == null) {
            return list;
        }
        for (int i = 0; i < carLengthList.length(); i++) {
            JSONObject item = carLengthList.getJSONObject(i);
            MyCarLengthEntity entity = new MyCarLengthEntity();
            entity.setCarLength(CommonUtils.getStringNodeValue(item, "carLength"));
            entity.setCarLengthCode(CommonUtils.getStringNodeValue(item, "carLengthCode"));
            list.add(entity);
        }
        return list;
    }

    /**
     * 车型列表：result.carKindList 的每项 {carKind, carKindCode}。
     */
    public static ArrayList<MyCarTypeEntity> getCarType(JSONArray carKindList) throws JSONException {
        ArrayList<MyCarTypeEntity> list = new ArrayList<MyCarTypeEntity>();
        if (carKindList == null) {
            return list;
        }
        for (int i = 0; i < carKindList.length(); i++) {
            JSONObject item = carKindList.getJSONObject(i);
            MyCarTypeEntity entity = new MyCarTypeEntity();
            entity.setCarKind(CommonUtils.getStringNodeValue(item, "carKind"));
            entity.setCarKindCode(CommonUtils.getStringNodeValue(item, "carKindCode"));
            list.add(entity);
        }
        return list;
    }

    private static JSONObject toJson(String body) {
        if (body == null) {
            return null;
        }
        String text = body.trim();
        // A byte-order mark before the object is dropped.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1).trim();
        }
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
