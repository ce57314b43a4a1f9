/*
 * Opens TransprtActivity as driver U1001 with a TransEntity built the way the track list passes
 * it. It checks the order's fields, the contact call behind a confirm dialog, and the route
 * screen. reportRoute first adds two location reports for the order, and TransportLineActivity
 * then draws them on its BaiduMap as overlays.
 */
package com.sybenex.shangang.activity;

import static com.sybenex.shangang.activity.TransportFixtures.confirmLatestDialog;
import static com.sybenex.shangang.activity.TransportFixtures.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.TransEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TransprtActivityTest extends AppTest {

    @Test
    public void showsTheOrderCallsAContactAndOpensItsRouteOnTheMap() {
        TransportFixtures.login("U1001");
        TransportFixtures.reportRoute(server, "TD240501001");
        // The driver's track list hands over seed order TD240501001 as it read it from the server.
        TransEntity tran = new TransEntity();
        tran.setTransOrderDetailNo("TD240501001");
        // The screen shows status "4" as 待到货.
        tran.setStatus("4");
        tran.setPubUser("济南钢铁销售有限公司");
        tran.setCarNo("鲁A12345");
        tran.setItemUnitWeight("30");
        tran.setLinkman1Mobile("13700000001");
        // One goods line, so the goods list adapter counts 1.
        tran.setOtherItemList(TransportFixtures.goods("热轧卷板", "Q235B;4.75*1500"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("tran", tran);
        TransprtActivity activity = Robolectric.buildActivity(TransprtActivity.class,
                new Intent().putExtras(bundle)).setup().get();

        assertEquals("TD240501001", text(activity, R.id.trans_order_no));
        assertEquals("待到货", text(activity, R.id.list));
        assertEquals("30", text(activity, R.id.totalWeight_track01));
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvGoodsInfo)).getAdapter().getCount());

        activity.findViewById(R.id.trans_phone2).performClick();
        assertEquals("13700000001", confirmLatestDialog(R.id.content_phone));
        Intent call = next(activity);
        // The call goes out as ACTION_CALL with a tel: URI built from linkman1Mobile.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());

        activity.findViewById(R.id.bt_track_roadLine).performClick();
        TransportLineActivity line = Robolectric.buildActivity(TransportLineActivity.class, next(activity)).setup().get();
        assertEquals("运输路线", ((TextView) line.findViewById(R.id.transport).findViewById(R.id.actionbar_text)).getText().toString());
        BaiduMap map = ((MapView) line.findViewById(R.id.mapView)).getMap();
        // The route is drawn asynchronously as three overlays. Overlay 0 is a marker at the first
        // report, taking its latitude 36.65 from posY and its longitude 117.12 from posX. Overlay
        // 2 is a polyline through both reports.
        waitUntil("the route drawn", () -> map.overlays.size() == 3);
        Marker start = (Marker) map.overlays.get(0);
        assertEquals(36.65, start.position.latitude, 1e-9);
        assertEquals(117.12, start.position.longitude, 1e-9);
        assertEquals(2, ((Polyline) map.overlays.get(2)).points.size());
    }

    private static String text(TransprtActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
