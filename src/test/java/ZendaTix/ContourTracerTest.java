package ZendaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tracers as the graph screen calls them: x is '\ue8e7', y is '\ue900'. The view is 400 px
 * square over [-2, 2]², so a pixel (px, py) is x = px / 100 - 2, y = 2 - py / 100.
 */
@RunWith(RobolectricTestRunner.class)
public class ContourTracerTest {

    @Test
    public void tracesTheUnitCircleAndNoLineAlongAPole() throws Exception {
        ExpressionParser circle = FormulaParser.parseGraphFunction("\ue8e7\u00d7\ue8e7+\ue900\u00d7\ue900\u22121");
        float[] segments = new ContourTracer().computeContours(circle, -2, -2, 2, 2, 41, 41, 400, 400);
        assertTrue(segments.length >= 4 * 40);
        assertEquals(0, segments.length % 4);
        double minX = 2, maxX = -2, minY = 2, maxY = -2;
        for (int i = 0; i < segments.length; i += 2) {
            double x = segments[i] / 100.0 - 2, y = 2 - segments[i + 1] / 100.0;
            assertEquals(1, Math.hypot(x, y), 0.05);
            minX = Math.min(minX, x); maxX = Math.max(maxX, x);
            minY = Math.min(minY, y); maxY = Math.max(maxY, y);
        }
        assertTrue(minX < -0.95 && maxX > 0.95 && minY < -0.95 && maxY > 0.95);

        // y = 1/x: its asymptote x = 0 is a sign change but no curve.
        ExpressionParser hyperbola = FormulaParser.parseGraphFunction("\ue900\u22121\u00f7\ue8e7");
        segments = new ContourTracer().computeContours(hyperbola, -2, -2, 2, 2, 41, 40, 400, 400);
        assertTrue(segments.length > 0);
        for (int i = 0; i < segments.length; i += 2)
            assertTrue(Math.abs(segments[i] / 100.0 - 2) > 0.4);
    }

    @Test
    public void shadesTheHalfAboveYEqualsX() throws Exception {
        ExpressionParser above = FormulaParser.parseGraphFunction("\ue900\u2212\ue8e7");
        float[][] polygons = new RegionTracer().computeContours(above, -2, -2, 2, 2, 40, 40, 400, 400);
        double area = 0;
        for (float[] polygon : polygons) {
            double twice = 0;
            for (int i = 0; i < polygon.length; i += 2) {
                // On or above the line y = x, that is py <= 400 - px in pixels.
                assertTrue(polygon[i + 1] <= 400 - polygon[i] + 0.5);
                int j = (i + 2) % polygon.length;
                twice += polygon[i] * polygon[j + 1] - polygon[j] * polygon[i + 1];
            }
            area += Math.abs(twice) / 2;
        }
        assertEquals(400 * 400 / 2.0, area, 400);
    }
}
