/*
 * Collects a vehicle's details on one screen and submits them in a single request. Three picker
 * fields ask DictApi for a dictionary list. The reply comes back in getData, which opens a bottom
 * list and stores the chosen code in the field that clickChose names. Four photo buttons offer
 * camera or gallery. onActivityResult, through setPicToFile for the camera, records the file path
 * and slot and starts UploadFileManager with this activity as the UploadFileView, so results come
 * back through getFileData. Submit checks input with isEmpty, builds the photo array and, on code
 * "200", broadcasts a refresh and finishes.
 */
package com.sybenex.shangang.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sybenex.shangang.R
import com.sybenex.shangang.adapter.DictItemAdapter
import com.sybenex.shangang.base.BaseActivity
import com.sybenex.shangang.consts.DictApi
import com.sybenex.shangang.consts.WordBookView
import com.sybenex.shangang.defaultView.ActionSheetDialog
import com.sybenex.shangang.defaultView.LineEdit
import com.sybenex.shangang.defaultView.MyToastView
import com.sybenex.shangang.entity.DictItemBean
import com.sybenex.shangang.http.AsyncHttpResponseHandler
import com.sybenex.shangang.http.RequestParams
import com.sybenex.shangang.manager.LoginManager
import com.sybenex.shangang.manager.UploadFileManager
import com.sybenex.shangang.manager.UploadFileView
import com.sybenex.shangang.util.CommonUtils
import com.sybenex.shangang.util.FileUtil
import com.sybenex.shangang.util.GlideEngine
import com.sybenex.shangang.util.ScreenSizeUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.apache.http.Header
import org.json.JSONArray
import org.json.JSONObject

class OnlineCheckActivity : BaseActivity(), View.OnClickListener, WordBookView, UploadFileView {

    /**
     * Shared selector read later by async callbacks. Values 1-3 pick the dictionary field that
     * showBottomDialog fills, and 4-7 pick the photo slot, which is copied into uploadSlot when
     * an upload starts so that getFileData fills the slot chosen for that upload.
     */
    private var clickChose = 0
    private var uploadSlot = 0
    /**
     * Holds the dictionary bottom sheet currently shown, so its cancel button and item click can
     * dismiss it. Each showBottomDialog call replaces it with a new Dialog.
     */
    private var dialog: Dialog? = null

