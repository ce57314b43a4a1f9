/*
 * Shows an evaluation form for one bill: it loads the evaluation factors and any earlier answer
 * from the server, lets the user attach a single photo and submits the scores. onCreate reads the
 * user and bill from preferences and the intent, then getEvaluate fills allList and scorePhotoList
 * and builds both adapters. A photo arrives from the camera (request 1, through setPicToFile) or
 * from the gallery (request 188). It is appended to scorePhotoList and handed to
 * UploadFileManager, whose callbacks return through getFileData and leave the uploaded id and URL
 * in unloadPhotoId and unloadPhotoUrl. The submit button runs isnull and then submitScore, which
 * sends those fields with the adapter's scores, and on success broadcasts refresh_History and
 * closes.
 */
package com.sybenex.shangang.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sybenex.shangang.R
import com.sybenex.shangang.adapter.MorePhotoAdapter
import com.sybenex.shangang.adapter.ScoreAdapter
import com.sybenex.shangang.base.BaseActivity
import com.sybenex.shangang.defaultView.ActionSheetDialog
import com.sybenex.shangang.defaultView.MyToastView
import com.sybenex.shangang.entity.DictItemBean
import com.sybenex.shangang.entity.PhotoBean
import com.sybenex.shangang.entity.ScoreBean
import com.sybenex.shangang.http.AsyncHttpResponseHandler
import com.sybenex.shangang.http.RequestParams
import com.sybenex.shangang.manager.LoginManager
import com.sybenex.shangang.manager.UploadFileManager
import com.sybenex.shangang.manager.UploadFileView
import com.sybenex.shangang.parser.CommonMainParser
import com.sybenex.shangang.util.CommonUtils
import com.sybenex.shangang.util.FileUtil
import com.sybenex.shangang.util.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.apache.http.Header
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements UploadFileView so UploadFileManager can report upload results back through
 * getFileData.
 */
