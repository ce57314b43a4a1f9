/*
 * One test for the multi-photo viewer. It builds three PhotoBeans from files returned by the
 * inherited `photo` helper and starts the activity with the list and the start position "1" as
 * text. It checks that the pager opens on page 1 with three ImageView pages. `page` sends an arrow
 * key's down and up events; the test walks right to the last page, shows that one more right press
 * stays on page 2, and walks back to page 0.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.PhotoBean;
import com.sybenex.shangang.util.ImageViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MultigraphPhotoActivityTest extends ScreenTest {

    @Test
    public void opensOnThePhotoGivenAndPagesThroughTheOthers() {
        ArrayList<PhotoBean> photos = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            PhotoBean photo = new PhotoBean();
            photo.setFilePath(photo(name).getAbsolutePath());
            photo.setType("2");
            photos.add(photo);
        }
        // As MorePhotoAdapter starts it: the whole list and the tapped position as text.
        Intent intent = new Intent().putExtra("photoPaths", photos).putExtra("item", "1");
        MultigraphPhotoActivity activity = Robolectric.buildActivity(MultigraphPhotoActivity.class, intent).setup().get();
        ImageViewPager pager = activity.findViewById(R.id.imageVP);
        waitUntil("pages", () -> pager.getChildCount() == 3);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Compares the exact class, so a page view that is a subclass of ImageView would fail.
        assertEquals(ImageView.class, pager.getChildAt(0).getClass());

        page(pager, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, pager.getCurrentItem());
        page(pager, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, pager.getCurrentItem());
        page(pager, KeyEvent.KEYCODE_DPAD_LEFT);
        page(pager, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, pager.getCurrentItem());
    }

    /** Turns the page as the arrow keys do (the host cannot run a swipe's settling animation). */
    private static void page(ImageViewPager pager, int keyCode) {
        // Both the down and the up event are sent, as a real key press delivers both.
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
