/*
 * Tests the paged message list against the test server's "messages" array, which already holds one
 * message before a test adds its own. Each test seeds messages, stores a company code in
 * preferences, opens the screen, and then waits on the adapter the XListView wraps. Paging is
 * driven by tapping the footer, and refreshing by raw touch events on the list.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.MessageEntity;
import com.sybenex.shangang.view.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ServiceMessageActivity (服务消息): the paged messages of the stored company, refresh and load-more. */
public class ServiceMessageActivityTest extends AppTest {

    /**
     * Set by open() and read by the helpers.
     */
    private XListView list;

    private void open(String corpCode) {
        // The user works the list by touch.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A null code removes the key, since putString with null acts as remove on a
        // SharedPreferences editor.
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE)
                .edit().putString("corpCode", corpCode).commit();
        list = Robolectric.buildActivity(ServiceMessageActivity.class, new Intent()).setup().get().findViewById(R.id.xlistView);
    }

    private ListAdapter messages() {
        // XListView wraps the screen's adapter with its header and footer, so counts and items
        // come from the wrapped one; null until the first page has arrived.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private MessageEntity message(int i) {
        return (MessageEntity) messages().getItem(i);
    }

    private void addMessage(String content, String createTime) {
        JsonObject m = new JsonObject();
        // Every added message belongs to CORP01 and is marked read, whatever code the test opens
        // with.
        m.addProperty("corpCode", "CORP01");
        m.addProperty("content", content);
        m.addProperty("readFlag", "1");
        m.addProperty("createTime", createTime);
        synchronized (server.data()) {
            server.data().getAsJsonArray("messages").add(m);
        }
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and x is fixed at 100; only y differs between
        // calls.
        list.onTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void pagesTheMessagesLoadsMoreAndRefreshes() {
        // Eleven new messages plus the one already there make twelve, so a page of ten leaves two
        // for page 2.
        for (int i = 1; i <= 11; i++) {
            addMessage("通知" + i, String.format("2024-05-%02d 08:00:00", i));
        }
        open("CORP01");
        waitUntil("page 1", () -> messages() != null && messages().getCount() == 10);
        // Newest first, since the eleventh message has the latest createTime; readFlag "1" is
        // shown as the read label.
        assertEquals("通知11", message(0).getContent());
        assertEquals("已读", message(0).getReadFlag());

        // Load more: tap the list's footer (查看更多).
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The footer is the last position of the wrapping adapter; its first child is the
        // load-more label.
        assertEquals("查看更多", ((TextView) footer.getChildAt(0)).getText().toString());
        footer.getChildAt(0).performClick();
        waitUntil("page 2", () -> messages().getCount() == 12);
        // Last on page 2 is the message the server held before the test, which is unread.
        assertEquals("五一期间厂区北门暂停入厂。", message(11).getContent());
        assertEquals("未读", message(11).getReadFlag());

        // Pull down from the top and let go: page 1 again, with the newest message first.
        addMessage("新通知", "2024-06-01 08:00:00");
        // Down at y 100, then move and up at y 400, pulls the list down 300 pixels from the top
        // before letting go.
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        // A refresh returns to page 1 with ten items, now led by the message added last.
        waitUntil("refreshed", () -> messages().getCount() == 10 && "新通知".equals(message(0).getContent()));
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        for (int i = 1; i <= 11; i++) {
            addMessage("通知" + i, String.format("2024-05-%02d 08:00:00", i));
        }
        open("CORP01");
        waitUntil("page 1", () -> messages() != null && messages().getCount() == 10);
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView more = (TextView) footer.getChildAt(0);

        // The server can't be reached while the next page is asked for.
        int port = new java.net.URL(server.baseUrl()).getPort();
        // The port was kept so the server can be started again where the screen's requests go.
        server.stop();
        more.performClick();
        // The label going back to its idle text shows the failed request has ended.
        waitUntil("load-more failed", () -> "查看更多".equals(more.getText().toString()));
        server.start(port);

        more.performClick();
        waitUntil("page 2", () -> messages().getCount() == 12);
        // The eleventh item is the oldest added message, so the retry fetched page 2 and did not
        // skip to page 3.
        assertEquals("通知1", message(10).getContent());
    }

    @Test
    public void aRefusedPageShowsTheServersMessage() {
        open(null);
        // Without a company code the server refuses the request and its message is shown as a
        // toast; no adapter is set.
        waitUntil("refusal", () -> "企业编码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, messages());
    }
}
