/*
 * Checks a sign-off code with the server for the waybill passed in by intent, then submits the
 * location held on MyApplication as sign-off points and opens the image the server returns. A
 * tvSign tap checks the code locally and calls singVerification. Only a server-accepted response
 * broadcasts refresh_Tragment and chains into saveAutoImage. saveAutoImage posts transOrderNo with
 * a one-element points array, then starts ShowImageActivity and closes this screen. isClickFlag is
 * the shared state linking the taps to both chained requests.
 */
package com.sybenex.shangang.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybenex.shangang.R
import com.sybenex.shangang.base.BaseActivity
import com.sybenex.shangang.base.MyApplication
import com.sybenex.shangang.defaultView.MyToastView
import com.sybenex.shangang.entity.DictItemBean
import com.sybenex.shangang.http.AsyncHttpResponseHandler
import com.sybenex.shangang.http.RequestParams
import com.sybenex.shangang.manager.LoginManager
import com.sybenex.shangang.parser.CommonMainParser
import com.sybenex.shangang.util.CommonUtils
import org.apache.http.Header
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ElectronicReceiptActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled from the intent in initView; sent as-is to singVerification and under the key
     * transOrderDetailNo to submitSign.
     */
    var transOrderNo = ""//运单主键
    /**
     * Only used when handing over to ShowImageActivity.
     */
    var billNo = ""//运单号
    /**
     * Each getter calls findViewById on every read, so nothing is cached and they only work after
     * setContentView in onCreate.
     */
    private val actionbar_text get() = findViewById<TextView>(R.id.actionbar_text)
    private val onclick_layout_left get() = findViewById<RelativeLayout>(R.id.onclick_layout_left)
    private val etSignCode get() = findViewById<EditText>(R.id.etSignCode)
    private val tvSign get() = findViewById<TextView>(R.id.tvSign)
    /**
     * Blocks repeat taps on tvSign. It is set when a submit starts and cleared on every path that
     * stays on this screen: empty code, no network, rejected code, failed request, or a
     * second-step response.
     */
    var isClickFlag = false// 重复点击判断

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electronicreceipt)
        initView()
    }

    private fun initView() {
        actionbar_text.setText("电子签收")
        // Both extras are asserted non-null, so opening this screen without transOrderNo or billNo
        // throws here.
        transOrderNo = intent.getStringExtra("transOrderNo")!!
        billNo = intent.getStringExtra("billNo")!!
        onclick_layout_left.setOnClickListener(this)
        tvSign.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.onclick_layout_left -> finish()
            R.id.tvSign -> {
                if (!isClickFlag) {
                    isClickFlag = true//重复点击判断
                    val etSignCode = etSignCode.text.toString()
                    // Trimming makes a code of only spaces count as empty; this local is only
                    // checked, and singVerification re-reads and trims the field itself.
                    if (TextUtils.isEmpty(etSignCode.trim())) {
                        MyToastView.showToast("签收验证码不能为空", this)
                        isClickFlag = false//重复点击判断
                        return
                    }
                    // isClickFlag stays true from here on. Only the request callbacks, or a missing
                    // network, clear it.
                    singVerification()
                } else {
                    // Shown for any tap while a submit is running, including while the second
                    // request is still pending.
                    MyToastView.showToast("请勿重复提交", this)
                }


            }
        }
    }

    private fun singVerification() {
        if (CommonUtils.getNetworkRequest(this)) {
            val loginManager = LoginManager(this, true, "正在获取...")
            loginManager.singVerification(transOrderNo,etSignCode.text.toString().trim(), object : AsyncHttpResponseHandler(this) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray): List<DictItemBean> {
                    val content = String(responseBody)
                    // Only an accepted body moves on to the second step; isClickFlag stays set, so
                    // no new tap is taken while saveAutoImage runs.
                    if (CommonMainParser.IsForNet(content)) {
                        val intent = Intent()
                        intent.action = "refresh_Tragment"
                        // The broadcast goes out before the second step, so listeners refresh even
                        // if submitSign later fails.
                        sendBroadcast(intent)
                        saveAutoImage()//保存签收图片
                    } else {
                        isClickFlag = false//重复点击判断
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(content), this@ElectronicReceiptActivity)
                    }
                    return emptyList()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@ElectronicReceiptActivity)
                    isClickFlag = false//重复点击判断
                }
            })
        } else {
            // Without network nothing is sent; the flag is reset so a later tap can retry, and
            // this method shows no message of its own.
            isClickFlag = false//重复点击判断
        }
    }

    private fun saveAutoImage() {
        if (CommonUtils.getNetworkRequest(this)) {
            val loginManager = LoginManager(this, true, "正在获取...")
            val params = RequestParams()
            params.put("transOrderDetailNo", transOrderNo)
            val jsonArray = JSONArray()
            val jsonObject = JSONObject()
            try {
                jsonObject.put("lon", MyApplication.getInstance().longitude)
                jsonObject.put("lat", MyApplication.getInstance().latitude)
                jsonObject.put("address", MyApplication.getInstance().address)
            } catch (e: JSONException) {
                e.printStackTrace()
                isClickFlag = false//重复点击判断
            }

            // The array always gets exactly this one object, even when a put above throws, so
            // points then carries only the fields written before the exception.
            jsonArray.put(jsonObject)
            params.put("points", jsonArray.toString())
            loginManager.submitSign(params, object : AsyncHttpResponseHandler(this) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray): List<DictItemBean> {
                    val srr = String(responseBody)
                    // The body is parsed as an object before the status check, so a body that is
                    // not a JSON object throws here whether accepted or not.
                    val jsonObject = JSONObject(srr)
                    // Cleared before the result check, so after a rejected second step a new tap
                    // runs the verification step again, not just this one.
                    isClickFlag = false//重复点击判断
                    if (CommonMainParser.IsForNet(srr)) {
                        // An accepted body must contain result, or getString throws; its value
                        // goes to ShowImageActivity as imageUrl, with billNo.
                        val result = jsonObject.getString("result")
                        val intent = Intent(this@ElectronicReceiptActivity,ShowImageActivity::class.java)
                        intent.putExtra("billNo", billNo)
                        intent.putExtra("imageUrl", result)
                        startActivity(intent)
                        finish()
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(srr), this@ElectronicReceiptActivity)
                    }
                    return emptyList()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    // A failed second step only clears the flag; unlike the first step, no toast
                    // is shown here.
                    isClickFlag = false//重复点击判断
                }
            })
        } else {
            isClickFlag = false//重复点击判断
        }
    }
}
