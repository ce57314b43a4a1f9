/*
 * Drops any edit after which the text would have more than decimalDigits characters following its
 * first dot.
 */
package com.sybenex.shangang.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制小数点后的位数（如重量最多 3 位小数）；超出的输入被丢弃。
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int decimalDigits;

    public DecimalDigitsInputFilter(int digits) {
        this.decimalDigits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the full text as it would look after the edit. With 3 digits, typing 5 into
        // "1.234" gives four characters after the dot, so "" drops the keystroke; null keeps the
        // edit as typed.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > decimalDigits) {
            return "";
        }
        return null;
    }
}
