/*
 * Opens each web screen with an intent shaped as its callers shape it, then checks the action bar
 * title and the URL the WebView was asked to load. The URL is read from Robolectric's WebView
 * shadow, not from page content.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** WebViewActivity and WebUrlViewActivity open the page their caller names; under the host the WebView loads nothing. */
public class WebPagesTest extends AppTest {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_text)).getText().toString();
    }

    private static String loaded(Activity activity) {
        // getLastLoadedUrl reports the argument last given to loadUrl.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void theDriverQueuePageOpensWithItsTitle() {
        // As the Me tab's 司机排队 starts it.
        Intent intent = new Intent().putExtra("flag_webActivity", "2");
        // A "flag_webActivity" code alone selects the page, so the screen supplies both the title
        // and the URL.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("司机排队", title(activity));
        assertEquals("http://203.0.113.10/warehouse_carapp.jsp", loaded(activity));
    }

    @Test
    public void aPageNamedByItsCallerOpensWithItsTitle() {
        // As the vehicle trace button of a booking starts it.
        String url = "http://app.transport.example//api/bookEntry/getCarTrace?info=abc&bookNo=BK240502001";
        // Here the caller passes both values, and the screen must show them unchanged; the doubled
        // slash in the URL is kept as given.
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "车辆轨迹");
        WebUrlViewActivity activity = Robolectric.buildActivity(WebUrlViewActivity.class, intent).setup().get();
        assertEquals("车辆轨迹", title(activity));
        assertEquals(url, loaded(activity));
        // The right-hand action bar control is hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.onclick_layout_right).getVisibility());
    }
}
