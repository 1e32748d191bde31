/*
 * Lays out and draws a formula element made of a leading symbol followed by a parenthesised row of
 * child FormulaNodes, each preceded by a text label. The expected call order is measure (sets
 * scale and all widths), getMetrics (ascent and descent), layout (baseline, top, bottom) and then
 * draw, which records bounds and lineBounds. hitTest and drawCursor depend on those recorded
 * bounds. Cursor positions are numbered from a range of ids that the constructor takes from the
 * shared idCounter.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class FunctionCallNode extends LayoutNode {
    FormulaNode[] items;
    String[] labels;
    float[] itemWidths;
    float[] labelWidths;
    int itemCount;
    int[] itemIds;
    /**
     * Horizontal widths are set by measure; baseline, top and bottom are set by layout. Both run
     * before draw.
     */
    float rightParenWidth = 0;
    float parenWidth = 0;
    float labelWidth = 0;
    String symbol;
    float baseline;
    /**
     * firstHitId and lastHitId are the ends of this node's id range, with the children's itemIds
     * in between.
     */
    int firstHitId;
    int lastHitId;
    /**
     * Scratch x position shared by draw and hitTest, so its value is only meaningful inside one
     * call.
     */
    float penX;
    /**
     * Reused on each draw so no per-frame allocation is needed for the parenthesis arcs.
     */
    RectF topBracketRect = new RectF();
    RectF bottomBracketRect = new RectF();
    Path bracketPath = new Path();
    Rect textBounds = new Rect();

    public FunctionCallNode(String[] itemNames, char op, Paint p) {
        tag = 10;
        int n = itemCount = itemNames.length;
        items = new FormulaNode[n];
        itemIds = new int[n];
        labels = new String[n];
        itemWidths = new float[n];
        labelWidths = new float[n];
        // Example: with idCounter 5, two items and the FormulaNode constructor leaving the counter
        // alone, firstHitId is 5, itemIds are 6 and 7, lastHitId is 7, and the counter ends at 8.
        firstHitId = idCounter;
        for (int i = 0; i < itemCount; i++) {
            itemIds[i] = idCounter + 1;
            idCounter++;
            items[i] = new FormulaNode(itemNames[i], p);
        }
        lastHitId = idCounter;
        idCounter++;
        paint = p;
        symbol = String.valueOf(op);
        // Labels are assigned per operator and indexed up to 3, so itemNames must have at least as
        // many entries as the chosen case writes.
        switch (op) {
            case '\ue892':
                labels[0] = "n=";
                labels[1] = "   p=";
                break;
            case '\ue959':
            case '\ue95a':
                labels[0] = "";
                break;
            case '\ue9c4':
                labels[0] = "";
                labels[1] = '\ue8e7' + "+";
                labels[2] = "=";
                break;
            case '\ue9c5':
                labels[0] = "";
                labels[1] = '\ue8e7' + "\u00b2+";
                labels[2] = '\ue8e7' + "+";
                labels[3] = "=";
                break;
            case '\ue9c9':
                labels[0] = "";
                labels[1] = "=";
                labels[2] = "   ";
                labels[3] = "\u2264" + '\ue8e7' + "\u2264";
                break;
            case '\ue9ca':
                labels[0] = "";
                labels[1] = "=";
                break;
            case '\ue893':
                labels[0] = "\u03bc=";
                labels[1] = "   \u03c3\u00b2=";
                break;
            case '\ue895':
                labels[0] = "";
                labels[1] = "\u2264" + '\ue8e7' + "\u2264";
                break;
            case '\ue891':
                labels[0] = "";
                labels[1] = "\u2264" + '\ue8e7' + "\u2264";
                break;
        }
    }

    @Override
    public void draw(float x, Canvas c, float scaleupy, float textscalefactor, float topy, float bottomy, RectF clip) {
        bounds.set(x, topy, x + width, bottomy);
        // Layout values grow upward and are negated into canvas y. The cursor line spans from
        // baseline to baseline plus 2*scale.
        lineBounds.set(x, -baseline*textscalefactor + scaleupy, x + width, -(baseline + 2*scale)*textscalefactor + scaleupy);
        // Items start after the leading symbol and the left parenthesis.
        penX = x + labelWidth + parenWidth;
        paint.setTextSize(textScale*scale);
        c.drawText(symbol, x, -(baseline + .32f*scale)*textscalefactor + scaleupy, paint);
        for (int i = 0; i < itemCount; i++) {
            paint.setTextSize(textScale*scale);
            c.drawText(labels[i], penX, -(baseline + .32f*scale)*textscalefactor + scaleupy, paint);
            penX += labelWidths[i];
            items[i].draw(penX, c, scaleupy, textscalefactor, topy, bottomy, clip);
            penX += itemWidths[i];
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.05f * textScale * scale);
        bracketPath.rewind();
        // left parenthesis, drawn as two quarter arcs
        topBracketRect.set(x + labelWidth + parenWidth * 0.3f, scaleupy - (top - 0.15f*scale)*textscalefactor, x + labelWidth + parenWidth * 1.3f, scaleupy - (top - 1.15f*scale)*textscalefactor);
        bottomBracketRect.set(x + labelWidth + parenWidth * 0.3f, scaleupy - (bottom + 1.15f*scale)*textscalefactor, x + labelWidth + parenWidth * 1.3f, scaleupy - (bottom + 0.15f*scale)*textscalefactor);
        // arcTo without forceMoveTo joins the bottom quarter's end to the top quarter's start with
        // a straight segment, giving the vertical stroke of the parenthesis.
        bracketPath.arcTo(bottomBracketRect, 90, 90);
        bracketPath.arcTo(topBracketRect, 180, 90);
        c.drawPath(bracketPath, paint);
        bracketPath.rewind();
        // right parenthesis
        topBracketRect.set(x + width - 1.3f*rightParenWidth, scaleupy - (top - 0.15f*scale)*textscalefactor, x + width - 0.3f*rightParenWidth, scaleupy - (top - 1.15f*scale)*textscalefactor);
        bottomBracketRect.set(x + width - 1.3f*rightParenWidth, scaleupy - (bottom + 1.15f*scale)*textscalefactor, x + width - 0.3f*rightParenWidth, scaleupy - (bottom + 0.15f*scale)*textscalefactor);
        // The right parenthesis mirrors the left one: the top quarter runs from 270 to 360, then
        // the bottom quarter runs from 0 to 90.
        bracketPath.arcTo(topBracketRect, 270, 90);
        bracketPath.arcTo(bottomBracketRect, 0, 90);
        c.drawPath(bracketPath, paint);

        // Restores FILL because the shared paint is also used for text.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void layout(float bl, float pad, float leftpad) {
        baseline = bl;
        padding = Float.POSITIVE_INFINITY;
        for (int i = 0; i < itemCount; i++) {
            // Places each item so its descent ends at bl + scale, which bottom-aligns all items;
            // the lowest item baseline becomes bottom.
            float item_bl = bl - items[i].getDescent() + scale;
            items[i].layout(item_bl, 0, 0);
            padding = Math.min(item_bl, padding);
        }
        bottom = padding;
        top = 0;
        for (int i = 0; i < itemCount; i++) {
            // top is the highest item ascent measured from the same bl + scale line, never below
            // 0.
            top = Math.max(top, bl + scale + items[i].getAscent());
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float[] getMetrics() {
        float[][] subMetrics = new float[itemCount][];
        for (int i = 0; i < itemCount; i++) {
            subMetrics[i] = items[i].getMetrics();
        }
        ascent = 0;
        paint.setTextSize(textScale*scale);
        paint.getTextBounds(symbol, 0, 1, textBounds);
        // The symbol's and labels' pixel bounds are divided by textScale and 0.75 to convert them
        // back to scale units.
        descent = scale + textBounds.bottom/textScale/0.75f;
        for (String label : labels) {
            paint.getTextBounds(label, 0, label.length(), textBounds);
            descent = Math.max(descent, scale + textBounds.bottom/textScale/0.75f);
        }
        for (int i = 0; i < itemCount; i++) {
            ascent = Math.max(ascent, subMetrics[i][1]);
            descent = Math.max(descent, subMetrics[i][2]);
        }
        height = ascent + descent;
        return new float[] {
                // height, ascent, descent
                height, ascent, descent
        };
    }

    @Override
    public float measure(float numScale, boolean addspace) {
        scale = numScale;
        paint.setTextSize(textScale*numScale);
        labelWidth = paint.measureText(symbol);
        // Both parentheses are measured from ")". The left one's space is reserved here even
        // though it is drawn as arcs.
        parenWidth = paint.measureText(")");
        rightParenWidth = paint.measureText(")");
        width = labelWidth + parenWidth + rightParenWidth;
        for (int i = 0; i < itemCount; i++) {
            itemWidths[i] = items[i].measure(numScale, addspace);
            labelWidths[i] = paint.measureText(labels[i]);
            width = width + itemWidths[i] + labelWidths[i];
        }
        return width;
    }

    @Override
    public int hitTest(float x, float y) {
        // Children are tested first, so a point inside an item returns the item's own id rather
        // than one of this node's gaps.
        for (int i = 0; i < itemCount; i++) {
            int subHitId = items[i].hitTest(x, y);
            if (subHitId != -1) {
                return subHitId;
            }
        }
        if (bounds.contains(x, y)) {
            float left = bounds.left;
            // Example: with symbol 10, paren 4 and first label 6, x within 10 of the left edge
            // gives firstHitId, and from 10 to 20 it gives firstHitId+1.
            if (x < (labelWidth + parenWidth + labelWidths[0])*0.5f + left) {
                return firstHitId;
            }
            if (x >= (labelWidth + parenWidth + labelWidths[0])*0.5f + left && x <= left + labelWidth + parenWidth + labelWidths[0]) {
                return firstHitId + 1;
            }

            penX = bounds.left + labelWidth + parenWidth + labelWidths[0] + itemWidths[0];
            for (int i = 1; i < itemCount; i++) {
                // In the gap before item i, the left half of the label maps to the position after
                // the previous item and the right half maps to the position before item i.
                if (x >= penX && x < penX + labelWidths[i]*0.5f) {
                    return itemIds[i] - 1;
                }
                if (x >= labelWidths[i]*0.5f + penX && x <= penX + labelWidths[i]) {
                    return itemIds[i];
                }
                penX = penX + labelWidths[i] + itemWidths[i];
            }
            // The right parenthesis is split in half: the left half maps to lastHitId and the
            // right half maps to lastHitId+1, the position after the whole node.
            if (x >= bounds.right - rightParenWidth && x < bounds.right - rightParenWidth*0.5f) {
                return lastHitId;
            }
            if (x >= bounds.right - rightParenWidth*0.5f) {
                return lastHitId + 1;
            }
        }
        return -1;
    }

    @Override
    public void drawCursor(int hitId, Paint cursorPaint, Canvas c) {
        // Only the after-node position is drawn here, at the right edge of lineBounds; tempPoint
        // records where the cursor ends. Every other id is handled by the children.
        if (lastHitId+1 == hitId) {
            cursorPaint.setStrokeWidth(strokeScale*scale);
            c.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, cursorPaint);
            tempPoint.x = lineBounds.right;
            tempPoint.y = lineBounds.bottom;
        }
        for (int i = 0; i < itemCount; i++) {
            items[i].drawCursor(hitId, cursorPaint, c);
        }

    }
}
