/*
 * Opens the URL passed in the Intent's "url" extra inside a WebView and shows the "title" extra in
 * the header, with the right header control hidden. A custom chrome client shows JavaScript alert
 * and confirm as native dialogs and drives a progress bar. It also hosts pages' new windows as a
 * child WebView inside the main one. A custom view client checks every resource the page loads;
 * when a URL contains "jsptoapp", it broadcasts a "refreshProject" action with type "priceRefresh"
 * and closes this screen. ButterKnife fills the view fields and the back-click handler.
 */
package com.sybenex.shangang.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.util.CommonUtils;

public class WebUrlViewActivity extends BaseActivity {


    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.actionbar_text)
    TextView actionbarText;
    @BindView(R.id.onclick_layout_right)
    RelativeLayout onclickLayoutRight;

    private String url, title;

    private WebView newWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        // bind must run before initView, since the annotated fields stay null until it has
        // populated them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        initView();
    }

    private void initView() {
        actionbarText.setText(title);
        onclickLayoutRight.setVisibility(View.GONE);
        // The shared helper runs first, so any chrome or view client it installs is replaced by
        // the two clients set below.
        CommonUtils.initWebView(webView, this, myProgressBar);


        //Web视图
        webView.setWebChromeClient(new WebChromeClient() {

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.proceed();
            }

            // Returning true tells the WebView the alert is handled here; the page's script stays
            // paused until result.confirm() runs, and the dialog is not cancelable so OK is the
            // only way out.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(WebUrlViewActivity.this);
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(WebUrlViewActivity.this);
                b.setTitle("Confirm");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.create().show();
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean userGesture, Message resultMsg) {
                newWebView = new WebView(WebUrlViewActivity.this);  // 新建一个WebView
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);  // 设置新建WebView的参数
                webView.addView(newWebView, params);  // 将新建的WebView添加到当前WebView里面
                newWebView.setWebViewClient(new WebViewClient());

                newWebView.setWebChromeClient(new WebChromeClient() {  // 设置新WebView的WebChromeClient，主要用于关闭窗口
                    // When the page in the child window closes itself, the child is removed and
                    // the field is cleared, so a later close cannot remove it a second time.
                    public void onCloseWindow(WebView window) {
                        super.onCloseWindow(window);
                        if (newWebView != null) {
                            webView.removeView(newWebView);  // 移除新的WebView
                            newWebView = null;
                        }
                    }
                });

                newWebView.getSettings().setJavaScriptEnabled(true);

                newWebView.getSettings().setTextZoom(100);  //设置Web视图内容的缩放倍数
                newWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  //设置渲染优先级
                newWebView.getSettings().setDomStorageEnabled(true);  //设置启用或禁用DOM缓存
                newWebView.getSettings().setUseWideViewPort(true);  // 设置此属性，可任意比例缩放
                newWebView.getSettings().setLoadWithOverviewMode(true);  // 设置此属性，将页面自适应屏幕

                newWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                if (newWebView != null) {
                    webView.removeView(newWebView);  // 移除新的WebView
                    newWebView = null;
                }
            }

            /**
             * 页面加载进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100; the bar is hidden once loading reaches 100.
                if (myProgressBar != null) {
                    myProgressBar.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            //监听网页加载的所有资源
            @Override
            public void onLoadResource(final WebView view, String url) {
                Log.e("onLoadResource", url);
                // Any URL containing "jsptoapp" triggers the refresh, for example
                // ".../done?jsptoapp=1". The broadcast is sent before finish so that listeners are
                // notified as this screen closes.
                if (url.contains("jsptoapp")) {
                    Intent intent = new Intent();
                    intent.setAction("refreshProject");
                    intent.putExtra("type", "priceRefresh");
                    sendBroadcast(intent);
                    finish();
                }

            }


        });

        // The load starts only after both clients are set, so the first page already uses them.
        webView.loadUrl(url);

    }


    @OnClick(R.id.onclick_layout_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;

        }
    }

}
