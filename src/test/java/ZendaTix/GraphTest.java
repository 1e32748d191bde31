/*
 * Builds a 200 × 200 px Graph, gives every setter a small known scene, draws it into a bitmap
 * through Robolectric's native graphics and samples pixels to check that each element lands where
 * its coordinates put it. With [-1, 1] spread over 200 px, one unit is 100 px and y grows upward,
 * so a data point (x, y) lands at pixel (100 + 100x, 100 − 100y).
 */
package ZendaTix;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.support.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {

    /** Series 1 is red, 2 green, 3 blue; the axes colour is purple. The view is 200 px square over [-1, 1]². */
    @Test
    public void drawsWhatItsSettersAreGiven() {
        DensityUtil.density = 1;
        Graph graph = new Graph(RuntimeEnvironment.getApplication(), null);
        graph.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 200, 200);
        double[] none = new double[0];
        graph.setRange(-1, 1, -1, 1);
        graph.setAxesPosition(0.5, 0.5);
        graph.setTicks(none, none, none, none, 0, 0, 1, 1);
        graph.setGridLines(none, none, 0, 0, none, none);
        graph.setSeriesColors(Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.BLACK);
        graph.setAxesColor(0xFF800080);
        graph.setLineThickness(6);

        double[] line = new double[201];
        double[] level = new double[201];
        for (int i = 0; i <= 200; i++) {
            // 201 samples from -1 to 1 in steps of 0.01: i = 0 gives -1, i = 100 gives 0, i = 200
            // gives 1.
            line[i] = -1 + i / 100.0;
            level[i] = -0.5;
        }
        graph.setPointsA(line, 0, true);
        graph.setPointsB(level, 1, true);
        graph.setPolarPointsc(new float[]{0.1f, 0.9f, 0.4f, 0.9f});
        graph.setMarkerLabel(-0.5, 0.5);
        graph.setMarker(0.25, 0.75);
        graph.setTouchPoint(150, 130);

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));

        // y = x runs from the bottom left to the top right.
        assertTrue(isColour(bitmap.getPixel(50, 150), 255, 0, 0));
        // (150, 50) is the data point (0.5, 0.5), by 100 + 100·0.5 and 100 − 100·0.5; (50, 150)
        // above is (-0.5, -0.5).
        assertTrue(isColour(bitmap.getPixel(150, 50), 255, 0, 0));
        // Fill mode 1 shades series 2 from y = -0.5 down to the bottom edge, and draws no curve.
        int shaded = bitmap.getPixel(170, 180), above = bitmap.getPixel(170, 120);
        // y = -0.5 sits at pixel row 150, so row 180 (y = -0.8) lies in the shaded band and must
        // lean green, while row 120 (y = -0.2) lies above it and must not.
        assertTrue(Color.green(shaded) > Color.red(shaded) + 50);
        assertTrue(Math.abs(Color.green(above) - Color.red(above)) < 10);
        // The polar line, the marker and the touch crosshair.
        assertTrue(isColour(bitmap.getPixel(30, 20), 0, 0, 255));
        assertTrue(isColour(bitmap.getPixel(50, 50), 128, 0, 128));
        // Five pixels left of the touch point (150, 130), on the crosshair's horizontal line.
        assertTrue(isColour(bitmap.getPixel(145, 130), 128, 0, 128));
    }

    /**
     * Each channel may be up to 40 off its target, to allow for blending at antialiased edges.
     */
    private static boolean isColour(int pixel, int red, int green, int blue) {
        return Math.abs(Color.red(pixel) - red) < 40 && Math.abs(Color.green(pixel) - green) < 40
                && Math.abs(Color.blue(pixel) - blue) < 40;
    }
}
