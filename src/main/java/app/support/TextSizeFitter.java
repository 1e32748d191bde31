/*
 * Finds the largest whole-pixel text size at which a string stays under a width, a height, or
 * both. It uses a coarse-to-fine search on a copy of the given Paint, so the caller's paint keeps
 * its size.
 */
package app.support;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextSizeFitter {

    /**
     * Takes the smaller of the two fits, so the result meets both limits.
     */
    public static float fitTextSize(String str, Paint p, float w, float h) {
        float sh = fitTextHeight(str, p, h);
        float sw = fitTextWidth(str, p, w);
        return sh < sw ? sh : sw;
    }

    public static float fitTextWidth(String str, Paint p, float w) {
        if (str == null || str.length() == 0) {
            return 0.0f;
        }

        Paint tp = new Paint(p);
        int res = 1000;
        int dif = 1000;

        // Coarse-to-fine search: on overshoot step back and shrink the step by ten
        while (true) {
            tp.setTextSize(res);
            if (tp.measureText(str) >= w) {
                if (dif == 1) {
                    // Reached only after an overshoot with step 1, so res - 1 is the largest size
                    // that fits. With 0.5 px of width per size unit and w = 300, the search tries
                    // 1000, then 100 to 600, 510 to 600 and 591 to 600, and returns 599. A w of 0
                    // or less returns 0.
                    return res - 1;
                }
                res -= dif;
                dif /= 10;
            }
            res += dif;
        }
    }

    public static float fitTextHeight(String str, Paint p, float h) {
        // Tests the trimmed string because whitespace has empty bounds, whose height would never
        // reach h.
        if (str == null || str.trim().length() == 0) {
            return 0.0f;
        }

        Paint tp = new Paint(p);
        Rect bounds = new Rect();
        int res = 1000;
        int dif = 1000;

        // Coarse-to-fine search: on overshoot step back and shrink the step by ten
        while (true) {
            tp.setTextSize(res);
            tp.getTextBounds(str, 0, str.length(), bounds);
            if (bounds.height() >= h) {
                if (dif == 1) {
                    return res - 1;
                }
                res -= dif;
                dif /= 10;
            }
            res += dif;
        }
    }
}
