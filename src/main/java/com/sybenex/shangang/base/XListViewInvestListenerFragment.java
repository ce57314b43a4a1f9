/*
 * Base list fragment whose list raises refresh and load-more callbacks. Subclasses build mView and
 * mXlistView in init, wire listeners in setListener, and fetch page pageNum in toNet. Each
 * callback waits 2000 ms on a handler, adjusts pageNum, fetches, and then stops the list's header
 * and footer animations. onDestroyView drops any pending run.
 */
package com.sybenex.shangang.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenex.shangang.defaultView.XListViewInvestListener;

public abstract class XListViewInvestListenerFragment extends Fragment implements XListViewInvestListener.IXListViewListenerInvest {

	protected XListViewInvestListener mXlistView;
	public LayoutInflater inflater;
	/**
	 * Starts at 1; load-more increments it and refresh resets it to 1.
	 */
	public int pageNum=1;
	public int numCount;
	public boolean flag=false;
	public View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreateView returns mView, so init has to assign it or the fragment shows no view.
		this.inflater=inflater;
		init();
		setListener();
		return mView;
	}




	public abstract void init();

	public abstract void setListener();

	public abstract void toNet();

	private boolean flag_freash;

	private Handler handler_dialog = new Handler();

	@Override
	public void onLoadMore() {
		flag_freash = true;
		handler_dialog.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageNum++;
				toNet();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		flag_freash = true;
		handler_dialog.postDelayed(new Runnable() {

			@Override
			public void run() {
				flag=false;
				pageNum=1;
				toNet();
				onLoad();
			}
		}, 2000);
	}
	private void onLoad() {
		mXlistView.stopRefresh();
		mXlistView.stopLoadMore();
		mXlistView.setRefreshTime("刚刚");
	}

	@Override
	public void onDestroyView() {
		// Cancels pending delayed runs, so toNet and onLoad do not fire after the view is
		// destroyed.
		handler_dialog.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
}
