/*
 * Tests the receipt upload screen against the test server. A photo on external storage is picked
 * through the grid's add cell and the album, then sent, and the server's order must name a stored
 * file with matching bytes and name. The flag extra selects a first upload (checkSheetPhoto) or a
 * second one the order asks for through secondUploadFlag. Large photos must arrive under 800 KB,
 * and uploading with no photo is refused.
 */
package com.sybenex.shangang.activity;

import static com.sybenex.shangang.activity.TransportFixtures.find;
import static com.sybenex.shangang.activity.TransportFixtures.next;
import static com.sybenex.shangang.activity.TransportFixtures.str;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.logic.ImgFileListActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

public class PhotoUploadActivityTest extends AppTest {

    /**
     * Ten fixed bytes, far under 800 KB, which the first test expects back from the server byte
     * for byte, so a small photo must be sent unchanged.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};

    private PhotoUploadActivity open(String flag) {
        TransportFixtures.login("U1001");
        // TransportAdapter's 拍照上传 and HistoryAdapter's 二次上传 start it so
        return Robolectric.buildActivity(PhotoUploadActivity.class,
                new Intent().putExtra("transOrderDetailNo", "TD240501001").putExtra("flag", flag)).setup().get();
    }

    /** Taps the add cell of the photo grid, then 从相册中选取: the album is started for its result. */
    private static Intent openAlbum(PhotoUploadActivity upload) {
        RecyclerView grid = upload.findViewById(R.id.rv_image);
        // The grid has no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 480);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        return next(upload);
    }

    @Test
    public void uploadsAReceiptPickedInTheAlbumAndTheServerKeepsIt() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/receipt.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), PHOTO);
        PhotoUploadActivity upload = open("0");
        Intent pick = openAlbum(upload);
        ImgFileListActivity album = Robolectric.buildActivity(ImgFileListActivity.class, pick).setup().get();
        ListView images = album.findViewById(R.id.lv_list);
        // Selects the first listed image, then tvText confirms the choice and sets the album's
        // result.
        images.performItemClick(null, 0, 0);
        album.findViewById(R.id.tvText).performClick();
        ShadowActivity albumShadow = shadowOf(album);
        assertEquals(1, albumShadow.getResultCode());
        // Hands the album's own result code and intent to the upload screen, as returning from it
        // would.
        shadowOf(upload).receiveResult(pick, albumShadow.getResultCode(), albumShadow.getResultIntent());

        upload.findViewById(R.id.tvText).performClick();
        waitUntil("the upload", upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = find(server, "orders", "transOrderDetailNo", "TD240501001");
        JsonObject file = find(server, "files", "fileId", str(order, "checkSheetPhoto"));
        assertArrayEquals(PHOTO, Base64.getDecoder().decode(str(file, "content")));
        // The stored name is the file's base name: everything up to the last slash is stripped, so
        // .../DCIM/receipt.jpg gives receipt.jpg.
        assertEquals(photo.getAbsolutePath().replaceAll(".*/", ""), str(file, "fileName"));
    }

    /** Picks the photo for the second upload the works asked for and sends it; gives back the order. */
    private JsonObject uploadAgain(File photo) {
        // The server reads this data while answering requests, so the edit holds its lock; flag 1
        // marks a second upload as asked for.
        synchronized (server.data()) {
            find(server, "orders", "transOrderDetailNo", "TD240501001").addProperty("secondUploadFlag", "1");
        }
        PhotoUploadActivity upload = open("1");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Skips building the album screen and replies directly with result code 1 and the one
        // path.
        shadowOf(upload).receiveResult(openAlbum(upload), 1, new Intent().putStringArrayListExtra("imagepath", paths));

        upload.findViewById(R.id.tvText).performClick();
        waitUntil("the upload", upload::isFinishing);
        return find(server, "orders", "transOrderDetailNo", "TD240501001");
    }

    @Test
    public void aSecondUploadReplacesTheReceiptTheWorksAskedFor() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "second.jpg");
        Files.write(photo.toPath(), PHOTO);
        JsonObject order = uploadAgain(photo);
        // After the second upload, the order's flag goes from 1 to 2 and secondCheckSheetPhoto
        // names the new file.
        assertEquals("2", str(order, "secondUploadFlag"));
        assertEquals("second.jpg", str(find(server, "files", "fileId", str(order, "secondCheckSheetPhoto")), "fileName"));
    }

    @Test
    public void aPhotoOver800KBIsSentSmaller() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3200, 2400, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Appends 900 × 1024 = 921600 zero bytes, so the file is above the 800 × 1024 = 819200
        // limit whatever the encoder wrote.
        jpeg.write(new byte[900 * 1024]);
        File photo = new File(Environment.getExternalStorageDirectory(), "large.jpg");
        Files.write(photo.toPath(), jpeg.toByteArray());
        JsonObject order = uploadAgain(photo);
        // Both file ids the second upload records, secondCheckSheetPhoto and
        // secondCheckSheetPhotos, must point at files below the limit.
        for (String fileId : new String[] {str(order, "secondCheckSheetPhoto"), str(order, "secondCheckSheetPhotos")}) {
            assertTrue(Integer.parseInt(str(find(server, "files", "fileId", fileId), "size")) < 800 * 1024);
        }
    }

    @Test
    public void refusesToUploadWithoutAPhoto() {
        PhotoUploadActivity upload = open("0");
        upload.findViewById(R.id.tvText).performClick();
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        // The order's photo field stays empty, and the grid still starts the album afterwards, so
        // the refusal leaves the screen usable.
        assertEquals("", str(find(server, "orders", "transOrderDetailNo", "TD240501001"), "checkSheetPhoto"));
        assertEquals(ImgFileListActivity.class.getName(), openAlbum(upload).getComponent().getClassName());
    }
}
