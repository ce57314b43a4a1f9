/*
 * Opens CarrierInfoActivity for a userCode stored in the userCode shared preferences and checks
 * the form it fills from the server. That covers the profile fields, the three document images and
 * the viewer a long press opens. An unknown code leaves the form empty and shows the server's
 * message.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CarrierInfoActivity (我的信息): the newer carrier profile of the logged-in user's company. */
public class CarrierInfoActivityTest extends AppTest {

    private CarrierInfoActivity open(String userCode) {
        // commit writes the value at once, before setup builds the activity that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE)
                .edit().putString("userCode", userCode).commit();
        return Robolectric.buildActivity(CarrierInfoActivity.class, new Intent()).setup().get();
    }

    private static String text(CarrierInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCompanyProfileAndItsDocuments() {
        CarrierInfoActivity activity = open("U2001");
        // The profile arrives from the server after setup, so the checks wait for the company
        // name.
        waitUntil("profile", () -> !text(activity, R.id.et_company_name).isEmpty());
        assertEquals("我的信息", text(activity, R.id.actionbar_text));
        assertEquals("济南顺达物流有限公司", text(activity, R.id.et_company_name));
        // The company type shows as a name, not a code.
        assertEquals("有限责任公司", text(activity, R.id.tv_companyType));
        assertEquals("王建国", text(activity, R.id.et_legalPerson));
        // The region names come from the codes the server holds.
        assertEquals("山东省济南市历城区", text(activity, R.id.et_address));
        assertEquals("中国工商银行", text(activity, R.id.tv_accountBankName));
        assertEquals("1602000000000012345", text(activity, R.id.et_bankAccount));

        // All three document images must be shown when the profile has them.
        for (int id : new int[] {R.id.iv_businessLicense, R.id.iv_idCard, R.id.iv_authorization}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // A long press on the ID card opens PhotoActivity with a full URL built from the server's
        // base URL.
        activity.findViewById(R.id.iv_idCard).performLongClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/file/carrier-idcard.png", photo.getStringExtra("path"));
    }

    @Test
    public void aRefusedProfileShowsTheServersMessageAndLeavesTheFormEmpty() {
        // U9999 is a user code the server holds no account for.
        CarrierInfoActivity activity = open("U9999");
        waitUntil("refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.et_company_name));
        // The ID card image stays hidden when no profile was loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_idCard).getVisibility());
    }
}
