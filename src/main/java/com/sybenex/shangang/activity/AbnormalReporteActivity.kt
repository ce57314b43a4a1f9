/*
 * Shows the exception-report screen for one bill and sends the report or its confirmation to the
 * server. initView copies the intent extras into the fields and picks one of two paths. When
 * intentFlag is "1", the screen is built from the extras alone. Otherwise getReporteDate fetches
 * the bill's state and setView lays the screen out from the reply. The Submit button checks the
 * time and reason fields, then calls one of two endpoints, chosen by the title. After a successful
 * request the screen sends a "refresh_Tragment" broadcast and closes.
 */
package com.sybenex.shangang.activity

import android.content.Intent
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
import java.text.SimpleDateFormat
import java.util.Date
import org.apache.http.Header
import org.json.JSONObject

/**
 * 异常上报界面
 */
class AbnormalReporteActivity : BaseActivity(), View.OnClickListener {

    /**
     * Every field starts as "". A missing extra therefore leaves "", and the string comparisons in
     * initView and setView then fall through to their else branches.
     */
    var billNo: String = ""// 单据号
    var title: String = ""
    var intentFlag: String = ""
    var evaluationId: String = ""
    var evaluationStatus: String = ""
    var exceptionDescription: String = ""
    var evaluationTime: String = ""
    /**
     * stateStr and roleName are set only in initView. submitReporte sends them as "dispatched" and
     * "roleName". sureSubmitReporte ignores both and always sends roleName "3".
     */
    var stateStr: String = ""
    var roleName: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abnormal_reporte)
        // initView calls findViewById, so it must run after setContentView.
        initView()
    }

    private fun initView() {
        // Each extra replaces its field only when the intent carries it.
        intent.getStringExtra("billNo")?.let {
            billNo = it
        }
        intent.getStringExtra("title")?.let {
            title = it
        }
        intent.getStringExtra("intentFlag")?.let {
            intentFlag = it
        }
        intent.getStringExtra("evaluationId")?.let {
            evaluationId = it
        }
        intent.getStringExtra("evaluationTime")?.let {
            evaluationTime = it
        }
        intent.getStringExtra("evaluationStatus")?.let {
            evaluationStatus = it
        }
        intent.getStringExtra("exceptionDescription")?.let {
            exceptionDescription = it
        }
        val actionbar_text = findViewById<TextView>(R.id.actionbar_text)
        actionbar_text.text = title
        val onclick_layout_left = findViewById<RelativeLayout>(R.id.onclick_layout_left)
        onclick_layout_left.setOnClickListener(this)
        val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
        tvSubmit.setOnClickListener(this)
        val date = Date()
        // The pattern gives a local timestamp down to the second. It fills tvTime only when the
        // screen is editable.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Example: intentFlag "1" with evaluationStatus "0" gives a read-only screen. Submit is
        // hidden, and the reason and time come from the extras. Any other evaluationStatus shows
        // Submit and stamps the current time. No request is made on this path.
        if ("1" == intentFlag) {
            stateStr = "1"
            roleName = "2"
            if ("0" == evaluationStatus) {
                tvSubmit.visibility = View.GONE
                val etReason = findViewById<EditText>(R.id.etReason)
                etReason.setText(exceptionDescription)
                val tvTime = findViewById<TextView>(R.id.tvTime)
                tvTime.text = evaluationTime
                val etReason2 = findViewById<EditText>(R.id.etReason)
                // With focus removed, the reason can no longer be edited.
                etReason2.isFocusable = false
                val tvTime2 = findViewById<TextView>(R.id.tvTime)
                tvTime2.isClickable = false
            } else {
                tvSubmit.visibility = View.VISIBLE
                val tvTime = findViewById<TextView>(R.id.tvTime)
                tvTime.text = sdf.format(date)
            }
        } else {
            // On this path the layout's starting state stays until the server replies. If the
            // network check fails, no reply ever comes.
            roleName = "3"
            stateStr = "0"
            getReporteDate()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.onclick_layout_left -> finish()

            R.id.tvSubmit -> {
                val tvTime = findViewById<TextView>(R.id.tvTime)
                val timeStr = tvTime.text.toString()
                // The trim makes a field holding only spaces count as empty. Both checks run
                // before any request is sent.
                if (TextUtils.isEmpty(timeStr.trim())) {
                    MyToastView.showToast("上报时间不能为空", this)
                } else {
                    val etReason = findViewById<EditText>(R.id.etReason)
                    val reaStr = etReason.text.toString()
                    if (TextUtils.isEmpty(reaStr.trim())) {
                        MyToastView.showToast("异常原因不能为空", this)
                    } else {
                        // The same title shown in the action bar picks the confirm endpoint or the
                        // plain report endpoint.
                        if ("确认上报" == title) {
                            sureSubmitReporte()
                        } else {
                            submitReporte()
                        }
                    }
                }
            }
        }
    }

    /**
     *
     * detail :理货上报
     */

    private fun submitReporte() {
        // The request is sent only when getNetworkRequest returns true. Otherwise the click does
        // nothing here.
        if (CommonUtils.getNetworkRequest(this)) {

            val loginManager = LoginManager(this, true, "正在获取...")
            val params = RequestParams()
            params.add("orderNumber", billNo)
            val etReason = findViewById<EditText>(R.id.etReason)
            params.add("exceptionDescription", etReason.text.toString().trim())
            // nowRoleName carries the raw intentFlag value, not the roleName field.
            params.add("nowRoleName", intentFlag)
            params.add("dispatched", stateStr)
            params.add("roleName", roleName)

            loginManager.submitReporte(params, object : AsyncHttpResponseHandler(this) {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray): List<DictItemBean> {
                    val str = String(responseBody)
                    // IsForNet decides success. On success the broadcast goes out before finish.
                    // On failure the server's message is shown as a toast and the screen stays
                    // open.
                    if (CommonMainParser.IsForNet(str)) {
                        val intent = Intent()
                        intent.action = "refresh_Tragment"
                        sendBroadcast(intent)
                        finish()
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(str), this@AbnormalReporteActivity)
                    }
                    // The handler's onSuccess must return a list. This screen has nothing to
                    // return, so it returns an empty one.
                    return emptyList()
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    // The base handler's failure handling runs first, and the network toast is
                    // shown after it.
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@AbnormalReporteActivity)
                }

            })
        }
    }


    /**
     *
     * datail 确认异常上报
     *
     */
    private fun sureSubmitReporte() {
        // This matches submitReporte except that it sends no "dispatched" value and fixes roleName
        // to "3".
        if (CommonUtils.getNetworkRequest(this)) {

            val loginManager = LoginManager(this, true, "正在获取...")
            val params = RequestParams()
            params.add("orderNumber", billNo)
            val etReason = findViewById<EditText>(R.id.etReason)
            params.add("exceptionDescription", etReason.text.toString().trim())
            params.add("nowRoleName", intentFlag)
            params.add("roleName", "3")


            loginManager.sureSubmitReporte(params, object : AsyncHttpResponseHandler(this) {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray): List<DictItemBean> {

                    val str = String(responseBody)
                    if (CommonMainParser.IsForNet(str)) {
                        val intent = Intent()
                        intent.action = "refresh_Tragment"
                        sendBroadcast(intent)
                        finish()
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(str), this@AbnormalReporteActivity)
                    }

                    return emptyList()
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@AbnormalReporteActivity)
                }
            })
        }
    }

    /**
     *
     * datail 获取某个单据状态
     */
    private fun getReporteDate() {
        if (CommonUtils.getNetworkRequest(this)) {

            val loginManager = LoginManager(this, true, "正在获取...")
            val params = RequestParams()
            params.add("orderNumber", billNo)
            params.add("nowRoleName", intentFlag)
            // The type parameter follows the title: "2" for the confirm title, "1" for any other.
            if ("确认上报" == title) {
                params.add("type", "2")
            }else{
                params.add("type", "1")
            }

            loginManager.getReporting(params, object : AsyncHttpResponseHandler(this) {

                override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray): List<DictItemBean> {

                    val str = String(responseBody)
                    if (CommonMainParser.IsForNet(str)) {
                        // JSONObject.getJSONObject throws JSONException when "extend" or "result"
                        // is missing or is not an object. Nothing in this method catches it.
                        val root = JSONObject(str)
                        val extend = root.getJSONObject("extend")
                        val saveButtonShow = CommonUtils.getStringNodeValue(extend, "saveButtonShow")
                        val result = root.getJSONObject("result")
                        val createTime = CommonUtils.getStringNodeValue(result, "createTime")
                        val exceptionDescriptionStr = CommonUtils.getStringNodeValue(result, "exceptionDescription")

                        // The three strings read from the reply decide the layout in setView.
                        setView(saveButtonShow,createTime,exceptionDescriptionStr)

                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(str), this@AbnormalReporteActivity)
                    }

                    return emptyList()
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@AbnormalReporteActivity)
                }
            })
        }
    }

    /**
     *
     * detail  设置不同的状态
     */
    fun setView(saveButtonShow: String,createTime: String,exceptionDescriptionStr: String)
    {
        // This uses the exceptionDescription extra, not the server value. It only stays visible
        // when saveButtonShow is "0", because the else branch below replaces the text.
        if ("0" == evaluationStatus) {
            val etReason = findViewById<EditText>(R.id.etReason)
            etReason.setText(exceptionDescription)
        }

        // Only "0" counts as editable. Example: saveButtonShow "0" shows Submit and stamps the
        // current time. "1", or "" when the node is absent, hides Submit. It then shows the
        // server's createTime and description with the reason locked.
        if ("0" == saveButtonShow) {
            val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
            tvSubmit.visibility = View.VISIBLE
            val date = Date()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val tvTime = findViewById<TextView>(R.id.tvTime)
            tvTime.text = sdf.format(date)
        } else {
            val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
            tvSubmit.visibility = View.GONE
            val etReason = findViewById<EditText>(R.id.etReason)
            etReason.isFocusable = false
            val etReason2 = findViewById<EditText>(R.id.etReason)
            // This replaces any text set from the extra above with the server's
            // exceptionDescription.
            etReason2.setText(exceptionDescriptionStr)
            val tvTime = findViewById<TextView>(R.id.tvTime)
            tvTime.text = createTime
        }
    }

}
