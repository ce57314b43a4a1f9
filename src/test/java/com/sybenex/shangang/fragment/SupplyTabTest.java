/*
 * Logs in through logInAs, opens framgnet2 and drives the four pages of its inner pager: the grab
 * list, the bidding list, the drivers' queue and the works deliveries. It also checks how swipes
 * are shared between the inner pager and the outer tab pager. Lists are read by binding each row
 * through the adapter, after unwrapping a HeaderViewListAdapter. Actions go through row buttons
 * and the screens they start. Their effect is checked in the JSON arrays of server.data() and in
 * the list as reloaded afterwards. open sets main, which started and outerSwipes read, so every
 * test calls open first.
 */
package com.sybenex.shangang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.AddEnterFactoryActivity;
import com.sybenex.shangang.activity.DialogUploadActivity;
import com.sybenex.shangang.activity.GrapItemActivity;
import com.sybenex.shangang.activity.LoadModifyActivity;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.activity.OfferDetailsActivity;
import com.sybenex.shangang.activity.TakePhotosActivity;
import com.sybenex.shangang.activity.WebUrlViewActivity;
import com.sybenex.shangang.defaultView.ViewPagerDef;
import com.sybenex.shangang.entity.OfferEntity;
import com.sybenex.shangang.util.CodeUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The supply tab from the app's start: its pages, the grab and bidding lists, the queue and the works deliveries. */
public class SupplyTabTest extends AppTest {

    /**
     * Written by open() for each test, and read by started(), outerSwipes and the waits on
     * preferences.
     */
    private MainActivity main;

