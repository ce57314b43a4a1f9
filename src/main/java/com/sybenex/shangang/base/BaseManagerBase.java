/*
 * Base for request managers: the constructor stores the context and, when the network is up,
 * prepares fresh request params and takes the application's shared HTTP client.
 */
package com.sybenex.shangang.base;

import android.content.Context;

import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.util.CommonUtils;

public class BaseManagerBase {
	public Context mContext;
	public RequestParams params;
	public AsyncHttpClient client;
	public BaseManagerBase(Context con,boolean showProgressFlag,String msg) {
		this.mContext = con;
		base(showProgressFlag,msg);
	}
	public AsyncHttpClient base(boolean showProgressFlag,String msg){
		CommonUtils.isNull(msg);
		// Without a network, params and client are not assigned, and base returns client
		// unchanged, which is null for a new instance.
		if(CommonUtils.isNetworkAvailable(mContext)){
			params = new RequestParams();
			client=MyApplication.getInstance().getClient();
			// 1000*60 = 60000 ms, set on the app-wide client object, so every holder of that
			// client sees it.
			client.setTimeout(1000*60);
		}


		return client;
	}

}
