/*
 * Parses a marked-up expression string into a row of child layout nodes, then measures, lays out,
 * draws and hit-tests that row. The constructor scans the text several times. It first finds
 * unmatched ')' characters, then counts the children so the array can be sized, and finally builds
 * each child from the character that opens it, handing the enclosed substring to that child's own
 * parser. Rendering needs a fixed order: measure sets the scale and widths, getMetrics uses that
 * scale for ascent and descent, layout places children from those, and draw fills the bounds that
 * hitTest and drawCursor read.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import ZendaTix.ExpressionChars;

/**
 * A row whose children sit side by side from left to right; the row owns one cursor position of
 * its own at its left edge and may draw a leading prefix glyph before its children.
 */
public class FormulaNode extends LayoutNode {
    /**
     * When true, draw shows no prefix glyph and measure reserves no prefix width, whatever the
     * other checks decide.
     */
    public boolean noPrefix = false;
    /**
     * Read only by draw: when set, the prefix is drawn only if the first child has tag 5, the same
     * rule draw uses when building the children advanced the id counter.
     */
    public boolean forcePrefix = false;
    /**
     * Mark the Screen's question row and its answer row.
     */
    public boolean isTop = false;
    public boolean isCalc = false;
    /**
     * Child nodes in left-to-right order; the counting pass in the constructor fixes the array
     * length, and the building pass fills the slots.
     */
    LayoutNode[] children;
    /**
     * Advance of the text "5" at the current text size, set in measure; draw uses it to step past
     * the prefix glyph, and measure uses it as the smallest width it returns.
     */
    float prefixWidth;
    // id counter values before and after the children were created
    int lastIndex;
    /**
     * Also the value hitTest returns for a hit on this row outside every child, and the index
     * drawCursor compares against.
     */
    int cursorIndex;
    public FormulaNode(String child, Paint _paint) {
        tag = 1;
        paint = _paint;
        // count closing parentheses that have no opening partner
        int functionCount = 0;
        // Depth inside other group characters as ExpressionChars classifies them; a parenthesis
        // only counts while this depth is zero.
        int offset = 0;
        int parens = 0;
        for (int i = 0; i < child.length(); i++) {
            if (ExpressionChars.isOpeningGroup(child.charAt(i))) offset++;
            if (ExpressionChars.isClosingGroup(child.charAt(i))) offset--;
            if (child.charAt(i) == '(' && offset == 0) parens++;
            if (child.charAt(i) == ')' && offset == 0) {
                parens--;
                // An unmatched ')' resets the balance to zero, so a later '(' cannot pair with
                // text before it; "a)b)c" yields functionCount 2.
                if (parens < 0) {
                    parens = 0;
                    functionCount++;
                }
            }
        }
        // everything up to the last unmatched ')' becomes one leading block
        int nextIndex = 0;
        int childCount = 0;
        if (functionCount > 0) {
            // returnValue starts at the unmatched count and drops at each depth-zero ')', so the
            // ')' met while it is 1 is the last unmatched one. For "a)b)c" the ')' at index 1
            // takes it from 2 to 1, and the one at index 3 stops the scan with nextIndex 4 and one
            // child counted.
            int returnValue = functionCount;
            int level = 0;
            for (int i = 0; i < child.length(); i++) {
                if (child.charAt(i) == ')' && level == 0 && returnValue == 1) {
                    nextIndex = i + 1;
                    childCount = 1;
                    break;
                }
                if (ExpressionChars.isOpeningGroup(child.charAt(i))) level++;
                if (ExpressionChars.isClosingGroup(child.charAt(i))) level--;
                if (child.charAt(i) == '(' && level == 0) {
                    returnValue = returnValue + 1;
                }
                if (child.charAt(i) == ')' && level == 0) {
                    returnValue = returnValue - 1;
                }
            }
        }
        // Counts the remaining children from nextIndex, one per construct: a '(' run up to its
        // partner, another group up to its close, or a single character. These spans must match
        // what the building loop consumes, or the array would be sized wrong.
        for(int i = nextIndex; i < child.length(); i++) {
            if (child.charAt(i) == '(') {
                int level2 = 0;
                int level3 = 0;
                int returnValue = 0;
                for (int j = i+1; j < child.length(); j++) {
                    // The test runs before the depth updates, so a ')' at depth zero ends the
                    // group before it can lower the counters.
                    if (child.charAt(j) == ')' && level2 == 0 && level3 == 0) {
                        i = j;
                        returnValue = 1;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(child.charAt(j))) level2++;
                    if (ExpressionChars.isClosingGroup(child.charAt(j))) level2--;
                    if (child.charAt(j) == '(' && level2 == 0) {
                        level3++;
                    }
                    if (child.charAt(j) == ')' && level2 == 0) {
                        level3--;
                    }

                }
                if (returnValue == 1) {
                    childCount++;
                }
                // With no partner found, the '(' takes the rest of the text as one child, matching
                // the right-open block the building loop creates.
                if (returnValue == 0) {
                    childCount++;
                    i = child.length()-1;
                }
            } else if (ExpressionChars.isOpeningGroup(child.charAt(i))) {
                int level = 0;
                for (int j = i+1; j < child.length(); j++) {
                    if (ExpressionChars.isClosingGroup(child.charAt(j)) && level == 0) {
                        i = j;
                        childCount++;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(child.charAt(j))) level++;
                    if (ExpressionChars.isClosingGroup(child.charAt(j))) level--;
                }
            }
            else {
                childCount++;
            }
        }
        children = new LayoutNode[childCount];
        // Captured before any child is constructed; comparing it with lastIndex later tells
        // whether building the children advanced the shared counter.
        cursorIndex = idCounter;

        int childIndex = 0;
        int level = 0;
        // Building pass: each iteration consumes one construct starting at i and leaves i on its
        // last character, so the loop's i++ moves to the next construct.
        mainLoop:
        for(int i = 0; i < child.length(); i++) {
            // Runs on the first iteration only, because functionCount and level are reset at the
            // end of the body. It repeats the earlier leading-block scan, with functionCount
            // already lowered by one so the stop comes when it reaches zero.
            if (functionCount > 0) {
                functionCount--;
                for (int j = 0; ; j++) {
                    if (j >= child.length()) continue mainLoop;
                    if (child.charAt(j) == ')' && level == 0 && functionCount == 0) {
                        // For "a)b)c", functionCount is 1 at the first ')' and drops to 0 there,
                        // so the scan stops at index 3. The text "a)b" becomes a block open on the
                        // left, and i moves past it so "c" becomes a text child, two children as
                        // counted.
                        String substring = child.substring(0, j);
                        children[childIndex] = new ParenBlock(substring, _paint, ParenBlock.NO_LEFT);
                        childIndex++;
                        i = j;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(child.charAt(j))) level++;
                    if (ExpressionChars.isClosingGroup(child.charAt(j))) level--;
                    if (child.charAt(j) == '(' && level == 0) {
                        functionCount++;
                    }
                    if (child.charAt(j) == ')' && level == 0) {
                        functionCount--;
                    }
                }
            }
            else {
                // Each case looks for its own terminator at enclosed depth zero, so the same
                // character inside a nested group is ignored; the test runs before the depth
                // update for the current character.
                switch (child.charAt(i)) {
                    case '&':
                        // Text between '&' and the matching depth-zero ';' becomes an AbsBlock.
                        int enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == ';' && enclosedLevel == 0) {
                                String substring = child.substring(i+1, j);
                                children[childIndex] = new AbsBlock(substring, _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    case '(':
                        enclosedLevel = 0;
                        int parenLevel = 0;
                        boolean closed = false;
                        for(int j = i+1; j < child.length(); j++) {
                            // Both the group depth and a separate parenthesis depth must be zero,
                            // so "(a(b)c)" ends at the final ')' and the block receives "a(b)c".
                            if (child.charAt(j) == ')' && enclosedLevel == 0 && parenLevel == 0) {
                                String substring = child.substring(i+1, j);
                                children[childIndex] = new ParenBlock(substring, _paint, ParenBlock.BOTH);
                                i = j;
                                closed = true;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                            if (child.charAt(j) == '(' && enclosedLevel == 0) parenLevel++;
                            if (child.charAt(j) == ')' && enclosedLevel == 0) parenLevel--;
                        }
                        // no closing parenthesis: the rest of the text goes into the block
                        if (!closed) {
                            // Steps past the '(' so the block text starts after it; setting i to
                            // the last index then ends the building loop after this child.
                            i++;
                            children[childIndex] = new ParenBlock(child.substring(i), _paint, ParenBlock.NO_RIGHT);
                            i = child.length()-1;
                        }
                        break;
                    // Text up to the matching depth-zero ']' becomes a MatrixNode.
                    case '[':
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == ']' && enclosedLevel == 0) {
                                String substring = child.substring(i+1, j);
                                children[childIndex] = new MatrixNode(substring, _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    case '^':
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '\u00bf' && enclosedLevel == 0) {
                                String substring = child.substring(i+1, j);
                                children[childIndex] = new ExponentNode(substring, _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    case '{':
                        String topString = "";
                        int start = 0;
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '\u231f' && enclosedLevel == 0) {
                                topString = child.substring(i+1, j);
                                start = j+1;
                            }
                            if (child.charAt(j) == '}' && enclosedLevel == 0) {
                                String bottomString = child.substring(start, j);
                                children[childIndex] = new FractionBlock(topString, bottomString, _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    // Text up to the next depth-zero '@' becomes a SqrtNode.
                    case '\u221a':
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '@' && enclosedLevel == 0) {
                                String substring = child.substring(i+1, j);
                                children[childIndex] = new SqrtNode(substring, _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    case '\ue891':
                    case '\ue892':
                    case '\ue893':
                    case '\ue895':
                    case '\ue959':
                    case '\ue95a':
                    case '\ue9c4':
                    case '\ue9c5':
                    case '\ue9c9':
                    case '\ue9ca':
                        int count;
                        switch(child.charAt(i)) {
                            case '\ue891':
                            case '\ue892':
                            case '\ue893':
                            case '\ue895':
                            case '\ue9ca':
                                count = 2;
                                break;
                            case '\ue959':
                            case '\ue95a':
                                count = 1;
                                break;
                            case '\ue9c4':
                                count = 3;
                                break;
                            case '\ue9c5':
                            case '\ue9c9':
                                count = 4;
                                break;
                            default:
                                count = 0;
                                break;
                        }
                        String[] inBetween = new String[count];
                        // count is reused as the index of the next part to fill.
                        count = 0;
                        start = i+1;
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '\u231f' && enclosedLevel == 0) {
                                inBetween[count] = child.substring(start, j);
                                start = j+1;
                                count++;
                            }
                            if (child.charAt(j) == '\u1edb' && enclosedLevel == 0) {
                                inBetween[count] = child.substring(start, j);
                                children[childIndex] = new FunctionCallNode(inBetween, child.charAt(i), _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    case '\ue8bf':
                    case '\ue8c2':
                    case '\ue905':
                    case '\ue906':
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '\u00bb' && enclosedLevel == 0) {
                                String substring = child.substring(i+1, j);
                                children[childIndex] = new ArgumentGroup(substring, child.charAt(i), _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    // Split like a fraction, but ended by ':', giving the two strings an
                    // NthRootNode takes.
                    case '\ue93e':
                        topString = "";
                        start = 0;
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '\u231f' && enclosedLevel == 0) {
                                topString = child.substring(i+1, j);
                                start = j+1;
                            }
                            if (child.charAt(j) == ':' && enclosedLevel == 0) {
                                String bottomString = child.substring(start, j);
                                children[childIndex] = new NthRootNode(topString, bottomString, _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    case '\ue93f':
                        String label = "";
                        start = 0;
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '\u231f' && enclosedLevel == 0) {
                                label = child.substring(i+1, j);
                                start = j+1;
                            }
                            if (child.charAt(j) == '\u00a1' && enclosedLevel == 0) {
                                String value = child.substring(start, j);
                                children[childIndex] = new LogBaseNode(label, value, _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    case '\ue9c7':
                        // Same splitting as the call case but always with six slots; slots past
                        // the last part found stay null.
                        inBetween = new String[6];
                        count = 0;
                        start = i+1;
                        enclosedLevel = 0;
                        for(int j = i+1; j < child.length(); j++) {
                            if (child.charAt(j) == '\u231f' && enclosedLevel == 0) {
                                inBetween[count] = child.substring(start, j);
                                count++;
                                start = j+1;
                            }
                            if (child.charAt(j) == '\u1edb' && enclosedLevel == 0) {
                                inBetween[count] = child.substring(start, j);
                                children[childIndex] = new LinearSystemNode(inBetween, child.charAt(i), _paint);
                                i = j;
                                break;
                            }
                            if (ExpressionChars.isOpeningGroup(child.charAt(j))) enclosedLevel++;
                            if (ExpressionChars.isClosingGroup(child.charAt(j))) enclosedLevel--;
                        }
                        break;
                    // Any other character becomes a one-character text child, which is why the
                    // counting pass adds one per plain character.
                    default:
                        children[childIndex] = new TextBlock(child.substring(i, i+1), _paint);
                }
                // Each case fills at most the slot at childIndex, so one construct advances the
                // index by one.
                childIndex++;
            }
            // Resetting here stops the leading-block branch from running again and starts depth at
            // zero for the next construct.
            functionCount = 0;
            level = 0;
        }
        lastIndex = idCounter;
    }

    /**
     * Draws the prefix glyph when the rules below call for it, then each child from x rightwards;
     * vertical values are layout units mapped to the canvas as -value*scale+dy.
     */
    @Override
    public void draw(float x, Canvas canvas, float dy, float scale, float top, float bottom, RectF canvasBounds) {
        // NaN means the caller gave no bounds, so the row derives its own from padding, top and
        // bottom; either way children receive this row's bounds.top and bounds.bottom.
        if (Float.isNaN(top)) top = -(padding + this.top) * scale + dy;
        if (Float.isNaN(bottom)) bottom = -(padding - this.bottom) * scale + dy;
        bounds.set(x, top, x + width, bottom);
        // lineBounds spans from padding plus two scale units down to padding; drawCursor draws
        // along its left edge.
        lineBounds.set(x, -(padding + 2*this.scale) * scale + dy, x+width, -padding * scale + dy);
        paint.setTextSize(textScale * this.scale);
        if (!noPrefix) {
            // When building the children advanced the id counter, or forcePrefix is set, the
            // prefix is drawn only before a first child with tag 5; otherwise it is always drawn.
            if (cursorIndex != lastIndex || forcePrefix) {
                if (children.length > 0 && children[0].tag == 5) {
                    canvas.drawText(String.valueOf('\ue946'), x, -(padding + 0.32f * this.scale) * scale + dy, paint);
                    x += prefixWidth;
                }
            } else {
                canvas.drawText(String.valueOf('\ue946'), x, -(padding + 0.32f * this.scale) * scale + dy, paint);
                x += prefixWidth;
            }
        }
        for(LayoutNode o: children) {
            // Children outside canvasBounds are skipped, but x still advances by their width so
            // later children keep their places.
            if (canvasBounds.intersects(x, -o.top *scale+dy, x+o.getWidth(), -o.bottom*scale+dy)) o.draw(x, canvas, dy, scale, bounds.top, bounds.bottom, canvasBounds);
            x += o.getWidth();
        }
    }

    /**
     * Must follow measure, which sets this.scale. Ascent and descent start at one scale unit each
     * and widen to the largest child values.
     */
    @Override
    public float[] getMetrics() {
        ascent = scale;
        descent = scale;
        float lastDescent = -0.4f * scale;
        float lastAscent = 0;
        for(int i = 0; i < children.length; i++) {
            // A tag-5 child gets its descent from the previous child's ascent less 1.4 scale
            // units, or -0.4 units when first; with scale 10, a first tag-5 child gets descent -4.
            if (children[i].tag == 5) {
                if (i > 0) {
                    lastDescent = children[i-1].ascent-1.4f*scale;
                }
                children[i].descent = lastDescent;
                float[] metrics = children[i].getMetrics();
                ascent = Math.max(ascent, metrics[1]);
                descent = Math.max(descent, metrics[2]);
            } else if (children[i].dirty) {
                if (i > 0) {
                    lastAscent = children[i-1].ascent-scale;
                }
                children[i].descent = lastAscent;
                float[] metrics = children[i].getMetrics();
                ascent = Math.max(ascent, metrics[1]);
                descent = Math.max(descent, metrics[2]);
            }
            else {
                float[] metrics = children[i].getMetrics();
                ascent = Math.max(ascent, metrics[1]);
                descent = Math.max(descent, metrics[2]);
            }
        }
        height = ascent+descent;
        return new float[]{height, ascent, descent};
    }

    public float getDescent() {
        return descent;
    }

    public float getHeight() {
        return height;
    }

    public float getAscent() {
        return ascent;
    }

    @Override
    public int hitTest(float x, float y) {
        for(LayoutNode o: children) {
            int temp = o.hitTest(x,y);
            if (temp != -1) return temp;
        }
        if (bounds.contains(x,y)) return cursorIndex;
        return -1;
    }

    @Override
    public void drawCursor(int index, Paint paint, Canvas canvas) {
        if (cursorIndex == index) {
            paint.setStrokeWidth(strokeScale*scale);
            canvas.drawLine(lineBounds.left, lineBounds.top, lineBounds.left, lineBounds.bottom, paint);
            tempPoint.set(lineBounds.left, lineBounds.bottom);
        }
        else {
            for(LayoutNode o: children) {
                o.drawCursor(index, paint, canvas);
            }
        }
    }

    /**
     * The first argument acts as a vertical offset: it is stored in padding, which draw uses in
     * its y coordinates. getMetrics must run first, since ascent and descent feed these values.
     */
    @Override
    public void layout(float x, float y, float scale) {
        // Example: with x 0, descent 12 and scale 10, scaleX is 2, and a first tag-5 child is
        // placed at 2 plus 6, which is 8.
        float scaleX = x+descent-this.scale;
        this.top = ascent + this.scale;
        this.bottom = descent - this.scale;
        float lastPos = scaleX + 0.6f * this.scale;
        padding = scaleX;
        for(int i = 0; i < children.length; i++) {
            switch (children[i].tag) {
                case 5:
                    // Later tag-5 children are placed 1.4 scale units below the previous child's
                    // top.
                    if (i > 0) {
                        lastPos = children[i - 1].top - 1.4f * this.scale;
                    }
                    children[i].layout(lastPos, 0, padding);
                    break;
                // Tag-2 children sit one scale unit beyond scaleX.
                case 2:
                    children[i].layout(scaleX+this.scale, 0, 0);
                    break;
                // All other children share the row's own offset.
                default:
                    children[i].layout(padding, 0, 0);
                    break;
            }
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float measure(float scale, boolean test) {
        this.scale = scale;
        width = 0;
        for(LayoutNode o: children) {
            width += o.measure(scale, test);
        }
        paint.setTextSize(scale * textScale);
        prefixWidth = paint.measureText("5");
        // Prefix space is added when building the children did not advance the id counter, or when
        // the first child has tag 5; forcePrefix is not consulted here.
        if (!noPrefix && (cursorIndex == lastIndex || children[0].tag == 5)) width += prefixWidth;
        // An empty row still reports at least prefixWidth to its parent, though the width field
        // keeps the bare sum.
        return Math.max(width, prefixWidth);
    }
}
