package app.support;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapTinter {

    /**
     * Recolours the bitmap in place: every pixel takes the colour and keeps its own alpha, scaled
     * by the colour's alpha. The bitmap must be mutable.
     */
    public static void tint(Bitmap bitmap, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int rgb = color & 0xFFFFFF;
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Color.alpha(pixels[i]) * Color.alpha(color) / 255;
            pixels[i] = (alpha << 24) | rgb;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
