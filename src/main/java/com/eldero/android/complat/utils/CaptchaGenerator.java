/*
 * Draws a captcha bitmap. It picks four characters from the alphabet with SecureRandom, stores
 * them as the current code, draws them evenly spaced, and adds four lines. The one shared instance
 * is synchronized, so getCode returns the text of the last bitmap made; it is "" until
 * createBitmap runs.
 */
package com.eldero.android.complat.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * Picture captchas: four random letters or digits drawn with noise lines; getCode gives the text of
 * the last picture made.
 */
public class CaptchaGenerator {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final CaptchaGenerator INSTANCE = new CaptchaGenerator();
    private final SecureRandom random = new SecureRandom();
    private String code = "";

    public static CaptchaGenerator getInstance() {
        return INSTANCE;
    }

    public Bitmap createBitmap() {
        // A 100 × 40 dp picture at the screen's density.
        return createBitmap(DensityUtils.dp2px(100), DensityUtils.dp2px(40));
    }

    public synchronized Bitmap createBitmap(int width, int height) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = text.toString();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text at 60% of the height with its baseline at 70%: for 40 px the size is 24 px and the
        // baseline is y = 28.
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            // Channels 0 to 149 keep each letter darker than the light gray background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Letters start at 10%, 30%, 50% and 70% of the width; at 200 px that is x = 20, 60,
            // 100 and 140.
            canvas.drawText(String.valueOf(code.charAt(i)), width * (0.1f + 0.2f * i), height * 0.7f, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
            // Each of the four lines joins two random points in a random colour, drawn over the
            // letters.
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    public synchronized String getCode() {
        return code;
    }
}
