/*
 * Connects WebUrlViewActivity's annotated view fields and back-click method to the views of its
 * layout. The constructor looks up each required view by ID in the source view and assigns it to
 * the target's field. It also attaches a debounced click listener that forwards to onViewClicked.
 * unbind reverses all of this once, clearing the fields and the listener.
 */
package com.sybenex.shangang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;

public class WebUrlViewActivity_ViewBinding implements Unbinder {
    private WebUrlViewActivity target;

    private View viewOnclickLayoutLeft;

    @UiThread
    public WebUrlViewActivity_ViewBinding(WebUrlViewActivity target) {
        // The window's decor view serves as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebUrlViewActivity_ViewBinding(final WebUrlViewActivity target, View source) {
        this.target = target;

        View view;
        //webView
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        //myProgressBar
        target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
        //textView
        target.actionbarText = Utils.findRequiredViewAsType(source, R.id.actionbar_text, "field 'actionbarText'", TextView.class);
        //relativeLayout
        target.onclickLayoutRight = Utils.findRequiredViewAsType(source, R.id.onclick_layout_right, "field 'onclickLayoutRight'", RelativeLayout.class);
        //左边返回
        view = Utils.findRequiredView(source, R.id.onclick_layout_left, "method 'onViewClicked'");
        // The back view is kept so that unbind can detach its listener later.
        viewOnclickLayoutLeft = view;
        // The debouncing listener ignores taps that arrive in quick succession, so the screen is
        // not finished twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebUrlViewActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.myProgressBar = null;
        target.actionbarText = null;
        target.onclickLayoutRight = null;

        viewOnclickLayoutLeft.setOnClickListener(null);
        viewOnclickLayoutLeft = null;
    }

}