    /** Logs in and opens the supply tab on the page of this button (0 for the first page). */
    private SupplyFragment open(String loginName, int pageButton) {
        // A pageButton of 0 leaves the inner pager on its first page; any other id is clicked. The
        // idle lets the page switch and any posted loads run before the fragment is returned.
        main = logInAs(loginName);
        main.findViewById(R.id.r2).performClick();
        SupplyFragment supply = main.framgnet2;
        if (pageButton != 0) supply.getView().findViewById(pageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return supply;
    }

    /**
     * Unwraps the adapter a ListView wraps when it has header or footer views, so counts and items
     * cover data rows only. Returns null before the list has an adapter, which the wait conditions
     * allow for.
     */
    private static Adapter rows(View page, int listId) {
        Adapter a = ((ListView) page.findViewById(listId)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The rows as the list binds them, one after another. */
    private static List<View> views(View page, int listId) {
        ListView list = page.findViewById(listId);
        List<View> views = new ArrayList<>();
        // Passing a null convertView binds a fresh view for each position, so every returned row
        // keeps its own item's data and its clicks act on that item.
        for (int i = 0; i < rows(page, listId).getCount(); i++) views.add(rows(page, listId).getView(i, null, list));
        return views;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A null adapter counts as not ready rather than failing the wait.
     */
    private void waitRows(String what, View page, int listId, int count) {
        waitUntil(what, () -> rows(page, listId) != null && rows(page, listId).getCount() == count);
    }

    /** Searches until both bookings show. */
    private void searchAll(View page) {
        searchUntil(page, R.id.xlEnterFactory, 2);
    }

    /** Searches until the list holds that many rows. */
    private void searchUntil(View page, int listId, int count) {
        // untilItHolds repeats the search click with the check, so the count may be reached on any
        // of several searches, not only the first.
        untilItHolds(count + " rows", () -> page.findViewById(R.id.search).performClick(),
                () -> rows(page, listId) != null && rows(page, listId).getCount() == count);
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the live object, or null when no entry matches; every entry in that array needs the
     * field, since get(field) is read as a string for each one.
     */
    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : server.data().getAsJsonArray(key)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Sends one ACTION_DOWN to the outer pager. The result is false on pages where the tabs may
     * not be swiped and true where they may, as the first test checks.
     */
    private static boolean outerSwipes(MainActivity main) {
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        return main.getmViewPager().onTouchEvent(down);
    }

    @Test
    public void thePagesSwitchByButtonsAndSwipesAndTheTabsSwipeOnlyFromTheOuterPages() {
        SupplyFragment supply = open("13800000001", 0);
        // The supply tab sits at index 1 of the outer pager.
        assertEquals(1, main.getmViewPager().getCurrentItem());
        supply.getView().findViewById(R.id.supply_r3).performClick();
        // Page 2 is an inner page, so the outer pager refuses the touch.
        assertEquals(2, supply.mPager.getCurrentItem());
        assertFalse(outerSwipes(main));
        supply.getView().findViewById(R.id.rbEnterFactory).performClick();
        assertEquals(3, supply.mPager.getCurrentItem());
        // a swipe to the bidding page: the tabs may be swiped again (to the left, on to the track tab)
        supply.mPager.setCurrentItem(1);
        // Moving the inner pager by code still recolours its page button, as the colour check
        // shows.
        assertEquals(0xFFF1F1F1, ((TextView) supply.getView().findViewById(R.id.supply_r2)).getCurrentTextColor());
        assertTrue(outerSwipes(main));
    }

    @Test
    public void aSwipeOfTheTabsTurnedBackPastItsStartStillEndsWhenLifted() {
        SupplyFragment supply = open("13800000001", 0);
        // the bidding page: the tabs may be swiped to the left only
        supply.mPager.setCurrentItem(1);
        ViewPagerDef tabs = main.getmViewPager();
        // A one-element array written by the listener holds the latest scroll state.
        int[] state = {ViewPager.SCROLL_STATE_IDLE};
        tabs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int s) {
                state[0] = s;
            }
        });
        long t = SystemClock.uptimeMillis();
        // Moving from x 200 to 150 drags left, which the bidding page allows. Moving back to 260
        // passes the start point in the blocked direction, and lifting there must still end the
        // drag.
        tabs.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        tabs.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 10, 0));
        assertEquals(ViewPager.SCROLL_STATE_DRAGGING, state[0]);
        tabs.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 260, 10, 0));
        tabs.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 260, 10, 0));
        assertNotEquals(ViewPager.SCROLL_STATE_DRAGGING, state[0]);
    }

    @Test
    public void anOrderGrabbedFromTheGrabListLeavesIt() {
        SupplyFragment supply = open("13800000001", 0);
        View page = supply.supplyLeftfragment.getView();
        // Three open orders at first; the "TH2406" bill number filter leaves 2, with TH240601001
        // first.
        waitRows("the open orders", page, R.id.fragment_grap_list, 3);
        ((EditText) page.findViewById(R.id.etBillNo)).setText("TH2406");
        searchUntil(page, R.id.fragment_grap_list, 2);
        View row = views(page, R.id.fragment_grap_list).get(0);
        assertEquals("TH240601001", text(row, R.id.grap_tidan));

        row.findViewById(R.id.bt).performClick();
        GrapItemActivity grab = Robolectric.buildActivity(GrapItemActivity.class, started()).setup().get();
        ((EditText) grab.findViewById(R.id.et_verifyCode)).setText(CodeUtils.getInstance().getCode());
        // The verify code is taken from CodeUtils.getInstance(), so the grab screen's code check
        // passes before the button is clicked.
        grab.findViewById(R.id.bt_grap).performClick();
        // Confirms in the dialog that the grab button shows; the goods order's status on the
        // server then becomes "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.bt2_queding).performClick();
        waitUntil("grabbed", grab::isFinishing);
        assertEquals("1", find("goodsOrders", "goodsOrderNo", "GO240601001").get("status").getAsString());

        // Clicking the same button that open() used reloads the grab list, which then leaves out
        // the grabbed order.
        main.findViewById(R.id.r2).performClick();
        waitRows("the list without it", page, R.id.fragment_grap_list, 1);
        assertEquals("TH240601002", text(views(page, R.id.fragment_grap_list).get(0), R.id.grap_tidan));
        // the track tab shows the order grabbed (the newest) with its weight, count, unit price and total
        main.findViewById(R.id.r3).performClick();
        View track = main.framgnet3.getView();
        waitRows("the grabbed order", track, R.id.fragment_transcom_list, 3);
        View order = views(track, R.id.fragment_transcom_list).get(0);
        // Worked numbers: 32 at a unit price of 120 gives 32 × 120 = 3840, with a count of 1 and
        // the to-load status, and the newest order comes first.
        assertEquals("待装货 32 1 120 3840", text(order, R.id.status) + " " + text(order, R.id.trans_tv6) + " "
                + text(order, R.id.trans_tv7) + " " + text(order, R.id.trans_tv8) + " " + text(order, R.id.trans_tv9));
    }

    @Test
    public void aBidPlacedFromTheBiddingListShowsInIt() {
        SupplyFragment supply = open("13800000001", R.id.supply_r2);
        View page = supply.supplyRightfragment.getView();
        waitRows("the orders open to bids", page, R.id.fragment_offer_list, 2);
        View row = null;
        for (View v : views(page, R.id.fragment_offer_list)) if ("TH240601003".equals(text(v, R.id.offer_tidan))) row = v;
        // The row's offer_day must exceed 1000, and its lowest-bid field is empty before any bid.
        assertTrue(Integer.parseInt(text(row, R.id.offer_day)) > 1000);
        assertEquals("", text(row, R.id.offer_minBidItemPrice));

        // The bid button consults the stored verification state, as
        // aDriverNotYetVerifiedMayNotGrabOrBid shows for "0", so "1" must be stored before the
        // click.
        waitUntil("the review state", () -> "1".equals(main.getSharedPreferences("userCode", 0).getString("checked", null)));
        row.findViewById(R.id.bt1).performClick();
        OfferDetailsActivity offer = Robolectric.buildActivity(OfferDetailsActivity.class, started()).setup().get();
        // The picture code row is hidden for this order, so the bid needs only a price.
        waitUntil("no picture code", () -> offer.findViewById(R.id.ll_verifyCode).getVisibility() == View.GONE);
        ((EditText) offer.findViewById(R.id.offer_meney)).setText("120");
        offer.findViewById(R.id.bt_regist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt2_queding).performClick();
        waitUntil("the bid", offer::isFinishing);
        // The server stores the bid under its goods order, with the entered 120 as priceOrderUnit.
        assertEquals("120", find("bids", "goodsOrderNo", "GO240601003").get("priceOrderUnit").getAsString());

        // onRefresh reloads the list, which still holds 2 orders, one of them now showing 120 as
        // its lowest bid.
        supply.supplyRightfragment.onRefresh();
        waitUntil("the bid in the list", () -> rows(page, R.id.fragment_offer_list).getCount() == 2 && views(page, R.id.fragment_offer_list)
                .stream().anyMatch(v -> "120".equals(text(v, R.id.offer_minBidItemPrice))));
    }

    /** The remaining time of the bidding list's first row. */
    private static long remaining(SupplyChildrenRightFragment bidding) {
        // getAllowTime is the remaining time held on the adapter's item and counted down in place;
        // the waits below imply milliseconds, with 10000 per ten seconds.
        return ((OfferEntity) rows(bidding.getView(), R.id.fragment_offer_list).getItem(0)).getAllowTime();
    }

    /** How far the first row's countdown runs in ten seconds. */
    private static long tenSeconds(SupplyChildrenRightFragment bidding) {
        long before = remaining(bidding);
        // idleFor moves the paused main looper's clock on by ten seconds and runs every tick
        // posted in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return before - remaining(bidding);
    }

    @Test
    public void theBiddingCountdownRunsOnceASecondAfterItsPageIsRebuiltAndStartsAgainForNewOffers() {
        SupplyChildrenRightFragment bidding = open("13800000001", R.id.supply_r2).supplyRightfragment;
        waitRows("the orders open to bids", bidding.getView(), R.id.fragment_offer_list, 2);
        // Detaching and reattaching rebuilds the fragment's view while keeping the fragment
        // object, so the countdown has to come back with exactly one tick per second.
        bidding.getFragmentManager().beginTransaction().detach(bidding).commitNow();
        bidding.getFragmentManager().beginTransaction().attach(bidding).commitNow();
        waitRows("the orders again", bidding.getView(), R.id.fragment_offer_list, 2);
        // About 10000 ms in ten seconds, within 1000; two tickers running at once would show about
        // 20000.
        assertEquals(10000, tenSeconds(bidding), 1000);

        synchronized (server.data()) {
            // Every goods order gets a stop time in the past, so the remaining time goes negative
            // after the refresh.
            for (JsonElement g : server.data().getAsJsonArray("goodsOrders")) g.getAsJsonObject().addProperty("auctionStopTime", "2020-01-01 00:00:00");
        }
        bidding.onRefresh();
        waitUntil("the ended auctions", () -> remaining(bidding) < 0);
        tenSeconds(bidding);
        // Ten seconds of ticks leave an ended row's remaining time at 0 rather than counting
        // further below it.
        assertEquals(0, remaining(bidding));
        synchronized (server.data()) {
            // A stop time far ahead brings positive times back, and the countdown must restart at
            // one tick a second for the new offers.
            for (JsonElement g : server.data().getAsJsonArray("goodsOrders")) g.getAsJsonObject().addProperty("auctionStopTime", "2099-12-31 18:00:00");
        }
        bidding.onRefresh();
        waitUntil("the new auctions", () -> remaining(bidding) > 0);
        assertEquals(10000, tenSeconds(bidding), 1000);
    }

    @Test
    public void aDriverNotYetVerifiedMayNotGrabOrBid() {
        synchronized (server.data()) {
            // Written under the lock because app requests may be reading the same data.
            find("users", "userCode", "U1001").addProperty("checked", "0");
        }
        SupplyFragment supply = open("13800000001", 0);
        waitUntil("the review state", () -> "0".equals(main.getSharedPreferences("userCode", 0).getString("checked", null)));
        View grab = supply.supplyLeftfragment.getView();
        waitRows("the open orders", grab, R.id.fragment_grap_list, 3);
        // Both the grab and the bid buttons are refused with the same dialog, and started()
        // returns null, showing that no screen opened.
        views(grab, R.id.fragment_grap_list).get(0).findViewById(R.id.bt).performClick();
        View bid = supply.supplyRightfragment.getView();
        waitRows("the orders open to bids", bid, R.id.fragment_offer_list, 2);
        views(bid, R.id.fragment_offer_list).get(0).findViewById(R.id.bt1).performClick();
        assertEquals("您的账号未通过审核，请到我的车辆和我的信息页面完善用户信息",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_update));
        assertNull(started());
    }

    @Test
    public void theDriversQueueOpensTheReportScreens() {
        SupplyFragment supply = open("13800000001", R.id.supply_r3);
        View page = supply.lineUpFragment.getView();
        // Two queue entries in the two states asserted below; only the second offers the re-report
        // button.
        waitRows("the queue", page, R.id.fragment_grap_list, 2);
        List<View> rows = views(page, R.id.fragment_grap_list);
        assertEquals("待匹配", text(rows.get(0), R.id.tv_type));
        assertEquals("待确认", text(rows.get(1), R.id.tv_type));
        assertEquals("重新上报", text(rows.get(1), R.id.bt));

        page.findViewById(R.id.btn_upload).performClick();
        Intent upload = started();
        assertEquals(DialogUploadActivity.class.getName(), upload.getComponent().getClassName());
        // The page button opens the report screen with type "1"; the row button opens it with type
        // "2" and the entry's goods order number.
        assertEquals("1", upload.getStringExtra("type"));
        rows.get(1).findViewById(R.id.bt).performClick();
        Intent again = started();
        assertEquals(DialogUploadActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("type"));
        assertEquals("GO240601002", again.getStringExtra("goodsOrderNo"));
    }

    @Test
    public void aDriverWithoutTypeConfirmsTheCarOfAQueueEntry() {
        // For this login the page hides the upload button, and the queue entry offers a confirm
        // button instead.
        SupplyFragment supply = open("13800000004", R.id.supply_r3);
        View page = supply.lineUpFragment.getView();
        assertEquals(View.GONE, page.findViewById(R.id.btn_upload).getVisibility());
        waitRows("the queue", page, R.id.fragment_grap_list, 1);
        View row = views(page, R.id.fragment_grap_list).get(0);
        assertEquals("确认", text(row, R.id.bt));
        row.findViewById(R.id.bt).performClick();
        waitUntil("confirmed", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sets the lineUps entry of U1003 to status "3", and the reloaded row then
        // shows the carried state.
        assertEquals("3", find("lineUps", "userCode", "U1003").get("status").getAsString());
        waitUntil("the list shows it", () -> "已承运".equals(text(views(page, R.id.fragment_grap_list).get(0), R.id.tv_type)));
    }

    /** The row's button with this text, bound as the list binds all its rows. */
    private static void clickRowButton(View page, int row, String name) {
        // The row's buttons sit in a nested RecyclerView. Each position is bound into a fresh
        // holder of view type 0, and the first whose text matches name is clicked; if none
        // matches, the test fails with that name.
        RecyclerView buttons = views(page, R.id.xlEnterFactory).get(row).findViewById(R.id.recycle);
        RecyclerView.Adapter adapter = buttons.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(buttons, 0);
            adapter.bindViewHolder(holder, i);
            TextView button = holder.itemView.findViewById(R.id.btnItem);
            if (name.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + name);
    }

    private static void sure() {
        // Confirms the latest AlertDialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDeliveriesFilterByStatusAndDatesAndTheirButtonsOpenTheScreens() {
        SupplyFragment supply = open("13800000001", R.id.rbEnterFactory);
        View page = supply.enterFactoryFragment.getView();
        // The page starts with a date range that holds no deliveries; clearing both ends and
        // searching shows all 2.
        waitRows("this week's deliveries: none", page, R.id.xlEnterFactory, 0);
        page.findViewById(R.id.clearStart).performClick();
        page.findViewById(R.id.clearEnd).performClick();
        searchAll(page);

        page.findViewById(R.id.tvSendState).performClick();
        waitUntil("the statuses", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
        ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // The status dialog offers 3 statuses; item 0 becomes the filter shown in tvSendState, and
        // the next search leaves 1 delivery.
        assertEquals(3, states.getCount());
        states.performItemClick(null, 0, 0);
        assertEquals("待维护", text(page, R.id.tvSendState));
        page.findViewById(R.id.search).performClick();
        waitRows("the one to keep", page, R.id.xlEnterFactory, 1);

        clickRowButton(page, 0, "装货维护");
        Intent keep = started();
        assertEquals(LoadModifyActivity.class.getName(), keep.getComponent().getClassName());
        // The keep button opens LoadModifyActivity with intentFlag "1", while the change button
        // opens it with the booking number.
        assertEquals("1", keep.getStringExtra("intentFlag"));
        // Clearing the status filter brings back both deliveries.
        page.findViewById(R.id.clearState).performClick();
        page.findViewById(R.id.search).performClick();
        waitRows("all deliveries", page, R.id.xlEnterFactory, 2);
        clickRowButton(page, 0, "装货修改");
        Intent change = started();
        assertEquals(LoadModifyActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("BK240503001", change.getStringExtra("bookNo"));
        clickRowButton(page, 0, "装货照片");
        Intent photos = started();
        assertEquals(TakePhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("BK240503001", photos.getStringExtra("bookNo"));
        // The add button opens AddEnterFactoryActivity with its loading title.
        page.findViewById(R.id.btnAdd).performClick();
        Intent add = started();
        assertEquals(AddEnterFactoryActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("装货添加", add.getStringExtra("title"));
    }

    @Test
    public void aRefreshFollowedAtOnceByLoadMoreShowsEachDeliveryOnce() {
        SupplyFragment supply = open("13800000001", R.id.rbEnterFactory);
        View page = supply.enterFactoryFragment.getView();
        page.findViewById(R.id.clearStart).performClick();
        searchAll(page);
        // The current adapter is kept so the wait can see either a replaced adapter or a changed
        // count.
        Adapter shown = rows(page, R.id.xlEnterFactory);
        // pulled down, then up for more before the first page is back
        supply.enterFactoryFragment.onRefresh();
        // Load-more follows the refresh before page one is back; the list must end with 2 rows,
        // not each delivery twice.
        supply.enterFactoryFragment.onLoadMore();
        waitUntil("the first page again", () -> rows(page, R.id.xlEnterFactory) != shown || shown.getCount() != 2);
        assertEquals(2, rows(page, R.id.xlEnterFactory).getCount());
    }

    @Test
    public void aDeliveryIsBookedCancelledAndDeleted() {
        SupplyFragment supply = open("13800000001", R.id.rbEnterFactory);
        View page = supply.enterFactoryFragment.getView();
        page.findViewById(R.id.clearStart).performClick();
        searchAll(page);

        // Booking goes through a confirm dialog, then sets dispatchStatus "3" on the server and
        // the booked state on the row.
        clickRowButton(page, 0, "预约");
        sure();
        waitUntil("booked", () -> "已预约".equals(text(views(page, R.id.xlEnterFactory).get(0), R.id.tvState)));
        assertEquals("3", find("bookings", "bookNo", "BK240503001").get("dispatchStatus").getAsString());
        clickRowButton(page, 0, "车辆轨迹");
        Intent track = started();
        assertEquals(WebUrlViewActivity.class.getName(), track.getComponent().getClassName());
        // The trace URL ends with the booking number, in the form WebPagesTest opens.
        assertTrue(track.getStringExtra("url").endsWith("&bookNo=BK240503001"));

        // Cancelling returns the row to its maintained state; deleting removes the booking from
        // the server and leaves 1 row.
        clickRowButton(page, 0, "取消预约");
        sure();
        waitUntil("cancelled", () -> "已维护".equals(text(views(page, R.id.xlEnterFactory).get(0), R.id.tvState)));
        clickRowButton(page, 0, "删除");
        sure();
        waitRows("the one left", page, R.id.xlEnterFactory, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(find("bookings", "bookNo", "BK240503001"));
    }
}
