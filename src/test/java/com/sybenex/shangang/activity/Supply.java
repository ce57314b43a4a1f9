package com.sybenex.shangang.activity;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.shangang.entity.GoodsDetailEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

/** What the supply and works tests share: list rows turned into entities, dialogs. */
final class Supply {

    private Supply() {
    }

    /**
     * Fills an entity as the supply lists do from a goods order of the server: each key through its
     * setter (createUserMobile is the list's linkmanMobile2), otherItemList as GoodsDetailEntity.
     */
    static <T> T entity(T target, JsonObject row) throws Exception {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            String key = "createUserMobile".equals(e.getKey()) ? "linkmanMobile2" : e.getKey();
            if ("otherItemList".equals(key)) {
                List<GoodsDetailEntity> items = new ArrayList<>();
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    GoodsDetailEntity detail = new GoodsDetailEntity();
                    detail.setItemName(item.getAsJsonObject().get("itemName").getAsString());
                    detail.setItemDesc(item.getAsJsonObject().get("itemDesc").getAsString());
                    items.add(detail);
                }
                target.getClass().getMethod("setOtherItemList", List.class).invoke(target, items);
                continue;
            }
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(setter) && m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
                    m.invoke(target, e.getValue().getAsString());
                }
            }
        }
        return target;
    }

    /** Clicks a view of the dialog shown last. */
    static void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        view.performClick();
    }
}
