/*
 * Holds screen densities in static fields that stay 0 until assigned, and converts dp and pixels
 * with density.
 */
package app.support;

public class DensityUtil {

    public static float density;
    public static float scaledDensity;

    public static float dpToPx(float dp) {
        return dp * density;
    }

    public static float pxToDp(float px) {
        return px / density;
    }
}