    /**
     * Codes picked in showBottomDialog, empty until a pick. Validation reads the pickers'
     * displayed text, not these codes, and networkStateCode is never checked, so it may be
     * submitted empty.
     */
    private var carTypeCode = ""
    private var fuelTypeCode = ""
    private var networkStateCode = ""
    /**
     * Local path of the single photo waiting to upload, set by both the gallery and camera paths.
     * Only one pending path is kept, so a later pick replaces it.
     */
    private var unloadPhath = ""
    /**
     * Slot 4 uses unloadPhotoUrl/unloadPhotoId, and slots 5, 6 and 7 use the 2, 3 and 4 variants.
     * A non-empty URL marks the slot as filled for validation, preview taps and submission.
     */
    private var unloadPhotoUrl = ""
    private var unloadPhotoUrl2 = ""
    private var unloadPhotoUrl3 = ""
    private var unloadPhotoUrl4 = ""
    private var unloadPhotoId = ""
    private var unloadPhotoId2 = ""
    private var unloadPhotoId3 = ""
    private var unloadPhotoId4 = ""
    /**
     * Stays empty when the launching Intent has no "reqsn" extra, and is sent unchanged on submit.
     */
    private var reqsn = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onlinecheck)
        // The extra is read twice; this null check is what makes the !! on the second read hold.
        if (intent.getStringExtra("reqsn")!=null){
            reqsn = intent.getStringExtra("reqsn")!!
        }
        initView()
    }

    /**
     * Routes every tappable view to the single onClick below. The plate, VIN and trailer fields
     * get no listener and are read only when submitting.
     */
    private fun initView() {
        val actionbar_text = findViewById<TextView>(R.id.actionbar_text)
        actionbar_text.text = "添加车辆"
        findViewById<RelativeLayout>(R.id.onclick_layout_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCarType).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFuelType).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNetworkState).setOnClickListener(this)
        findViewById<Button>(R.id.btLicenseButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivLicensePhoto).setOnClickListener(this)
        findViewById<Button>(R.id.btLicenseBackButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivLicenseBackPhoto).setOnClickListener(this)
        findViewById<Button>(R.id.btRoadTransButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivRoadTransPhoto).setOnClickListener(this)
        findViewById<Button>(R.id.btEnvironmentalButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEnvironmentalPhoto).setOnClickListener(this)
        findViewById<Button>(R.id.subBtn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.onclick_layout_left -> {
                finish()
            }
            // A preview tap opens the full image only after its slot holds an uploaded URL; before
            // that the tap does nothing.
            R.id.ivLicensePhoto -> {
                if (!TextUtils.isEmpty(unloadPhotoUrl)) CommonUtils.setUrlDialog(this, unloadPhotoUrl)
            }
            R.id.ivLicenseBackPhoto -> {
                if (!TextUtils.isEmpty(unloadPhotoUrl2)) CommonUtils.setUrlDialog(this, unloadPhotoUrl2)
            }
            R.id.ivRoadTransPhoto -> {
                if (!TextUtils.isEmpty(unloadPhotoUrl3)) CommonUtils.setUrlDialog(this, unloadPhotoUrl3)
            }
            R.id.ivEnvironmentalPhoto -> {
                if (!TextUtils.isEmpty(unloadPhotoUrl4)) CommonUtils.setUrlDialog(this, unloadPhotoUrl4)
            }
            R.id.tvCarType -> {
                // clickChose must be set before the request, because showBottomDialog reads it
                // when the dictionary reply arrives. The tapped TextView goes with the request and
                // comes back as the label to fill.
                clickChose = 1
                DictApi.sendResqus(this, this, "car_kind", findViewById<TextView>(R.id.tvCarType))
            }
            R.id.tvFuelType -> {
                clickChose = 2
                DictApi.sendResqus(this, this, "fuel_type", findViewById<TextView>(R.id.tvFuelType))
            }
            R.id.tvNetworkState -> {
                clickChose = 3
                DictApi.sendResqus(this, this, "network_status", findViewById<TextView>(R.id.tvNetworkState))
            }
            R.id.btLicenseButton -> {
                // Slots 4 to 7 match the four getFileData branches and the submitted photo entries
                // in the same order: 4 goes with bizeType "105", 5 with "111", 6 with "114" and 7
                // with "116".
                clickChose = 4
                showTakePhoto()
            }
            R.id.btLicenseBackButton -> {
                clickChose = 5
                showTakePhoto()
            }
            R.id.btRoadTransButton -> {
                clickChose = 6
                showTakePhoto()
            }
            R.id.btEnvironmentalButton -> {
                clickChose = 7
                showTakePhoto()
            }
            R.id.subBtn -> {
                // isEmpty returns true only when every required input is present. On the first
                // missing item it shows a toast and returns false, and submission stops here.
                if (!isEmpty()) return
                val params = RequestParams()
                params.put("carKindCode", carTypeCode)
                params.put("carNo", findViewById<LineEdit>(R.id.etCarNo).text.toString().trim())
                // The trailer key is added only for this car-kind code, which matches the extra
                // check in isEmpty. A trailer plate typed under another car kind is never sent.
                if (carTypeCode=="K000000522567") params.put("trailer", findViewById<LineEdit>(R.id.etTrailerCarNo).text.toString().trim())
                params.put("fuelType", fuelTypeCode)
                params.put("reqsn", reqsn)
                params.put("vin", findViewById<LineEdit>(R.id.etVinNo).text.toString().trim())
                params.put("networkStatus", networkStateCode)
                // Always four entries in fixed slot order, each with an empty bizeNo. The array is
                // sent as one JSON string under "photos".
                val array = JSONArray()
                val obj = JSONObject()
                obj.put("bizeNo", "")
                obj.put("bizeId", unloadPhotoId)
                obj.put("bizeType", "105")
                obj.put("bizeUrl", unloadPhotoUrl)
                array.put(obj)
                val obj2 = JSONObject()
                obj2.put("bizeNo", "")
                obj2.put("bizeId", unloadPhotoId2)
                obj2.put("bizeType", "111")
                obj2.put("bizeUrl", unloadPhotoUrl2)
                array.put(obj2)
                val obj3 = JSONObject()
                obj3.put("bizeNo", "")
                obj3.put("bizeId", unloadPhotoId3)
                obj3.put("bizeType", "114")
                obj3.put("bizeUrl", unloadPhotoUrl3)
                array.put(obj3)
                val obj4 = JSONObject()
                obj4.put("bizeNo", "")
                obj4.put("bizeId", unloadPhotoId4)
                obj4.put("bizeType", "116")
                obj4.put("bizeUrl", unloadPhotoUrl4)
                array.put(obj4)
                params.put("photos", array.toString())
                // The reply body is parsed as JSON, and only a "code" of "200" counts as success.
                LoginManager(this, true, "正在获取...").saveAutoAudit(params, object : AsyncHttpResponseHandler(this) {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray): List<DictItemBean> {
                        val result = String(responseBody)
                        try {
                            val jsonObject = JSONObject(result)
                            val stringNodeValue = CommonUtils.getStringNodeValue(jsonObject, "code")
                            if (stringNodeValue == "200") {
                                //刷新多车
                                val intent = Intent()
                                // Listeners for this action can reload their vehicle list; the
                                // activity then closes.
                                intent.action = "refresh_myMultiCarInfo"
                                sendBroadcast(intent)
                                finish()
                            } else {
                                val message: String = CommonUtils.getStringNodeValue(jsonObject, "message")
                                // A message with the "C:" prefix is shown in the modal from
                                // showDialog with every "C:" removed, so "C:abc" shows "abc". Any
                                // other message goes to a toast and the form stays open.
                                if (message.startsWith("C:")) {
                                    showDialog(message.replace("C:",""))
                                } else {
                                    MyToastView.showToast(CommonUtils.getStringNodeValue(jsonObject, "message"), this@OnlineCheckActivity)
                                }
                            }
                        } catch (e: Exception) {
                            // A reply that fails to parse is only logged, and the user sees no
                            // feedback.
                            e.printStackTrace()
                        }
                        // Returns an empty list on every path, whatever the reply.
                        return emptyList()
                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, e: Throwable?) {
                        // The base class handles the failure first, then a fixed network-error
                        // toast is shown.
                        super.onFailure(statusCode, headers, responseBody, e)
                        MyToastView.showToast("请求失败请检查网络连接", this@OnlineCheckActivity)
                    }
                })
            }
        }
    }

    /**
     * Checks run in the order below, and only the first failure is reported. For example, with
     * both car type and plate blank, only the car-type toast appears. Photo checks rely on URLs
     * that getFileData sets, so a photo still uploading counts as missing.
     */
    private fun isEmpty(): Boolean {
        val carType = findViewById<TextView>(R.id.tvCarType).text
        if (TextUtils.isEmpty(carType.trim().toString())) {
            MyToastView.showToast("车型不能为空", this)
            return false
        }
        val carNo = findViewById<LineEdit>(R.id.etCarNo).text
        if (TextUtils.isEmpty(carNo.trim().toString())) {
            MyToastView.showToast("车牌号不能为空", this)
            return false
        }
        val vinNo = findViewById<LineEdit>(R.id.etVinNo).text
        if (TextUtils.isEmpty(vinNo.trim().toString())) {
            MyToastView.showToast("车辆识别代码不能为空", this)
            return false
        }
        // The trailer plate is required only for this car-kind code. The same code shows
        // llTrailerCarNo in showBottomDialog and sends the plate on submit, so the three must
        // stay in step.
        if (carTypeCode=="K000000522567") {
            val trailerCarNo = findViewById<LineEdit>(R.id.etTrailerCarNo).text
            if (TextUtils.isEmpty(trailerCarNo.trim().toString())) {
                MyToastView.showToast("挂车车牌号不能为空", this)
                return false
            }
        }

        val fuelType = findViewById<TextView>(R.id.tvFuelType).text
        if (TextUtils.isEmpty(fuelType.trim().toString())) {
            MyToastView.showToast("燃料类型不能为空", this)
            return false
        }
        if (TextUtils.isEmpty(unloadPhotoUrl)) {
            MyToastView.showToast("行驶证正面不能为空", this)
            return false
        }
        if (TextUtils.isEmpty(unloadPhotoUrl2)) {
            MyToastView.showToast("行驶证反面不能为空", this)
            return false
        }
        if (TextUtils.isEmpty(unloadPhotoUrl3)) {
            MyToastView.showToast("道路运输证不能为空", this)
            return false
        }
        if (TextUtils.isEmpty(unloadPhotoUrl4)) {
            MyToastView.showToast("环保清单不能为空", this)
            return false
        }
        return true
    }

    //底部弹出选图
    protected fun showTakePhoto() {
        // Two sources: the camera, answered under request code 1, and the gallery, answered under
        // PictureConfig.CHOOSE_REQUEST. Both are handled in onActivityResult.
        ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("请选择照片来源", 18)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.MainColor, object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        //系统拍照
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera always writes to the same image_lange.jpg at the external
                        // storage root, so each capture overwrites the last one. On N and above
                        // the Uri comes from FileProvider, whose authority string must match the
                        // provider declared for the app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(applicationContext, "com.sybenex.shangang.fileprovider",
                                    File(Environment.getExternalStorageDirectory(), "image_lange.jpg")));
                        } else {    //否则使用Uri.fromFile(file)方法获取Uri
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Environment.getExternalStorageDirectory(), "image_lange.jpg")));
                        }
                        startActivityForResult(intent, 1)
                    }
                }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.MainColor, object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        // The gallery picker allows exactly one image, so onActivityResult
                        // receives at most one entry.
                        PictureSelector.create(this@OnlineCheckActivity)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .imageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(1)// 最大图片选择数量 int
                                .minSelectNum(1)// 最小选择数量 int
                                .imageSpanCount(4)// 每行显示个数 int
                                .compress(true)// 是否压缩 true or false
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                    }
                }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results stop here. clickChose keeps its value, but no upload starts.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // Each entry's path replaces unloadPhath and starts an upload. With maxSelectNum 1
                // this runs at most once.
                val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                selectList?.forEach {
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    unloadPhath = it.path
                    // The slot is copied when the upload starts, so taps that change clickChose
                    // while it runs do not redirect the result.
                    uploadSlot = clickChose
                    // The gallery passes "1" as the last argument, while setPicToFile passes "2"
                    // for camera shots.
                    UploadFileManager.getFileId(this, this, "1")
                }
            }
            1 -> {
                // This must be the same path that showTakePhoto gave the camera as EXTRA_OUTPUT.
                var f = File(Environment.getExternalStorageDirectory().toString() + "/image_lange.jpg")
                if (resultCode != Activity.RESULT_CANCELED) {
                    setPicToFile(Uri.fromFile(f))
                }
            }
        }
    }

    /**
     * Decodes the capture twice: first for its size only, then as a downsampled bitmap. It writes
     * that bitmap as a quality-75 JPEG under a timestamp name, queues the new file for upload and
     * deletes the source file.
     */
    private fun setPicToFile(uri: Uri?) {
        if (uri == null) {
            return
        }
        // The resolved path is used for both decodes and for the final delete.
        val uriString = FileUtil.getRealFilePath(this, uri)
        val option = BitmapFactory.Options()
        //获取到图片的基本信息:宽、高,而不需要加载到内存
        option.inJustDecodeBounds = true
        BitmapFactory.decodeFile(uriString, option)
        //获取图片的宽、高
        val imageWidth = option.outWidth
        val imageHeight = option.outHeight
        //获取屏幕宽、高
        val screenWidth = windowManager.defaultDisplay.width
        val screenHeight = windowManager.defaultDisplay.height
        // 默认压缩比例
        option.inSampleSize = 1
        // The scale uses the image's longer side. For a 4000x3000 image on a 1080-wide screen,
        // 4000/1080 gives 3 by integer division, which the decoder rounds down to a power of two,
        // so 2. A 3000x4000 image on a 2340-high screen gives 1, so no reduction.
        if (imageWidth > imageHeight) {
            //宽 > 长 && 宽 > 屏幕宽
            if (imageWidth > screenWidth) {
                option.inSampleSize = imageWidth / screenWidth //计算压缩比例
            }
        } else {
            if (imageHeight > screenHeight) option.inSampleSize = imageHeight / screenHeight
        }
        option.inJustDecodeBounds = false
        val baos = ByteArrayOutputStream()
        // The file name is the current time to the second, formatted with the pattern shown.
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        val date = Date(System.currentTimeMillis())
        val name = simpleDateFormat.format(date)//日期名字
        val photo = BitmapFactory.decodeFile(uriString, option)
        // If the file cannot be decoded, nothing is written or uploaded, and the slot stays as it
        // was.
        if (photo == null) return
        photo.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        val file = File("/sdcard/"+name+".jpg")
        val newUri = "/sdcard/"+name+".jpg"
        try {
            // If the output file cannot be created or opened, the method returns before anything
            // is queued, so no upload starts.
            file.createNewFile()
        } catch (e1: IOException) {
            e1.printStackTrace()
            return
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        }
        // This compress writes the JPEG bytes into the new file.
        photo.compress(Bitmap.CompressFormat.JPEG, 75, fos)
        try {
            fos!!.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The pending path is switched to the new file, and the slot is recorded just before the
        // upload starts.
        unloadPhath = newUri
        uploadSlot = clickChose
        UploadFileManager.getFileId(this, this, "2")
        // The source file is removed only after the upload has been started with the new path.
        FileUtil.deleteFile(uriString)
    }

    override fun getData(list: MutableList<DictItemBean>, textView: TextView) {
        // An empty dictionary list opens nothing and leaves the field unchanged.
        if (list.size > 0) showBottomDialog(list, textView)
    }

    /**
     * 数据字典类型通用底部弹出弹框
     */
    private fun showBottomDialog(list: List<DictItemBean>, textView: TextView) {
        // A new Dialog is built on every call and replaces the previous reference.
        dialog = Dialog(this, R.style.dialog_bottom_style)
        var params: WindowManager.LayoutParams? = null
        val view = View.inflate(this, R.layout.bottom_dialog, null)
        (view.findViewById<LinearLayout>(R.id.ll_type)).visibility = View.GONE
        val lv_list = view.findViewById<ListView>(R.id.lv_list)
        lv_list.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
            }
        })
        lv_list.adapter = DictItemAdapter(this, list)
        dialog?.setContentView(view)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        val window = dialog?.window
        if (window != null) {
            params = window?.attributes
        }
        // The width is 93% of the screen, truncated. For example, 1080 pixels gives 1004, and the
        // window is docked at the bottom.
        params?.width = (ScreenSizeUtil.getScreenWidth(this) * 0.93).toInt()
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_select_pic) //添加动画
        dialog?.show()
        //点击事件
        lv_list.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The label shows enumFieldName, while the code is stored separately. Which code
                // field gets written depends on clickChose at the moment the item is tapped.
                textView.text = list[position].enumFieldName
                val enumFieldCode = list[position].enumFieldCode
                when {
                    clickChose == 1 -> {//车型
                        carTypeCode = enumFieldCode
                        // The trailer row shows only for this code. Switching to another car kind
                        // hides the row but keeps its text, which is then not sent.
                        if (carTypeCode=="K000000522567") { //牵引车
                            findViewById<LinearLayout>(R.id.llTrailerCarNo).visibility = View.VISIBLE

                        }else{
                            findViewById<LinearLayout>(R.id.llTrailerCarNo).visibility = View.GONE
                        }
                    }
                    clickChose == 2 -> //燃料类型
                        fuelTypeCode = enumFieldCode
                    clickChose == 3 -> //网络状态
                        networkStateCode = enumFieldCode
                }
                dialog?.dismiss()
            }
        }
    }

    /**
     * Two-phase callback. When flag is "1", textStr is passed to setUnloadFile together with the
     * pending unloadPhath. Otherwise textStr is stored as the photo id and flag as its URL, in the
     * slot recorded in uploadSlot when the upload started (4 to 7).
     */
    override fun getFileData(textStr: String, flag: String, photoFlag: String?) {
        if ("1" == flag) {
            // The id from the first phase is paired with unloadPhath as it stands now, so that
            // path must still belong to the upload that produced this id.
            UploadFileManager.setUnloadFile(this, "wl", textStr, unloadPhath, "5", photoFlag, "2", this)
        } else {
            // An uploadSlot outside 4 to 7 stores nothing and shows no preview.
            when {
                uploadSlot == 4 -> {
                    unloadPhotoId = textStr
                    unloadPhotoUrl = flag
                    showImage(unloadPhotoUrl, findViewById<ImageView>(R.id.ivLicensePhoto))
                }
                uploadSlot == 5 -> {
                    unloadPhotoId2 = textStr
                    unloadPhotoUrl2 = flag
                    showImage(unloadPhotoUrl2, findViewById<ImageView>(R.id.ivLicenseBackPhoto))
                }
                uploadSlot == 6 -> {
                    unloadPhotoId3 = textStr
                    unloadPhotoUrl3 = flag
                    showImage(unloadPhotoUrl3, findViewById<ImageView>(R.id.ivRoadTransPhoto))
                }
                uploadSlot == 7 -> {
                    unloadPhotoId4 = textStr
                    unloadPhotoUrl4 = flag
                    showImage(unloadPhotoUrl4, findViewById<ImageView>(R.id.ivEnvironmentalPhoto))
                }
            }
        }
    }

    //图片显示
    private fun showImage(photoPhath: String, image: ImageView) {
        // The disk cache is off, so each preview reloads from its URL, while the memory cache is
        // still used. load_error serves as both the placeholder and the error image.
        Glide.with(this)
                .load(photoPhath)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.load_error)
                        .error(R.mipmap.load_error)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(image)
    }


    //提示信息弹出框
    private fun showDialog(remindtext: String) {
        // A modal that ignores back presses and outside taps. Its only button, relabelled below,
        // finishes the activity and then dismisses the dialog.
        val dlg = AlertDialog.Builder(this, R.style.styletest).create()
        dlg.show()
        dlg.setCanceledOnTouchOutside(false)
        dlg.setCancelable(false)
        val window = dlg.window!!
        // The custom content is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a layout set earlier.
        window.setContentView(R.layout.addcar_dialog)
        val tvOnlineCheck= window.findViewById<TextView>(R.id.tvOnlineCheck)
        val tvChecktext= window.findViewById<TextView>(R.id.tvChecktext)
        val llPersonCheck= window.findViewById<LinearLayout>(R.id.llPersonCheck)
        val tvCancel = window.findViewById<TextView>(R.id.tvCancel)
        // Hides two parts of the shared addcar_dialog layout, leaving only the message and the
        // single button.
        llPersonCheck.visibility=View.GONE
        tvChecktext.visibility=View.GONE
        tvOnlineCheck.text=remindtext
        tvCancel.text="确定"
        tvCancel.setOnClickListener {
            finish()
            dlg.dismiss()
        }
    }

}
