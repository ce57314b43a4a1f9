/*
 * Opens the image screen with a bill number and a URL, then reads the bitmap it shows back through
 * ZXing to check that the QR code it drew encodes exactly that URL.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowImageActivityTest extends ScreenTest {

    @Test
    public void drawsTheQrCodeOfTheBillItIsGiven() throws Exception {
        String url = "http://127.0.0.1:8080/file/f7.json";
        Intent intent = new Intent().putExtra("billNo", "TD240501001").putExtra("imageUrl", url);
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();

        assertEquals("提单号：TD240501001", ((TextView) activity.findViewById(R.id.billNo)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        // getPixels fills the array row by row in ARGB, the layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader looks for the
        // code; decode throws if it finds none, which fails the test.
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(url, new QRCodeReader().decode(read).getText());
    }
}
