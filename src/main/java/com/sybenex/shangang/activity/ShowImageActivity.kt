/*
 * Shows the bill number, a fixed service line and a QR code built from a string passed in the
 * launching intent. initView reads the intent extras once, encodes the string with ZXing into a
 * 512x512 bit matrix and copies that matrix into the bitmap shown in the image view. A tap on the
 * left action bar area closes the screen.
 */
package com.sybenex.shangang.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.sybenex.shangang.R
import com.sybenex.shangang.base.BaseActivity

/**
 * 评价二维码
 */
class ShowImageActivity : BaseActivity() {
    var imageUrl: String = ""
    var billNostr: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_image)
        initView()
    }

    private fun initView() {
        var actionbarText = findViewById<TextView>(R.id.actionbar_text)
        actionbarText.setText("评价二维码")
        findViewById<RelativeLayout>(R.id.onclick_layout_left).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Both the imageUrl and billNo extras must be present, because the non-null assertion
        // throws during onCreate if either one is missing.
        imageUrl = intent.getStringExtra("imageUrl")!!
        billNostr = intent.getStringExtra("billNo")!!

        val BillNo = findViewById<TextView>(R.id.billNo)
        BillNo.setText("提单号：" + billNostr)

        val customerPhone = findViewById<TextView>(R.id.customerPhone)
        customerPhone.setText("客服热线：400-555-0100")

        val writer = MultiFormatWriter()
        // The QR code is drawn pixel by pixel at a fixed 512x512 size
        val matrix: BitMatrix = writer.encode(imageUrl, BarcodeFormat.QR_CODE, 512, 512)
        val bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
        // Each matrix cell becomes one pixel, with set cells black and the rest white. The same
        // index order is passed to both calls, so the pixel layout follows the matrix exactly.
        for (y in 0..511) {
            for (x in 0..511) {
                bmp.setPixel(y, x, if (matrix[y, x]) Color.BLACK else Color.WHITE //这里可以修改二维码颜色

                )
            }
        }
        var imageView = findViewById<ImageView>(R.id.image)
        imageView.setImageBitmap(bmp);
    }

}
