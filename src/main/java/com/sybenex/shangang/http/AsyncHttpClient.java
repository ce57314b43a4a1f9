/*
 * Wraps one android-async-http client and passes each url through route before sending, so every
 * get and post, with or without parameters or a body, can be redirected by one system property.
 * Each handler is unwrapped with getHandler at call time, and the library's own handler receives
 * the reply.
 */
package com.sybenex.shangang.http;

import android.content.Context;

import org.apache.http.HttpEntity;

/**
 * 网络请求客户端，交给 android-async-http 发送。
 * 设置项：系统属性 shangang.server（如 http://127.0.0.1:8080）设置后，每个请求都发往该服务器，路径和参数不变；
 * 不设置时请求发往代码里写的地址。
 */
public class AsyncHttpClient {

    public static final String SERVER_SETTING = "shangang.server";

    private final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

    public void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    public void get(String url, ResponseHandlerInterface responseHandler) {
        client.get(route(url), responseHandler.getHandler());
    }

    public void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(route(url), params, responseHandler.getHandler());
    }

    public void post(String url, ResponseHandlerInterface responseHandler) {
        client.post(route(url), responseHandler.getHandler());
    }

    public void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(route(url), params, responseHandler.getHandler());
    }

    public void post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        client.post(context, route(url), entity, contentType, responseHandler.getHandler());
    }

    /**
     * 设置了 shangang.server 时，把地址的协议、主机和端口换成它的。
     */
    static String route(String url) {
        // The property is read on every call, so setting or clearing it at run time affects the
        // next request; an empty value counts as unset, and a url without :// comes back
        // unchanged.
        String server = System.getProperty(SERVER_SETTING);
        int scheme = url.indexOf("://");
        if (server == null || server.isEmpty() || scheme < 0) {
            return url;
        }
        int path = scheme + 3;
        while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0) {
            path++;
        }
        String rest = url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }
}
