package com.sybenex.shangang.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.TransEntity;

import java.util.ArrayList;
import java.util.List;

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
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Clicks 确定 of the AlertDialog shown last (dialog_01 / dialog_05) and returns its text. */
    static String confirmLatestDialog(int textId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((android.widget.TextView) dialog.findViewById(textId)).getText().toString();
        dialog.findViewById(R.id.bt2_queding).performClick();
        return text;
    }

    static JsonArray array(ReplacementServer server, String name) {
        return server.data().getAsJsonArray(name);
    }

    static JsonObject find(ReplacementServer server, String array, String key, String value) {
        for (int i = 0; i < array(server, array).size(); i++) {
            JsonObject o = array(server, array).get(i).getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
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
            array(server, array).add(JsonParser.parseString(json));
        }
    }

    /** Carrier order TO240501001 of the seed as the carrier's track list gives it to its adapter. */
    static TransEntity companyOrder() {
        TransEntity tran = new TransEntity();
        tran.setTransOrderDetailNo("TO240501001");
        tran.setTransOrderNo("TO240501001");
        tran.setStatus("1");
        tran.setPutGoodsPlace("济南市历城区");
        tran.setTargetPlace("青岛市黄岛区");
        tran.setItemName("热轧卷板");
        tran.setItemTotalWeight("60");
        tran.setItemQuantity("20");
        tran.setItemRemaindWeight("30");
        tran.setItemRemaindQuantity("10");
        tran.setItemPriceType("1");
        tran.setDispatch_type("");
        tran.setFangShi("1");
        tran.setBillStatus("0");
        tran.setOtherItemList(goods("热轧卷板", "Q235B;4.75*1500"));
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