class ScoreActivity : BaseActivity(), UploadFileView {
    /**
     * Created on the first setAdapter call, from either getEvaluate or getFileData, and null until
     * then; later updates call notifyDataSetChanged instead of rebuilding it.
     */
    private var photoadapter: MorePhotoAdapter? = null
    var scoreAdapter: ScoreAdapter? = null
    var scoreBean: ScoreBean? = null
    /**
     * Backing list for the photo grid, shared by the adapter and every photo path; entries of type
     * 1 hold a server URL and entries of type 2 hold a local file path.
     */
    private var scorePhotoList: MutableList<PhotoBean> = ArrayList()
    /**
     * Read from the intent extra of the same name; used as the first argument of the evaluation
     * request and sent as userCategory on submit.
     */
    var intentFlag = ""
    /**
     * Factor and value pairs parsed from evaluationList; it is only appended to, and onCreate
     * loads it once.
     */
    var allList: MutableList<ScoreBean> = ArrayList()
    var userName = ""
    var billNo = ""
    var userCode = ""
    /**
     * Set in getFileData from the flag argument when that flag is not 1; if no such callback
     * arrives, both stay empty strings and submitScore sends them as they are.
     */
    var unloadPhotoUrl = ""
    var unloadPhotoId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activiry_score)
        initView()
        // getEvaluate runs after initView because it needs the intentFlag, billNo and userCode
        // values set there.
        getEvaluate()
    }

    private fun initView() {
        // Both user values are kept in the preferences file named userCode; a missing key becomes
        // an empty string rather than null.
        val sp = getSharedPreferences("userCode", MODE_PRIVATE)
        val userCodeStr = sp.getString("userCode", null)
        userCode = userCodeStr ?: ""
        val userNameStr = sp.getString("userName", null)
        userName = userNameStr ?: ""
        // Both extras are optional; without them intentFlag and billNo keep their empty defaults.
        if (intent.getStringExtra("intentFlag") != null) {
            intentFlag = intent.getStringExtra("intentFlag")!!
        }
        if (intent.getStringExtra("billNo") != null) {
            billNo = intent.getStringExtra("billNo")!!
        }
        val layoutLeft = findViewById<RelativeLayout>(R.id.onclick_layout_left)
        layoutLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val viewLeft = findViewById<TextView>(R.id.actionbar_text)
        viewLeft.setText("评价")
        // Five photos per row; the adapter is attached later by setAdapter, once loaded data or an
        // upload result exists.
        val manager = GridLayoutManager(this, 5)
        val photoList = findViewById<RecyclerView>(R.id.rlvPhotos)
        photoList.setLayoutManager(manager)
        val recycleScore = findViewById<RecyclerView>(R.id.rlvScore)
        CommonUtils.initRecyclerView(this, recycleScore)
        val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isnull returns true only when every loaded factor has a value, so submitScore
                // never runs while any score is blank.
                if (isnull()) {
                    submitScore()
                }
            }
        })
    }

    private fun setAdapter() {
        // The list is passed as the same object, so later additions to scorePhotoList appear after
        // notifyDataSetChanged.
        photoadapter = MorePhotoAdapter(this, scorePhotoList, "2", "1")
        val photoList = findViewById<RecyclerView>(R.id.rlvPhotos)
        photoList.setAdapter(photoadapter)
        if (photoadapter != null) {
            // The add tile in the grid calls back here and opens the source picker for the same
            // list.
            photoadapter!!.AddPhoto(object : MorePhotoAdapter.ToAddPhoto {
                override fun AddPhoto(flag: String?) {
                    showTakePhoto(scorePhotoList)
                }
            })
        }
    }

    /**
     * 弹出提示框，选择上传图片的方式
     */
    protected fun showTakePhoto(photoList: List<PhotoBean>) {
        // Builds a sheet that cannot be dismissed by touching outside it and offers two choices:
        // take a photo (request code 1) or pick from the album (request code 188).
        // onActivityResult dispatches on those codes.
        val alertTakePhoto = ActionSheetDialog(this)
        alertTakePhoto.builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("请选择照片来源", 18)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.MainColor, object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        val camera_intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // From Android N on, passing a file URI to another app throws
                        // FileUriExposedException, so the camera gets a content URI from
                        // FileProvider instead; both branches point the camera at image_temp.jpg
                        // in the external storage root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(applicationContext, "com.sybenex.shangang.fileprovider",
                                            File(Environment.getExternalStorageDirectory(), "image_temp.jpg")))
                        } else {
                            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(File(Environment.getExternalStorageDirectory(), "image_temp.jpg")))
                        }
                        startActivityForResult(camera_intent, 1)
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.MainColor, object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        // Only one image can be picked, and pictures are compressed unless they
                        // are under 100 KB.
                        PictureSelector.create(this@ScoreActivity)
                                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .imageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(1) // 最大图片选择数量
                                .minSelectNum(1) // 最小选择数量
                                .imageSpanCount(4) // 每行显示个数
                                .compress(true)
                                .minimumCompressSize(100) // 小于100kb的图片不压缩
                                .selectionMode(2) // 多选
                                .forResult(188)
                    }
                }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, which leaves scorePhotoList unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 //拍照
                -> {
                    // 点击相机图标
                    val files = File(Environment.getExternalStorageDirectory().toString() + "/image_temp.jpg")
                    if (resultCode != RESULT_CANCELED) {
                        setPicToFile(Uri.fromFile(files))
                    }
                }
                188 //从相册选择
                -> {
                    // A photo is added only while scorePhotoList is empty, so at most one is kept;
                    // for example, with one photo already shown, a new pick hits break at once and
                    // nothing is uploaded.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null) {
                        for (media in selectList) {
                            val photo = PhotoBean()
                            photo.setFilePath(media.path)
                            photo.setPhotoName(media.position.toString())
                            photo.setType("2")
                            photo.setTime(CommonUtils.getNowTime())
                            if (scorePhotoList.size < 1) {
                                scorePhotoList.add(photo)
                                // Each photo that is stored starts the first upload step, and the
                                // answer comes back through getFileData.
                                UploadFileManager.getFileId(this, this, "1")
                            } else {
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将缓存中的图片保存到本地中来
     */
    private fun setPicToFile(uri: Uri?) {
        if (uri == null) {
            return
        }
        val imagePath = FileUtil.getRealFilePath(this, uri)
        val opts = BitmapFactory.Options()
        // The first pass reads only the dimensions, without allocating pixels, so the sample size
        // can be chosen before the real decode.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, opts)
        val sourceWidth = opts.outWidth // 获取图片的原始宽度
        val sourceHeight = opts.outHeight  // 获取图片原始高度
        val wm = this
                .windowManager
        val w = wm.defaultDisplay.width
        val h = wm.defaultDisplay.height
        // The longer side is compared with the matching screen side using integer division. A
        // 4000x3000 photo on a 1080x1920 screen gives 4000/1080 = 3, and a 3000x4000 one gives
        // 4000/1920 = 2. Square images take the height branch, and images no larger than the
        // screen stay at 1.
        var be = 1 // 初始值
        if (sourceWidth > sourceHeight) { // 水平图片
            if (sourceWidth > w) {
                be = sourceWidth / w
            }
        } else {
            if (sourceHeight > h) {
                be = sourceHeight / h
            }
        }
        opts.inSampleSize = be
        // 设置为false
        opts.inJustDecodeBounds = false
        val baos = ByteArrayOutputStream()
        // The timestamp, precise to the second, names both the saved file and the PhotoBean.
        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        val date = Date(System.currentTimeMillis())
        val time = formatter.format(date)
        val bitmap = BitmapFactory.decodeFile(imagePath,
                opts)
        if (bitmap == null) return
        //压缩图片文件
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        val targetFile = File("/sdcard/" + time + ".jpg") // 将要保存图片的路径
        val fileUrl = "/sdcard/" + time + ".jpg"
        // If the file cannot be created or opened, the method returns before the photo is added or
        // uploaded, so the list stays unchanged.
        try {
            targetFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        var outStream: FileOutputStream? = null
        try {
            outStream = FileOutputStream(targetFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        }
        // The copy on disk is encoded as JPEG at quality 75.
        bitmap.compress(Bitmap.CompressFormat.JPEG,
                75,
                outStream)
        try {
            outStream!!.flush()
            outStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The photo is appended and its upload started only after the file has been written; the
        // source file at imagePath is deleted last.
        val photo = PhotoBean()
        photo.setFilePath(fileUrl)
        photo.setPhotoName(time)
        photo.setType("2")
        photo.setTime(CommonUtils.getNowTime())
        scorePhotoList.add(photo)
        UploadFileManager.getFileId(this, this, "2")
        FileUtil.deleteFile(imagePath)
    }

    /**
     * Callback from UploadFileManager. A flag of 1 means the first step finished: textStr and the
     * first photo's path are passed on to setUnloadFile with the photoFlag received, and nothing
     * is stored yet, so an empty photo list drops the call. Any other flag is taken as the
     * uploaded file's URL and textStr as its id, and the grid is then built or refreshed.
     */
    override fun getFileData(textStr: String, flag: String, photoFlag: String) {
        if ("1" == flag) {
            if (scorePhotoList.size > 0) {
                UploadFileManager.setUnloadFile(this, "wl", textStr, scorePhotoList[0].getFilePath(), "5", photoFlag, "2",
                        this)
            }
        } else {
            unloadPhotoUrl = flag
            unloadPhotoId = textStr
            if (photoadapter == null) {
                setAdapter()
            } else {
                photoadapter?.notifyDataSetChanged()
            }
        }
    }

    private fun submitScore() {
        val context: Context = this@ScoreActivity
        // The evaluation is posted only when CommonUtils.getNetworkRequest returns true; otherwise
        // nothing is sent.
        if (CommonUtils.getNetworkRequest(context)) {
            val manager = LoginManager(context, true, "正在获取...")
            val loADRespones = object : AsyncHttpResponseHandler(context) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray): List<DictItemBean> {
                    val result = String(responseBody)
                    // When IsForNet accepts the result, a refresh_History broadcast lets listeners
                    // reload before this screen closes; otherwise the server's message is shown
                    // and the form stays open.
                    if (CommonMainParser.IsForNet(result)) {
                        val intent = Intent()
                        intent.action = "refresh_History"
                        this@ScoreActivity.sendBroadcast(intent)
                        this@ScoreActivity.finish()
                    } else {
                        //错误信息显示
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(result), this@ScoreActivity)
                    }
                    // The handler signature requires a list, and nothing here uses the returned
                    // value.
                    return emptyList<DictItemBean>()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@ScoreActivity)
                }
            }
            val params = RequestParams();
            // Photos are sent as a JSON array string with one entry built from the upload id and
            // URL; if no photo was uploaded, the entry is still sent with empty bizeId and
            // bizeUrl.
            val jsons = JSONArray()
            val json = JSONObject()
            json.put("bizeNo", billNo)
            json.put("bizeId", unloadPhotoId)
            json.put("bizeType", "120")
            json.put("bizeUrl", unloadPhotoUrl)
            jsons.put(json)
            params.put("photos", jsons.toString())
            params.put("billNo", billNo)
            params.put("createBy", userCode)
            params.put("userCategory", intentFlag)
            params.put("plateformType", "1")
            // If the score list never loaded, scoreAdapter is null and null is put for both
            // fields.
            params.put("evaluationFactors", scoreAdapter?.getScoreName())
            params.put("evaluationValues", scoreAdapter?.getScoreValue())
            val etReason = findViewById<EditText>(R.id.etReason)
            val reason = etReason.getText().toString()
            // The free-text reason is trimmed, so input made only of whitespace is sent as empty.
            params.put("evaluationContent", reason.trim())
            params.put("createByName", userName)
            manager.submitEvaluate(params, loADRespones)
        }
    }

    private fun getEvaluate() {
        val context: Context = this@ScoreActivity
        if (CommonUtils.getNetworkRequest(context)) {
            val manager = LoginManager(context, true, "正在获取...")
            val loADRespones = object : AsyncHttpResponseHandler(context) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray): List<DictItemBean> {
                    val result = String(responseBody)
                    // org.json getJSONObject and getJSONArray throw JSONException when extend,
                    // result or evaluationList is missing, and nothing in this handler catches it.
                    if (CommonMainParser.IsForNet(result)) {
                        val obj = JSONObject(result)
                        val extendObj = obj.getJSONObject("extend")
                        val saveButtonShow = CommonUtils.getStringNodeValue(extendObj, "saveButtonShow")
                        val rootObj = obj.getJSONObject("result")
                        val gson = Gson()
                        // The whole result object maps to scoreBean, which supplies the stored
                        // reason and picture, while each evaluationList entry becomes a separate
                        // ScoreBean carrying only its factor and value.
                        scoreBean = gson.fromJson(rootObj.toString(), ScoreBean::class.java)
                        val list = rootObj.getJSONArray("evaluationList")
                        if (list.length() > 0) {
                            var i = 0
                            val leng = list.length()
                            while (i < leng) {
                                val evaJson = list.getJSONObject(i)
                                val evaluationBean = ScoreBean()
                                val evaluationFactor = CommonUtils.getStringNodeValue(evaJson, "evaluationFactor")
                                val evaluationValue = CommonUtils.getStringNodeValue(evaJson, "evaluationValue")
                                evaluationBean.evaluationFactor = evaluationFactor
                                evaluationBean.evaluationValue = evaluationValue
                                allList.add(evaluationBean)
                                i++
                            }
                        }
                        // A saveButtonShow of 0 means the form can still be submitted. Any other
                        // value shows the saved evaluation read-only, with the stored reason
                        // filled in and, if present, the stored picture added as a type 1 entry.
                        if ("0" == saveButtonShow) {
                            val llLayout = findViewById<LinearLayout>(R.id.llSubmit)
                            llLayout.setVisibility(View.VISIBLE)
                        } else {
                            val llLayout = findViewById<LinearLayout>(R.id.llSubmit)
                            llLayout.setVisibility(View.GONE)
                            val etReason = findViewById<EditText>(R.id.etReason)
                            etReason.setText(scoreBean?.evaluationContent)
                            if (!TextUtils.isEmpty(scoreBean?.pictureUrl)) {
                                val photo = PhotoBean()
                                photo.setType("1")
                                photo.setFilePath(scoreBean?.pictureUrl)
                                scorePhotoList.add(photo)
                            }
                        }
                        // Adapters are built only after allList and scorePhotoList are filled, so
                        // both grids show the loaded data.
                        if (photoadapter == null) {
                            setAdapter()
                        } else {
                            photoadapter?.notifyDataSetChanged()
                        }
                        setScoreAdapter()
                    } else {
                        //错误信息显示
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(result), this@ScoreActivity)
                    }
                    return emptyList<DictItemBean>()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    super.onFailure(statusCode, headers, responseBody, error)
                    MyToastView.showToast("请求失败请检查网络连接", this@ScoreActivity)
                }
            }
            // The request identifies the evaluation by category, bill and user.
            manager.getEvaluate(intentFlag, billNo, userCode, loADRespones)
        }
    }

    private fun setScoreAdapter() {
        // A new adapter over allList replaces any earlier one, and submitScore reads the scores
        // from whichever adapter is current.
        scoreAdapter = ScoreAdapter(this, allList)
        val scoreList = findViewById<RecyclerView>(R.id.rlvScore)
        scoreList.setAdapter(scoreAdapter)
    }

    /**
     * 判断评价项是否都已填写
     *
     * @return false有未填写的评价项，true都已填写
     */
    private fun isnull(): Boolean {
        // Stops at the first factor with an empty value, shows its name followed by the
        // cannot-be-empty text and returns false; an empty allList returns true, so a form with no
        // factors can still be submitted.
        if (allList.size > 0) {
            var i = 0
            val leng = allList.size
            while (i < leng) {
                if (TextUtils.isEmpty(allList[i].evaluationValue)) {
                    MyToastView.showToast(allList[i].evaluationFactor + "不能为空", this)
                    return false
                }
                i++
            }
        }
        return true
    }
}
