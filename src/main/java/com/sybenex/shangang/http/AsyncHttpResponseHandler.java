/*
 * Adapts the library's response callback to this app's abstract handler: a private library handler
 * forwards success, failure and finish to the matching methods here, and getHandler gives that
 * private handler to AsyncHttpClient. Subclasses must implement onSuccess; failure defaults to
 * logging the status and error, and finish does nothing.
 */
package com.sybenex.shangang.http;

import android.content.Context;
import android.util.Log;

import com.sybenex.shangang.entity.DictItemBean;

import java.util.List;

import org.apache.http.Header;

/**
 * 网络请求回调：在创建它的线程（主线程）上依次调用 onSuccess 或 onFailure，然后 onFinish。
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {

    private final com.loopj.android.http.AsyncHttpResponseHandler handler = new com.loopj.android.http.AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The list that onSuccess returns is not used by this bridge.
            AsyncHttpResponseHandler.this.onSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            AsyncHttpResponseHandler.this.onFailure(statusCode, headers, responseBody, error);
        }

        @Override
        public void onFinish() {
            AsyncHttpResponseHandler.this.onFinish();
        }
    };

    public AsyncHttpResponseHandler() {
    }

    /**
     * The context is neither stored nor used.
     */
    public AsyncHttpResponseHandler(Context context) {
    }

    public abstract List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("AsyncHttpResponseHandler", "请求失败 " + statusCode, error);
    }

    public void onFinish() {
    }

    @Override
    public com.loopj.android.http.ResponseHandlerInterface getHandler() {
        return handler;
    }
}
