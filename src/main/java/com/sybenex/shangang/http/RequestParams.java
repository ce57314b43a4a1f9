package com.sybenex.shangang.http;

/**
 * 请求参数：add/put(String,String)、put(String,File)、put(String,Object) 均由 android-async-http 实现。
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
