package com.sybenex.shangang.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.TransportAdapterTanscom;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.TransEntity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.ReplacementServer;

/** What the transport screens' tests share: the logged-in user, rows, dialogs and the server state. */
final class TransportFixtures {

    private TransportFixtures() {
    }

    /** What LoginActivity keeps after a login of the seed user (driver U1001 or carrier U2001). */
    static void login(String userCode) {
        boolean driver = "U1001".equals(userCode);
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE).edit()
                .putString("userCode", userCode)
                .putString("orderType", driver ? "tansper" : "tanscom")
                .putString("userTy", driver ? "1" : "2")
                .putString("corpCode", "CORP01")
                .commit();
    }

    /** The row view the list's adapter makes for a data position (an XListView's header skipped). */
    static View row(ListView list, int position) {
        return adapter(list).getView(position, null, list);
    }

    static int rows(ListView list) {
        return adapter(list) == null ? 0 : adapter(list).getCount();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Clicks 确定 of the AlertDialog shown last (dialog_01 / dialog_05) and returns its text. */
    static String confirmLatestDialog(int textId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) dialog.findViewById(textId)).getText().toString();
        dialog.findViewById(R.id.bt2_queding).performClick();
        return text;
    }

    static JsonObject find(ReplacementServer server, String array, String key, String value) {
        for (JsonElement e : server.data().getAsJsonArray(array)) {
            if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Adds an object (relaxed JSON) to a top-level array of the server state. */
    static void add(ReplacementServer server, String array, String json) {
        synchronized (server.data()) {
            server.data().getAsJsonArray(array).add(JsonParser.parseString(json));
        }
    }

    /** Taps a button (调度, 调度单明细) of the carrier's track list row of the order: what it starts. */
    static Intent trackRowButton(TransEntity tran, int buttonId) {
        ArrayList<TransEntity> list = new ArrayList<>();
        list.add(tran);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new TransportAdapterTanscom(host, list).getView(0, null, new FrameLayout(host)).findViewById(buttonId).performClick();
        return next(host);
    }

    /** Carrier order TO240501001 of the seed as the carrier's track list gives it to its adapter. */
    static TransEntity companyOrder() {
        TransEntity tran = new TransEntity();
        tran.setTransOrderDetailNo("TO240501001");
        tran.setStatus("1");
        tran.setItemTotalWeight("60");
        tran.setItemRemaindWeight("30");
        tran.setItemRemaindQuantity("10");
        tran.setDispatch_type("");
        tran.setFangShi("1");
        tran.setBillStatus("0");
        return tran;
    }

    static List<GoodsDetailEntity> goods(String name, String desc) {
        GoodsDetailEntity goods = new GoodsDetailEntity();
        goods.setItemName(name);
        goods.setItemDesc(desc);
        List<GoodsDetailEntity> list = new ArrayList<>();
        list.add(goods);
        return list;
    }

    /** Two location reports of driver U1001 while carrying the order, as MyApplication sends them. */
    static void reportRoute(ReplacementServer server, String order) {
        add(server, "locations", "{userCode:'U1001',goodsOrderNo:'" + order + "',posX:'117.12',posY:'36.65',"
                + "currentLocationName:'济南市历城区',createTime:'2024-05-01 09:00:00'}");
        add(server, "locations", "{userCode:'U1001',goodsOrderNo:'" + order + "',posX:'120.20',posY:'35.96',"
                + "currentLocationName:'青岛市黄岛区',createTime:'2024-05-01 15:00:00'}");
    }
}
