/*
 * Lets the user supply front and back photos of an identity card, either from the camera or from
 * ImgFileListActivity, shows previews with Glide, and sends both images to an OCR endpoint.
 * Tapping one of the two image areas sets onClickFlag to "0" or "1" and opens a bottom dialog. The
 * choice made there starts the camera or the picker, and onActivityResult passes the returned path
 * through setPhotoPath into idCardPath or idCardPathBack according to that flag. The identify
 * button requires both paths, compresses and Base64-encodes each file, and posts them as JSON in
 * getIdCardInfo. On a non-empty successful result the activity hands idCardPath back with result
 * code 10 and finishes.
 */
package com.sybenex.shangang.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sybenex.shangang.R
import com.sybenex.shangang.base.BaseActivity
import com.sybenex.shangang.defaultView.LoadingDialog
import com.sybenex.shangang.defaultView.MyToastView
import com.sybenex.shangang.entity.DictItemBean
import com.sybenex.shangang.http.AsyncHttpClient
import com.sybenex.shangang.http.AsyncHttpResponseHandler
import com.sybenex.shangang.logic.ImgFileListActivity
import com.sybenex.shangang.parser.CommonMainParser
import com.sybenex.shangang.util.CommonUtils
import com.sybenex.shangang.util.FileUtil
import com.sybenex.shangang.util.LoginUtils
import com.sybenex.shangang.util.ScreenSizeUtil
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList
import org.apache.http.Header
import org.apache.http.entity.ByteArrayEntity
import org.apache.http.message.BasicHeader
import org.json.JSONException
import org.json.JSONObject

/**
 * 上传证件照片
 */
class PhotoIdCardActivity : BaseActivity(), View.OnClickListener {
    /**
     * Rebuilt on every showBottomDialog call, so the dismiss branches in onClick always act on the
     * most recently shown chooser.
     */
    private var dialog: Dialog? = null
    private var tv_camera:TextView ?= null
    private var tv_cancel:TextView ?= null
    private var tv_xiangce:TextView ?= null
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Request code for the camera intent, matched in onActivityResult; the gallery picker uses the
     * literal 4 instead.
     */
    val SELECT_PIC_BY_TACK_PHOTO = 1//拍照的phtot
    /**
     * The camera output file is filesDir plus this prefix plus imageposition plus ".jpg". onClick
     * and onActivityResult each build that name separately, so the two must change together.
     */
    val IMAGE_FILE_NAME = "image_qzb"
    /**
     * Timestamp taken just before the camera launches; it makes each capture's file name distinct
     * and lets onActivityResult rebuild the same name.
     */
    private var imageposition: Long = 0//图片名字位置
    private var cameraPhotoStr: String = "" //拍照选择图片的路径

