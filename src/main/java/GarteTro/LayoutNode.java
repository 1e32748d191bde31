package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Base of the layout tree. Nodes lay out in y-up coordinates, and draw maps them to screen y as
 * -y*scale+baseline.
 */
public abstract class LayoutNode {
    /**
     * Shared by all nodes. drawCursor overwrites it with the cursor's end point.
     */
    public static PointF tempPoint = new PointF();
    public static float textScale,strokeScale;
    public static int SHRINK_ALWAYS = 0,SHRINK_ONCE=1,exponentShrinkMode=0;
    /**
     * Static, so ids given out by node constructors come from one sequence across all nodes.
     * Constructors advance it.
     */
    public static int idCounter;

    public float padding = 0f;
    RectF bounds = new RectF();
    RectF lineBounds = new RectF();
    Paint paint;
    /**
     * Identifies the node kind. LinearSystemNode sets 11.
     */
    int tag;
    float scale = 1f;
    float width = 0f,height=0f;
    float ascent = 0f,descent = 0f;
    float top,bottom;
    boolean dirty = false;

    /**
     * Get the width of this node.
     */
    public abstract float getWidth();

    /**
     * Measure the width needed by this node at the given scale.
     * @param scale text scale.
     * @param fix passed on to child nodes.
     * @return needed width.
     */
    public abstract float measure(float scale,boolean fix);

    /**
     * Draw this node.
     * @param x x coordinate of the left edge.
     * @param canvas total canvas.
     * @param baseline Y coordinate for the baseline of canvas.
     * @param scale scale the canvas to unit.
     * @param top top of partial canvas.
     * @param bottom bottom of partial canvas.
     * @param clip clipping rectangle.
     */
    abstract public void draw(float x, Canvas canvas, float baseline, float scale,float top, float bottom,RectF clip);

    /**
     * Lay out this node around the given baseline.
     * @param baseline the Y coordinate of base line.
     */
    public abstract void layout(float baseline,float currentBaseline,float measuredYMetrics);

    /**
     * Find the id under the given point.
     * @return the id that the click is in, or -1.
     */
    abstract public int hitTest(float x,float y);

    /**
     * Get the metrics of this node, including [height,ascent,descent].
     * @return the metrics of this node.
     */
    abstract public float[] getMetrics();

    /**
     * Draw the cursor if it is at the given index.
     * @param index index.
     * @param pencil the paint.
     * @param canvas the canvas.
     */
    abstract public void drawCursor(int index,Paint pencil,Canvas canvas);

}
