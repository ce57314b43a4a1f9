/*
 * Shows an image pager built from a serializable list of paths passed in photoPaths, starting at
 * the page given by the string extra item, with a back button that closes the screen.
 */
package com.sybenex.shangang.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybenex.shangang.R
import com.sybenex.shangang.base.BaseActivity
import com.sybenex.shangang.util.ImageViewPager
import java.util.ArrayList

/**
 * 多个图片显示界面
 */
class MultigraphPhotoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multigraph_photo)
        initView()
    }

    private fun initView() {
        val onclickLayoutLeft = findViewById<RelativeLayout>(R.id.onclick_layout_left)
        onclickLayoutLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val actionbarText = findViewById<TextView>(R.id.actionbar_text)
        actionbarText.setText("查看图片")

        // 获取传递过来的图片地址
        val serializableExtra = intent.getSerializableExtra("photoPaths") as ArrayList<*>?
        val item = intent.getStringExtra("item")
        val imageVP = findViewById<ImageViewPager>(R.id.imageVP)
        // item must be present and parse as an integer, for example "2" gives start index 2; a
        // missing or non-numeric value throws here.
        imageVP.setDatas(serializableExtra, item!!.toInt())


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Nothing in this class registers this method; it compares against R.id.onclickLayoutLeft, a
     * different id from R.id.onclick_layout_left handled in initView.
     */
    fun onViewClicked(view: View) {
        if (view.id == R.id.onclickLayoutLeft) {
            finish()
        }
    }
}
