/*
 * Shows a screen whose button requests a payment-selection API through LoginManager and, on
 * success, opens the Alipay app on a mini-program page through a fixed deep link. onCreate
 * inflates the layout, then initView wires the button to getOrderInfo. The response handler owns
 * both outcomes: success builds and starts the view intent, and failure shows a toast.
 */
package com.sybenex.shangang

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.sybenex.shangang.base.BaseActivity
import com.sybenex.shangang.defaultView.MyToastView
import com.sybenex.shangang.entity.DictItemBean
import com.sybenex.shangang.http.AsyncHttpResponseHandler
import com.sybenex.shangang.manager.LoginManager
import com.sybenex.shangang.util.CommonUtils
import java.net.URLEncoder
import org.apache.http.Header
import org.json.JSONObject

class TestPayActivity : BaseActivity() {

    private var flag = 0
    var aaa = "0"

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.dataString

        intent.data
        setContentView(R.layout.testpay_activity)
        // Must follow setContentView, because findViewById looks up tvButton in the inflated
        // layout; before inflation it finds nothing and setOnClickListener throws.
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvButton).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    getOrderInfo()
                }
            })
    }

    private fun getOrderInfo() {
        // When the network check fails, nothing is requested and no message is shown.
        if (CommonUtils.getNetworkRequest(this)) {
            val loginManager: LoginManager = LoginManager(this, true, "正在获取...")
            // The handler is bound to this activity, and its callbacks start activities and show
            // toasts on it.
            loginManager.getSelectPaymentApi(object : AsyncHttpResponseHandler(this) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray,
                ): List<DictItemBean> {
                    val jsData = String(responseBody)
                    // A body that is not valid JSON makes this throw JSONException, so the intent
                    // below is never built.
                    val jsonObject = JSONObject(jsData);
                    val dataJson = JSONObject()
                    val encodedScheme =
                        URLEncoder.encode("yourapp://target/", "UTF-8")
                    // The query carries a fixed, already percent-encoded payinfo payload
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "alipays://platformapi/startapp?appId=" + "YOUR_ALIPAY_APP_ID" + "&page=" + "pages/orderDetail/orderDetail" + "&query=" + "payinfo%3D%257B%2522appid%2522%253A%2522YOUR_APP_ID%2522%252C%2522body%2522%253A%2522%25E8%25BD%25A6%25E8%25BE%2586%25E5%259C%25A8%25E7%25BA%25BF%25E8%2587%25AA%25E5%258A%25A8%25E5%25AE%25A1%25E6%25A0%25B8%2522%252C%2522cusid%2522%253A%2522YOUR_CUSID%2522%252C%2522notify_url%2522%253A%2522https%253A%252F%252Fgateway.example%252Finterfaces%252Ftl%252FgetTradingResult%2522%252C%2522paytype%2522%253A%2522A02%2522%252C%2522randomstr%2522%253A%25227cchkwm7%2522%252C%2522reqsn%2522%253A%2522TLJY20250212000004%2522%252C%2522sign%2522%253A%2522YOUR_SIGN%2522%252C%2522signtype%2522%253A%2522RSA%2522%252C%2522trxamt%2522%253A%25221%2522%252C%2522version%2522%253A%252212%2522%257D" + "&thirdPartSchema=" + encodedScheme,
                        )
                    )
                    // Nothing is started when no installed app handles the alipays
                    // scheme.
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("TestPayActivity", "no app handles the alipays scheme", e)
                    }
                    // The override must return a list, and an empty one hands no DictItemBean
                    // back.
                    return emptyList()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?,
                ) {
                    // The base handling runs first, and then the toast is shown with this activity
                    // as context.
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@TestPayActivity)

                }

            })


        }
    }

    @Override
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The non-null assertion throws if the system delivers a null intent.
        intent!!.dataString
        Log.e("aaa", aaa)
    }

    override fun onResume() {
        super.onResume()
        // getIntent still returns the intent that created the activity, because onNewIntent never
        // calls setIntent.
        getIntent()!!.dataString
    }

}
