/*
 * Captcha generator: one shared instance keeps the last code. Each createBitmap call replaces that
 * code and draws it on a fresh 200×80 bitmap with randomly coloured, skewed letters and three
 * noise lines. getCode must be read after the createBitmap whose image the user sees, since the
 * next call overwrites it.
 */
package com.sybenex.shangang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机 4 位字母数字画成图片，getCode 返回最近一张图上的文字（比较时不分大小写）。
 */
public class CodeUtils {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;
    private static final int LINE_NUMBER = 3;

    private static CodeUtils mCodeUtils;
    private final Random mRandom = new Random();
    /**
     * Empty until the first createBitmap.
     */
    private String code = "";

    public static CodeUtils getInstance() {
        if (mCodeUtils == null) {
            mCodeUtils = new CodeUtils();
        }
        return mCodeUtils;
    }

    /**
     * 生成新的验证码图片
     */
    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // 200 / 5 = 40 px per character slot.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // nextInt(11) is 0–10, so the skew runs from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(mRandom.nextInt(11) / 10f - 0.5f);
            // x = 20 + i*40 plus 0–12 (step/3 is 13), so the 4th letter starts at 140–152; the
            // baseline is y = 40 + 16 plus 0–12, that is 56–68.
            canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + mRandom.nextInt(step / 3),
                    HEIGHT / 2 + FONT_SIZE / 3 + mRandom.nextInt(HEIGHT / 6), paint);
        }
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            paint.setStrokeWidth(2);
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一张验证码图片上的文字
     */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    private int randomColor() {
        // Each channel is 0–159, darker than the 0xEE (238) grey background, so letters and lines
        // stay visible.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
