/*
 * Shows the registration agreement page from NetURL.HTTPS3 in an in-app WebView, with a back
 * control in the action bar. The system back key first walks back through pages opened from the
 * agreement and leaves the screen only when none are left.
 */
package com.sybenex.shangang.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.consts.NetURL;

/**
 * 用户注册协议：在页面中打开注册协议网页（NetURL.HTTPS3）。
 */
public class UserRegistrationAgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_agreement);
        TextView actionbarText = (TextView) findViewById(R.id.actionbar_text);
        actionbarText.setText("用户注册协议");
        RelativeLayout onclickLayoutLeft = (RelativeLayout) findViewById(R.id.onclick_layout_left);
        onclickLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // 协议中的链接也在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetURL.HTTPS3);
    }

    @Override
    public void onBackPressed() {
        // With no earlier page in the WebView's history, this falls through to the normal back
        // behaviour and closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
