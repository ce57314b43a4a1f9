/*
 * Loads and submits the outbound weight and time for one transport order. onCreate reads
 * transOrderNo and warehouseName from the intent, then getOUTBOUND fetches the saved record. When
 * extend.saveButtonShow is "0" the form stays editable with the submit button visible; otherwise
 * the stored weight and time fill the fields and the inputs are locked. A tvSubmit tap checks that
 * order number, weight and time are non-blank before submitOutbound posts them. An accepted
 * response broadcasts refresh_Tragment and closes the screen. The time is chosen through
 * PickViewTimeCustom, created once in initViewe.
 */
package com.sybenex.shangang.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybenex.shangang.R
import com.sybenex.shangang.base.BaseActivity
import com.sybenex.shangang.defaultView.MyToastView
import com.sybenex.shangang.entity.DictItemBean
import com.sybenex.shangang.http.AsyncHttpResponseHandler
import com.sybenex.shangang.http.RequestParams
import com.sybenex.shangang.manager.LoginManager
import com.sybenex.shangang.parser.CommonMainParser
import com.sybenex.shangang.util.CommonUtils
import com.sybenex.shangang.util.PickViewTimeCustom
import org.apache.http.Header
import org.json.JSONObject
import android.content.Intent

class OutboundActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initViewe before the listeners are set, so the tvTime handler finds it non-null.
     */
    private var pickViewStartTimeCustom: PickViewTimeCustom? = null
    /**
     * Stays empty if the extra is absent; submit then stops at its first check, while getOUTBOUND
     * still sends the empty value.
     */
    var transOrderNo = ""//运单主键
    /**
     * Only sent with the submit, and empty when the extra is missing.
     */
    var warehouseName = ""//仓库名称
    private val actionbar_text get() = findViewById<TextView>(R.id.actionbar_text)
    private val onclick_layout_left get() = findViewById<RelativeLayout>(R.id.onclick_layout_left)
    private val etOutQuantity get() = findViewById<EditText>(R.id.etOutQuantity)
    private val tvTime get() = findViewById<TextView>(R.id.tvTime)
    private val tvSubmit get() = findViewById<TextView>(R.id.tvSubmit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outbound)
        // initViewe must run first, since the fetch reads transOrderNo set there.
        initViewe()
        getOUTBOUND()
    }

    private fun initViewe() {
        actionbar_text.setText("出库量维护")
        // A missing extra keeps the empty default instead of throwing.
        if (intent.getStringExtra("transOrderNo") != null) {
            transOrderNo = intent.getStringExtra("transOrderNo")!!
        }
        if (intent.getStringExtra("warehouseName") != null) {
            warehouseName = intent.getStringExtra("warehouseName")!!
        }
        pickViewStartTimeCustom = PickViewTimeCustom(this, true)
        onclick_layout_left.setOnClickListener(this)
        tvTime.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.onclick_layout_left -> finish()
            // The picker gets tvTime itself; the submit check later reads whatever text tvTime
            // holds.
            R.id.tvTime -> pickViewStartTimeCustom?.setCurrentOpiont(tvTime)
            R.id.tvSubmit -> {
                // Checks run in this order and stop at the first failure, for example a blank
                // order number and blank weight show only the order-number toast.
                if (TextUtils.isEmpty(transOrderNo)) {
                    MyToastView.showToast("运输单编码不能为空", this)
                    return
                }
                val etOutQuantity = etOutQuantity.text.toString()//出库重量
                if (TextUtils.isEmpty(etOutQuantity.trim())) {
                    MyToastView.showToast("出库重量不能为空", this)
                    return
                }
                val tvTime = tvTime.text.toString()//出库时间
                if (TextUtils.isEmpty(tvTime.trim())) {
                    MyToastView.showToast("出库时间不能为空", this)
                    return
                }
                submitOutbound()
            }
        }
    }

    /**
     * 提交
     */
    private fun submitOutbound() {
        // Without network nothing is sent and this method shows no message of its own.
        if (CommonUtils.getNetworkRequest(this)) {
            val loginManager = LoginManager(this, true, "正在获取...")
            val params = RequestParams()
            params.put("transOrderCode", transOrderNo)
            params.put("warehouseName", warehouseName)
            // Both values are trimmed on send; the weight goes as typed text, with no numeric
            // check in this class.
            params.put("outboundWeight", etOutQuantity.text.toString().trim())
            params.put("outboundTime", tvTime.text.toString().trim())
            loginManager.submitOutbound(params, object : AsyncHttpResponseHandler(this) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray): List<DictItemBean> {
                    val content = String(responseBody)
                    if (CommonMainParser.IsForNet(content)) {
                        val intent = Intent()
                        intent.action = "refresh_Tragment"
                        sendBroadcast(intent)
                        // On acceptance the screen closes right after the broadcast; on rejection
                        // it stays open and shows the server message.
                        finish()
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(content), this@OutboundActivity)
                    }
                    return emptyList()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@OutboundActivity)
                }
            })
        }
    }

    /**
     * 获取
     */
    private fun getOUTBOUND() {
        // Runs from onCreate even when transOrderNo is empty, sending that empty value as
        // transOrderCode.
        if (CommonUtils.getNetworkRequest(this)) {
            val loginManager = LoginManager(this, true, "正在获取...")
            val params = RequestParams()
            params.put("transOrderCode", transOrderNo)//运输单编码
            loginManager.getOUTBOUND(params, object : AsyncHttpResponseHandler(this) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray): List<DictItemBean> {
                    val content = String(responseBody)
                    if (CommonMainParser.IsForNet(content)) {
                        val jsonObject = JSONObject(content)
                        // getJSONObject throws if extend or result is missing from an accepted
                        // body; only the single fields go through getStringNodeValue.
                        val extend = jsonObject.getJSONObject("extend")
                        val saveButtonShow = CommonUtils.getStringNodeValue(extend, "saveButtonShow")//提交按钮是否显示 0显示
                        val jsonObject1 = jsonObject.getJSONObject("result")
                        val outboundWeight = CommonUtils.getStringNodeValue(jsonObject1, "outboundWeight")//出库量
                        val outboundTime = CommonUtils.getStringNodeValue(jsonObject1, "outboundTime")//出库时间
                        // Only the exact string "0" shows the button; any other value takes the
                        // read-only branch.
                        if ("0" == saveButtonShow) {//提交按钮是否显示 0显示
                            tvSubmit.visibility = View.VISIBLE
                        } else {
                            tvSubmit.visibility = View.GONE
                            // Stored values are written only in the read-only case; in the
                            // editable case the fields keep what they held.
                            etOutQuantity.setText(outboundWeight)//出库量
                            tvTime.setText(outboundTime)//出库时间
                            // isFocusable false stops typing into the weight, and isClickable
                            // false stops tvTime taps from reaching the picker, so with the button
                            // gone the record cannot be changed here.
                            etOutQuantity.isFocusable = false
                            tvTime.isClickable = false
                        }
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(content), this@OutboundActivity)
                    }
                    return emptyList()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@OutboundActivity)
                }
            })
        }
    }
}
