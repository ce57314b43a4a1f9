/*
 * Drives the bidding screen for a goods order. open copies the third goodsOrders row, sets
 * minBidItemPrice on it and hands it to the screen as the "offer" extra, as the bidding list does.
 * bid types a unit price, taps submit and confirms in the dialog. The tests check the computed
 * total, the bid row the server keeps, and the refusal of a second bid both on the screen and by
 * the server.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.OfferEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OfferDetailsActivityTest extends AppTest {

    private OfferDetailsActivity activity;

    /** As SupplyChildrenRightFragment opens a row of the bidding list. */
    private void open(String minBidItemPrice) throws Exception {
        logInAs("13800000001");
        // A deep copy, so setting minBidItemPrice for the intent leaves the server's order row
        // unchanged.
        JsonObject row = server.data().getAsJsonArray("goodsOrders").get(2).getAsJsonObject().deepCopy();
        // A value that is not empty tells the screen the user has already bid; an empty value
        // means no earlier bid is known.
        row.addProperty("minBidItemPrice", minBidItemPrice);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailsActivity.class);
        Bundle extra = new Bundle();
        extra.putSerializable("offer", Supply.entity(new OfferEntity(), row));
        intent.putExtras(extra);
        activity = Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();
        // The shipper has this one order open: no picture code is asked for.
        waitUntil("no picture code", () -> activity.findViewById(R.id.ll_verifyCode).getVisibility() == View.GONE);
    }

    private void bid(String price) {
        ((EditText) activity.findViewById(R.id.offer_meney)).setText(price);
        // Submit opens a confirmation dialog, and the bid is only sent after its confirm button is
        // clicked.
        activity.findViewById(R.id.bt_regist).performClick();
        Supply.clickInLatestDialog(R.id.bt2_queding);
    }

    @Test
    public void bidsAPriceWhichTheServerKeeps() throws Exception {
        open("");
        assertEquals("单吨价", ((TextView) activity.findViewById(R.id.typeName2)).getText().toString());
        bid("120");
        // The total is the unit price times the order's weight, shown with two decimals: 120 ×
        // 32.5 = 3900.00.
        assertEquals("3900.00", ((TextView) activity.findViewById(R.id.priceOrderTotal)).getText().toString());
        waitUntil("bid", () -> activity.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject bid = server.data().getAsJsonArray("bids").get(0).getAsJsonObject();
        assertEquals("GO240601003", bid.get("goodsOrderNo").getAsString());
        assertEquals("U1001", bid.get("userCode").getAsString());
        assertEquals("120", bid.get("priceOrderUnit").getAsString());
        assertEquals("3900.00", bid.get("priceOrderTotal").getAsString());
    }

    @Test
    public void aPriceTypedFromItsDecimalPointGivesTheTotal() throws Exception {
        open("");
        EditText price = activity.findViewById(R.id.offer_meney);
        price.setText(".");
        price.append("5");
        // ".5" is read as 0.5, giving 0.5 × 32.5 = 16.25, so a price typed from its decimal point
        // still gives a total.
        assertEquals("16.25", ((TextView) activity.findViewById(R.id.priceOrderTotal)).getText().toString());
    }

    @Test
    public void aSecondBidIsRefusedOnTheScreenAndByTheServer() throws Exception {
        // The list shows the user's earlier bid: the screen refuses before sending.
        open("118");
        // With minBidItemPrice set, the screen shows the refusal in its dialog and sends nothing,
        // so the server has no bids.
        bid("120");
        assertEquals("竞价失败：您当前已有一条竞价记录!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_update)).getText().toString());
        assertEquals(0, server.data().getAsJsonArray("bids").size());

        // A list loaded before the earlier bid: the server refuses it.
        synchronized (server.data()) {
            // This total follows the same rule: 118 × 32.5 = 3835.00.
            server.data().getAsJsonArray("bids").add(com.google.gson.JsonParser.parseString(
                    "{goodsOrderNo:'GO240601003',userCode:'U1001',priceOrderUnit:'118',priceOrderTotal:'3835.00'}"));
        }
        // Reopened with an empty value, the screen no longer knows of the earlier bid and sends
        // the new one.
        open("");
        bid("125");
        waitUntil("refusal", () -> {
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_update);
            return content != null && "竞价失败：您当前已有一条竞价记录!".equals(content.getText().toString());
        });
        // The refused bid leaves the screen open, and the server still holds only the earlier bid.
        assertFalse(activity.isFinishing());
        assertEquals(1, server.data().getAsJsonArray("bids").size());
    }
}
