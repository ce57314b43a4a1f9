/*
 * Covers the evaluation screen for one bill: a new evaluation is rated factor by factor, given a
 * gallery photo and a reason, and submitted, and reopening the same bill shows it read only. The
 * photo step goes through ScreenTest's sheet-and-gallery helpers. The checks then read the
 * server's "evaluations" and "files" arrays.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.PhotoBean;
import com.sybenex.shangang.util.StartView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScoreActivityTest extends ScreenTest {

    @Before
    public void login() {
        loggedInAs("U1001", "张伟");
    }

    private ScoreActivity open() {
        // The same pair of extras reopens the same bill in the second half of the first test.
        Intent intent = new Intent().putExtra("intentFlag", "1").putExtra("billNo", "TO240501001");
        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        // The screen shows one row per evaluation factor; three rows mean the factors have loaded.
        waitUntil("evaluation", () -> scores(activity).getChildCount() == 3);
        return activity;
    }

    private static RecyclerView scores(ScoreActivity activity) {
        return activity.findViewById(R.id.rlvScore);
    }

    private static void rate(ScoreActivity activity, int row, int stars) {
        StartView startView = scores(activity).getChildAt(row).findViewById(R.id.startview);
        // Stars are counted from 1, so the star views are indexed stars - 1; a click on a star
        // rates the row at that level.
        startView.getChildAt(stars - 1).performClick();
    }

    private static View photoCell(ScoreActivity activity, int position) {
        RecyclerView photos = activity.findViewById(R.id.rlvPhotos);
        // The photo grid may not have bound a holder yet, so the test waits for one at this
        // position before reaching into it.
        waitUntil("photo cell", () -> photos.findViewHolderForAdapterPosition(position) != null);
        return photos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivPhoto);
    }

    @Test
    public void ratesAttachesAGalleryPhotoAndSubmitsTheEvaluation() {
        ScoreActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSubmit).getVisibility());
        rate(activity, 0, 4);
        rate(activity, 1, 5);
        rate(activity, 2, 3);
        assertEquals("好", ((TextView) scores(activity).getChildAt(0).findViewById(R.id.tvDesLevel)).getText().toString());

        photoCell(activity, 0).performClick();
        // Tapping the cell opens the camera-or-gallery sheet, which pickInGallery answers.
        pickInGallery(activity, photo("score.jpg"));
        // An upload id appears only once the picture has been stored, so a submit before it would
        // carry no photo.
        waitUntil("photo uploaded", () -> !activity.getUnloadPhotoId().isEmpty());
        ((EditText) activity.findViewById(R.id.etReason)).setText(" 司机服务很好 ");
        // The reason was entered with spaces at both ends; the saved content below is trimmed.
        activity.findViewById(R.id.tvSubmit).performClick();
        waitUntil("submitted", activity::isFinishing);

        JsonObject saved = list("evaluations").get(0).getAsJsonObject();
        assertEquals("U1001", saved.get("createBy").getAsString());
        assertEquals("司机服务很好", saved.get("evaluationContent").getAsString());
        // Factors are saved in row order, each rating as a decimal string, "4.0" for four stars.
        assertEquals("[{\"evaluationFactor\":\"服务态度\",\"evaluationValue\":\"4.0\"},{\"evaluationFactor\":\"装卸效率\",\"evaluationValue\":\"5.0\"},"
                + "{\"evaluationFactor\":\"结算及时\",\"evaluationValue\":\"3.0\"}]", saved.get("evaluationList").toString());
        // The last file the server holds is the uploaded photo; the saved picture URL is the
        // server's base URL, "/file/" and that file's id.
        String fileId = list("files").get(list("files").size() - 1).getAsJsonObject().get("fileId").getAsString();
        assertEquals(server.baseUrl() + "/file/" + fileId, saved.get("pictureUrl").getAsString());

        // Opened again, the saved evaluation is shown read only; its photo opens the photo viewer.
        ScoreActivity again = open();
        // In read-only mode the submit bar is hidden.
        waitUntil("read only", () -> again.findViewById(R.id.llSubmit).getVisibility() == View.GONE);
        assertEquals("司机服务很好", ((EditText) again.findViewById(R.id.etReason)).getText().toString());
        photoCell(again, 0).performClick();
        Intent viewer = shadowOf(again).getNextStartedActivity();
        assertEquals(MultigraphPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<PhotoBean> photos = (List<PhotoBean>) viewer.getSerializableExtra("photoPaths");
        assertEquals(saved.get("pictureUrl").getAsString(), photos.get(0).getFilePath());
        // The viewer gets the photo list and the tapped position as a string, "0" for the first
        // photo.
        assertEquals("0", viewer.getStringExtra("item"));
    }

    @Test
    public void aFactorLeftUnratedIsRefused() {
        ScoreActivity activity = open();
        rate(activity, 0, 4);
        rate(activity, 1, 2);
        activity.findViewById(R.id.tvSubmit).performClick();
        // The refusal names the unrated factor and comes without any wait, before any request.
        assertEquals("结算及时不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(list("evaluations").isEmpty());
    }
}
