package com.sybenex.shangang.http;

/**
 * 网络请求回调接口：AsyncHttpClient 通过它取得交给 android-async-http 的回调。
 */
public interface ResponseHandlerInterface {

    com.loopj.android.http.ResponseHandlerInterface getHandler();
}
