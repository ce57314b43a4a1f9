/*
 * Builds a bottom sheet dialog entirely in code, with no layout file. builder creates the views
 * and the Dialog once and is called by each setter and by show, so the setters work in any order.
 * addSheetItem only records an item; show rebuilds the item rows from the recorded list and
 * displays the dialog. The sheet is a rounded white card holding an optional title and the items,
 * with a separate rounded Cancel button below it.
 */
package com.sybenex.shangang.defaultView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单（如“拍照”/“从相册选择”），下方带“取消”。
 * Use: new ActionSheetDialog(context).builder().setTitle(...).addSheetItem(...)...show().
 */
public class ActionSheetDialog {

    /**
     * Above this many items the list scrolls inside half the screen height.
     */
    private static final int MAX_ITEMS_WITHOUT_SCROLL = 7;

    private Context context;
    private Dialog dialog;
    private LinearLayout sheetLayout;
    private TextView txtTitle;
    /**
     * Kept across show calls. Items are only appended, never removed.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Runs its body once per instance. Later calls return at once, so setTitle, setCancelable
        // and show can all call it without rebuilding the views.
        if (dialog != null) {
            return this;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 8 dp between the cards and the screen's left, right and bottom edges, and, as topMargin
        // below, between the sheet and Cancel.
        int margin = dp(8);
        root.setPadding(margin, 0, margin, margin);

        sheetLayout = new LinearLayout(context);
        sheetLayout.setOrientation(LinearLayout.VERTICAL);
        sheetLayout.setBackground(roundBackground());
        // The sheet's children are clipped to its rounded background, so the square item rows get
        // rounded corners at the card's edges.
        sheetLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        sheetLayout.setClipToOutline(true);
        root.addView(sheetLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.parseColor("#8F8F8F"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtTitle.setPadding(dp(10), dp(12), dp(10), dp(12));
        // Hidden until setTitle. It stays as child 0 of sheetLayout, which setSheetItems relies on
        // when it clears the old rows.
        txtTitle.setVisibility(View.GONE);
        sheetLayout.addView(txtTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtCancel = new TextView(context);
        txtCancel.setText("取消");
        txtCancel.setGravity(Gravity.CENTER);
        txtCancel.setTextColor(Color.parseColor(SheetItemColor.Blue.getName()));
        txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtCancel.setBackground(itemBackground(true));
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = margin;
        root.addView(txtCancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent window background, so only the rounded cards and the gap between them
            // show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * Shows a grey title above the items; size is the text size in sp.
     */
    public ActionSheetDialog setTitle(String title, int size) {
        // Builds the views first, since txtTitle does not exist before builder runs.
        builder();
        txtTitle.setText(title);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        builder();
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        builder();
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds an item under the ones added before. A null color shows it in Blue.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // Only recorded. The row is made on the next show, so items added after show appear when
        // show is called again.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        builder();
        // Items are laid out here rather than in addSheetItem, so the rows always match the list
        // at the moment of showing.
        setSheetItems();
        dialog.show();
    }

    /**
     * Each item's listener gets its 1-based position, in the order the items were added; the
     * sheet is closed before the listener runs.
     */
    private void setSheetItems() {
        // show() may be called again on the same sheet, so the items are rebuilt each time.
        while (sheetLayout.getChildCount() > 1) {
            // Removes everything after the title at index 0, that is, the ScrollView added by the
            // previous show.
            sheetLayout.removeViewAt(1);
        }
        LinearLayout itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        int size = sheetItemList.size();
        // Counts from 1 because index is the number handed to the listener: with items 拍照 and
        // 从相册选择, tapping the second reports 2.
        for (int i = 1; i <= size; i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // A divider goes above every row except the first. It goes above the first too when a
            // title is showing, so title and rows are always separated.
            if (i > 1 || txtTitle.getVisibility() == View.VISIBLE) {
                itemsLayout.addView(divider());
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            textView.setTextColor(Color.parseColor(color.getName()));
            textView.setBackground(itemBackground(false));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so a listener that opens
                    // another dialog or screen does so with this one already closing.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            itemsLayout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(itemsLayout, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Up to 7 rows the list wraps its content. From 8 on it is capped at half the screen
        // height, for example 960 px on a 1920 px tall display, and scrolls.
        if (size > MAX_ITEMS_WITHOUT_SCROLL) {
            height = context.getResources().getDisplayMetrics().heightPixels / 2;
        }
        sheetLayout.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private View divider() {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // One pixel high, not one dp, so the line stays a hairline on every density.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private GradientDrawable roundBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(10));
        return drawable;
    }

    /**
     * Only Cancel gets rounded corners here; item rows rely on the sheet's outline clipping. The
     * pressed state is added first because a StateListDrawable uses the first state that matches,
     * and the empty state matches every view.
     */
    private StateListDrawable itemBackground(boolean rounded) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(Color.parseColor("#ECECEC"));
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.WHITE);
        if (rounded) {
            pressed.setCornerRadius(dp(10));
            normal.setCornerRadius(dp(10));
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Converts dp to pixels for this screen and truncates: 8 dp at density 2.75 gives 22, and 50
     * dp at 1.5 gives 75.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant holds a "#RRGGBB" string that Color.parseColor reads. getName returns that
         * color string, not the constant's name.
         */
        Blue("#037BFF"), MainColor("#23B773");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
