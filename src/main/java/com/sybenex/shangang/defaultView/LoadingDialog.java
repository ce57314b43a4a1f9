/*
 * Builds a small modal loading panel in code: a vertical, rounded, dark layout holding a spinner
 * above one line of text, placed on a transparent window with a light dim. The constructor sets
 * the fields before building the views, because dp() reads mContext. setText only swaps the text
 * line. The overridden show() and dismiss() swallow the window errors that occur when the owning
 * Activity is finishing or gone, so callers can call them from callbacks without checking state
 * first.
 */
package com.sybenex.shangang.defaultView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈 + 一行文字，模态显示。
 */
public class LoadingDialog extends Dialog {

    private Context mContext;
    private TextView mTextView;

    public LoadingDialog(Context context) {
        super(context);
        // Must be set before the first dp() call below, since dp() reads the resources through
        // mContext.
        mContext = context;
        // Must run before setContentView; the platform rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        // The panel draws its own rounded background; the window background is cleared further
        // down so that only this shape shows.
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("正在加载...");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        layout.addView(mTextView, textParams);

        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Clearing the default window background leaves only the rounded panel visible instead
            // of a framed dialog box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Content behind the dialog is dimmed by 20%, lighter than the usual dialog dim.
            window.setDimAmount(0.2f);
        }
        // By default neither the back key nor an outside touch closes the dialog;
        // setCancelEnable(true) re-enables only the back key.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * true lets the back key close the dialog; a touch outside never closes it.
     */
    public void setCancelEnable(boolean enable) {
        setCancelable(enable);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing when the owning Activity is already finishing, whose window can no longer
     * take a dialog.
     */
    @Override
    public void show() {
        // The check applies only when the dialog was built with an Activity context; any other
        // context goes straight to super.show().
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call more than once and after the Activity has gone, as the many onFinish callers do.
     */
    @Override
    public void dismiss() {
        // A second call, or a call on a dialog that was never shown, returns here without touching
        // the window.
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels and truncates. For example, at density 1.5 dp(8) gives 12 px, and
     * dp(20) gives 30 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
