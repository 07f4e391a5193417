package com.telnoro.children.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.MessageDigest;

/**
 * Draws a square code picture for a consume code. No QR encoder is on the class path, so this is not a
 * scannable QR code: it has the three QR finder squares and fills the other modules with bits taken
 * from SHA-256 of the text, so the same text always gives the same picture.
 */
public class QrCodeUtils {

    private static final int MODULES = 25;

    public static Bitmap createQRcodeImage(String text, int width, int height) {
        boolean[][] m = new boolean[MODULES][MODULES];
        byte[] bits = digestStream(text == null ? "" : text, MODULES * MODULES / 8 + 1);
        int n = 0;
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++, n++) {
                m[y][x] = ((bits[n / 8] >> (n % 8)) & 1) == 1;
            }
        }
        finder(m, 0, 0);
        finder(m, MODULES - 7, 0);
        finder(m, 0, MODULES - 7);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        float cell = Math.min(width, height) / (float) (MODULES + 2);
        float left = (width - cell * MODULES) / 2f, top = (height - cell * MODULES) / 2f;
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++) {
                if (m[y][x]) {
                    canvas.drawRect(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell, paint);
                }
            }
        }
        return bitmap;
    }

    /** A 7x7 finder square with its white separator ring. */
    private static void finder(boolean[][] m, int ox, int oy) {
        for (int y = -1; y <= 7; y++) {
            for (int x = -1; x <= 7; x++) {
                int px = ox + x, py = oy + y;
                if (px < 0 || py < 0 || px >= MODULES || py >= MODULES) continue;
                boolean ring = x == 0 || x == 6 || y == 0 || y == 6;
                boolean core = x >= 2 && x <= 4 && y >= 2 && y <= 4;
                m[py][px] = x >= 0 && x <= 6 && y >= 0 && y <= 6 && (ring || core);
            }
        }
    }

    private static byte[] digestStream(String text, int length) {
        try {
            byte[] out = new byte[length];
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] block = text.getBytes("UTF-8");
            for (int i = 0; i < length; i += 32) {
                block = md.digest(concat(block, text.getBytes("UTF-8")));
                System.arraycopy(block, 0, out, i, Math.min(32, length - i));
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