    /**
     * setPhotoPath treats "0" as the front and every other value, including the empty default, as
     * the back.
     */
    private var onClickFlag: String = ""//区分哪个控件
    private var imagesxiangce: List<String> = ArrayList<String>()
    /**
     * An empty value means no front photo yet; the identify button stops with a toast while either
     * this or idCardPathBack is empty.
     */
    private var idCardPath: String = ""
    private var idCardPathBack: String = ""
    /**
     * Read from the launching intent; the value "1" limits the chooser to the camera.
     */
    private var intentFlag: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_idcard)
        initView()
        // Restoring these keeps the pending camera file name and the chosen side across recreation
        // while another app is in front. Otherwise a result would look for a file named with
        // timestamp 0 and land in the back slot.
        if (savedInstanceState != null) {
            imageposition = savedInstanceState.getLong("imageposition", 0)
            onClickFlag = savedInstanceState.getString("onClickFlag", "")
            cameraPhotoStr = savedInstanceState.getString("cameraPhotoStr", "")
            idCardPath = savedInstanceState.getString("idCardPath", "")
            idCardPathBack = savedInstanceState.getString("idCardPathBack", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys must stay identical to those read back in onCreate.
        outState.putLong("imageposition", imageposition)
        outState.putString("onClickFlag", onClickFlag)
        outState.putString("cameraPhotoStr", cameraPhotoStr)
        outState.putString("idCardPath", idCardPath)
        outState.putString("idCardPathBack", idCardPathBack)
    }
    /**
     * 初始化View
     */
    private fun initView() {
        // The !! throws if the launching intent has no "intentFlag" extra, so every caller must
        // supply it.
        intentFlag = intent.getStringExtra("intentFlag")!!
        findViewById<TextView>(R.id.actionbar_text).text = "添加身份证"
        findViewById<RelativeLayout>(R.id.onclick_layout_left).setOnClickListener(this)
        // The upload placeholder and the preview of each side share one branch in onClick, so
        // tapping an existing preview replaces that side's photo.
        findViewById<ImageView>(R.id.upload_vehicle_main_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.upload_vehicle_vice_iv).setOnClickListener(this)
        findViewById<Button>(R.id.identify_info_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.vehicle_main_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.vehicle_vice_iv).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.identify_info_btn ->{//识别身份信息
                if (TextUtils.isEmpty(idCardPath)){//SD卡文件路径
                    MyToastView.showToast("身份证正面照片不能为空", this)
                    return
                }
                if (TextUtils.isEmpty(idCardPathBack)){
                    MyToastView.showToast("身份证反面照片不能为空", this)
                    return
                }
                // Each side is passed through CommonUtils.fileCompression under its own name and
                // then Base64-encoded. This runs synchronously in the click handler, before the
                // request starts.
                val faceData: String = CommonUtils.fileToBase64(CommonUtils.fileCompression(this,"register_idCardPhoto", File(idCardPath)))
                val backData: String = CommonUtils.fileToBase64(CommonUtils.fileCompression(this,"register_idCardPhotoVice", File(idCardPathBack)))
                getIdCardInfo(this,faceData,backData)
            }
            R.id.onclick_layout_left -> {//返回
                finish()
            }
            R.id.upload_vehicle_main_iv, R.id.vehicle_main_iv-> {//上传身份证正面
                onClickFlag = "0"
                showBottomDialog()
            }
            R.id.upload_vehicle_vice_iv, R.id.vehicle_vice_iv ->{//上传身份证反面
                onClickFlag = "1"
                showBottomDialog()
            }
            R.id.tv_xiangce ->{//相册
                // The picker's result returns with request code 4. The dialog is dismissed after
                // the launch so the chooser doesn't remain over the returning activity.
                val intent = Intent(this, ImgFileListActivity::class.java)
                startActivityForResult(intent, 4)
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
            R.id.tv_camera ->{//相机拍照
                // Both camera and storage-read permission are required. If either is missing, both
                // are requested with code 3 and this branch returns without launching the camera.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The rationale check is true only after an earlier denial, so this toast
                    // appears only on repeated requests.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        MyToastView.showToast("您已经拒绝过一次", this)
                    }
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), 3)
                    return
                }
                // Set before the URI is built so this file name matches the one onActivityResult
                // rebuilds from the same field.
                imageposition = System.currentTimeMillis()
                val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                //获取uri并设置内存拷贝模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    openCameraIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(applicationContext, "com.sybenex.shangang.fileprovider",
                                File(filesDir, IMAGE_FILE_NAME + imageposition + ".jpg")))
                } else {
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(File(filesDir, IMAGE_FILE_NAME + imageposition + ".jpg")))
                }
                startActivityForResult(openCameraIntent, SELECT_PIC_BY_TACK_PHOTO)
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
            R.id.tv_cancel ->{//取消
                if(dialog != null){
                    dialog!!.dismiss()
                }
            }
        }
    }

    /**
     * 底部dialog
     */
    private fun showBottomDialog() {
        //1、使用Dialog、设置style
        dialog = Dialog(this, R.style.dialog_bottom_style)
        //2、设置布局
        val view: View = View.inflate(this, R.layout.bottom_dialog, null)
        // The views come from a freshly inflated layout each time, so the listeners are attached
        // again on every call.
        tv_xiangce = view.findViewById<View>(R.id.tv_xiangce) as TextView
        tv_camera = view.findViewById<View>(R.id.tv_camera) as TextView
        val view_line: View = view.findViewById<View>(R.id.line) as View
        tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        tv_xiangce!!.text = "从相册中选取"
        tv_camera!!.text = "相机"
        tv_xiangce!!.setOnClickListener(this)
        tv_camera!!.setOnClickListener(this)
        tv_cancel!!.setOnClickListener(this)
        // With intentFlag "1" the gallery row and its divider are hidden, leaving only the camera
        // and cancel options.
        if (intentFlag == "1") {
            if (tv_xiangce != null) {
                tv_xiangce!!.visibility = View.GONE
            }
            view_line.visibility = View.GONE
        } else {
            if (tv_xiangce != null) {
                tv_xiangce!!.visibility = View.VISIBLE
            }
            view_line.visibility = View.VISIBLE
        }
        //设置是否点击返回键否关闭对话框
        dialog!!.setContentView(view)
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        val dialogWindow: Window? = dialog!!.window
        val layoutParams: WindowManager.LayoutParams = dialogWindow!!.attributes
        // The dialog takes 98% of the screen width; on a 1080 px screen 1080 × 0.98 = 1058.4,
        // truncated to 1058 px.
        layoutParams.width = (ScreenSizeUtil.getScreenWidth(this) * 0.98).toInt()
        dialogWindow.attributes = layoutParams
        dialogWindow.setGravity(Gravity.BOTTOM)
        //3、设置window动画（可选操作）
        dialogWindow.setWindowAnimations(R.style.dialog_select_pic)
        //4、一切完毕，样式也设置完了就可以show()起来了
        dialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {//拍照获取照片
            // Rebuilt from filesDir, the prefix and the saved imageposition, giving the same file
            // the camera was told to write.
            val f = File(filesDir.toString() + "/" + IMAGE_FILE_NAME + imageposition + ".jpg")
            // The camera was closed without a photo, so the expected file may not exist and the
            // current path is kept.
            if (resultCode == RESULT_CANCELED) {//存在气质员点击拍照但未拍照返回箭头取消
                return
            }
            // The file URI is turned back into a path by FileUtil.getRealFilePath. The result is
            // stored in cameraPhotoStr, which is saved with the instance state.
            val uri = Uri.fromFile(f)
            cameraPhotoStr = FileUtil.getRealFilePath(this, uri)
            //在这里处理逻辑，cameraPhotoStr为拍照后返回的图片路径
            setPhotoPath(cameraPhotoStr)
        } else if (requestCode == 4) {//相册中获取照片
            // The picker reports success with result code 1 and a list under "imagepath". Only the
            // first entry is used, and the !! throws if code 1 arrives without that extra.
            if (data != null && resultCode == 1) {
                imagesxiangce = data.getStringArrayListExtra("imagepath")!!
                if (imagesxiangce.size > 0) {
                    //在这里处理逻辑，imagesxiangce[i]为对应的图片路径
                    setPhotoPath(imagesxiangce[0])
                }
            }
        }
    }
    /**
     * 设置图片路径
     */
    private fun setPhotoPath(pathStr: String) {
        // skipMemoryCache and DiskCacheStrategy.NONE make Glide read the file again on every load,
        // so the preview matches the file's current content rather than a cached copy of the same
        // path. load_error serves as both placeholder and error image.
        if (onClickFlag == "0") { //正面
            findViewById<ImageView>(R.id.vehicle_main_iv).visibility = View.VISIBLE
            idCardPath = pathStr
            Glide.with(this).load(idCardPath)
                .apply(RequestOptions().placeholder(R.mipmap.load_error).error(R.mipmap.load_error).skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.NONE))
                .into(findViewById<ImageView>(R.id.vehicle_main_iv))
        } else { //反面
            findViewById<ImageView>(R.id.vehicle_vice_iv).visibility = View.VISIBLE
            idCardPathBack = pathStr
            Glide.with(this).load(idCardPathBack).apply(RequestOptions().placeholder(R.mipmap.load_error).error(R.mipmap.load_error).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)).into(findViewById<ImageView>(R.id.vehicle_vice_iv))
        }
    }

    /**
     * 获取身份证的信息
     */
    private fun getIdCardInfo(context: Context, faceData: String, backData: String) {
        val client = AsyncHttpClient()
        //显示进度条
        mLoadingDialog = LoginUtils.setDialog_wait(this, "19")
        client.setTimeout(60 * 1000)
        val params = JSONObject()
        params.put("faceData", faceData)//身份证正面照片流
        params.put("backData", backData)//身份证反面照片流
        var entity: ByteArrayEntity? = null
        try {
            // The body is a JSON object with faceData and backData, encoded as UTF-8 and labelled
            // application/json.
            entity = ByteArrayEntity(params.toString().toByteArray(Charset.forName("UTF-8")))
            entity!!.setContentType(BasicHeader("Content-Type", "application/json"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        client.post(context, "https://gateway.example/logistics/api/ocr/getIdCard", entity, "application/json",
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>,
                    responseBody: ByteArray): List<DictItemBean>? {
                    // The dialog is closed first so that every outcome below leaves the screen
                    // usable. Kotlin's String(ByteArray) decodes the body as UTF-8.
                    CommonUtils.dissDialog(mLoadingDialog)
                    val result = String(responseBody)
                    // Only responses accepted by IsForNet are parsed as JSON; any other response
                    // shows the message extracted by getServierInfosParser.
                    if (CommonMainParser.IsForNet(result)) {
                        try {
                            val jobUserVehicle = JSONObject(result)
                            val msg = CommonUtils.getStringNodeValue(jobUserVehicle, "msg")//返回信息
                            // Success needs msgcode "1" and a non-empty "result" object; any other
                            // msgcode shows the server's msg. A missing "result" raises
                            // JSONException and shows the failure toast.
                            if ("1" == CommonUtils.getStringNodeValue(jobUserVehicle, "msgcode")) {//成功
                                val jobGoodsTypesList = jobUserVehicle.getJSONObject("result")
                                if (jobGoodsTypesList.length() > 0) {//有值
                                    MyToastView.showToast("OCR识别成功！", context)
                                    var intent = Intent()
                                    // Only the front image path goes back to the caller; the
                                    // fields inside "result" are not passed on.
                                    intent.putExtra("imagepath", idCardPath);
                                    setResult(10, intent);
                                    finish();
                                } else {
                                    MyToastView.showToast("OCR识别失败！", context)
                                }
                            } else {
                                MyToastView.showToast(msg, context)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            MyToastView.showToast("OCR识别失败！", context)
                        }
                    } else {
                        val imgcacheSuccess = CommonMainParser.getServierInfosParser(result)
                        MyToastView.showToast(imgcacheSuccess, context)
                    }
                    return null
                }
                // No message is shown on failure; the loading dialog is closed in onFinish.
                override fun onFailure(statusCode: Int, headers: Array<Header>, responseBody: ByteArray, error: Throwable) {
                    super.onFailure(statusCode, headers, responseBody, error)
                }
                // Runs after success or failure, so the loading dialog is also closed when
                // onSuccess never ran.
                override fun onFinish() {
                    super.onFinish()
                    if (mLoadingDialog != null) {
                        mLoadingDialog?.dismiss()
                    }
                }
            })
    }
}
