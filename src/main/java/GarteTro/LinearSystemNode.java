/*
 * Lays out and draws a system of linear equations as a grid of FormulaNode cells: 2 rows by 3
 * columns for one style character, 3 by 4 otherwise. The grid has a bracket glyph on the left,
 * stroked parentheses around it, and operator labels before each column. measure sets column
 * widths and offsets, and getMetrics sets row heights and ascent/descent. layout turns those into
 * padding and row offsets, and draw places everything and records bounds, row edges and a cursor
 * line. hitTest and drawCursor read what draw stored. Cell ids come from the shared static
 * idCounter.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class LinearSystemNode extends LayoutNode {
    int rowCount,colCount;
    String bracket;
    /**
     * cellWidths[i][j] and cellHeights[i][j] cache each cell's measured size; cellHeights includes
     * the extra 0.2*scale that getMetrics adds.
     */
    float[][] cellWidths;
    float[][] cellHeights;
    float[] colWidths;
    /**
     * labelWidths[j] is the measured width of labels[j], the text drawn just left of column j;
     * labels[0] is empty.
     */
    float[] labelWidths;
    float[] rowHeights;
    /**
     * rowOffsets[i] is the upward distance from the bottom of the last row to the bottom of row i,
     * so the last entry is 0.
     */
    float[] rowOffsets;
    float[] colOffsets;
    /**
     * rowTops[i] is the screen y that draw passes as the lower clip edge of row i, except for the
     * last row; hitTest uses these values to tell rows apart.
     */
    float[] rowTops;
    /**
     * rowIds[i] ends up equal to the id of the last cell in row i.
     */
    int[] rowIds;
    int[][] cellIds;
    String[] labels;

    int labelCount;
    /**
     * leftId is the idCounter value before any cell id is issued, and rightId is one past the last
     * cell id, so the two edges of the node get ids distinct from every cell.
     */
    int leftId,rightId;
    FormulaNode[][] cells;
    /**
     * Baseline given to layout; draw uses it to place the bracket glyph and lineBounds.
     */
    float baseline;
    float labelWidth = 0f;
    float rightGap = 0f,leftGap = 0f;

    RectF topBracket = new RectF();
    RectF bottomBracket = new RectF();
    Path bracketPath = new Path();

    /**
     * content is read row-major, so it needs at least rowCount*colCount strings.
     */
    public LinearSystemNode(String[] content, char style, Paint paint){
        tag = 11;

        if(style == '\ue9c7'){
            rowCount = 2; colCount = 3;
        }else{
            rowCount = 3; colCount = 4;
        }

        cellHeights = new float[rowCount][colCount];
        cellIds = new int[rowCount][colCount];
        rowIds = new int[rowCount];
        rowHeights = new float[rowCount];
        rowTops = new float[rowCount];
        rowOffsets = new float[rowCount];
        colWidths = new float[colCount];
        cells = new FormulaNode[rowCount][colCount];
        labelCount = content.length;
        labels = new String[colCount];
        cellWidths = new float[rowCount][colCount];
        labelWidths = new float[labelCount];
        colOffsets = new float[colCount];

        // Example: with idCounter at 10 and a 2-by-3 grid, leftId is 10, the cells get 11 to 16,
        // rowIds is {13,16} and rightId is 17.
        leftId = idCounter;
        int index = 0;
        for(int i = 0; i < rowCount; i++){
            for(int j = 0; j < colCount; j++){
                cellIds[i][j] = ++idCounter;
                cells[i][j] = new FormulaNode(content[index++],paint);
                rowIds[i] = idCounter;
            }
        }
        rightId = ++idCounter;
        this.paint = paint;
        bracket = String.valueOf(style);
        labels[0] = ""; labels[1] = "\ue8e7+"; labels[2] = "\ue900=";
        // Four columns hold three unknowns, so y is followed by + and a third unknown, z.
        if(colCount == 4){ labels[2] = "\ue900+"; labels[3] = "z="; }
    }

    /**
     * Needs measure, getMetrics and layout to have run, because it reads colWidths, cellWidths,
     * rowHeights, rowOffsets and padding.
     */
    public void draw(float left, Canvas canvas, float baseline, float yscale, float top, float bottom, RectF clip) {
        bounds.set(left,top,left+width,bottom);
        // lineBounds spans from this.baseline to this.baseline+2*scale over the whole width;
        // drawCursor draws at its right edge.
        lineBounds.set(left,-this.baseline*yscale+baseline,left+this.width,-(this.baseline+2*scale)*yscale+baseline);
        float x = left+labelWidth+leftGap+labelWidths[0];
        // Each cell is centred in its column by adding half the gap between the column width and
        // its own width. The first row's upper clip is the node's top.
        cells[0][0].draw(x+0.5f*(colWidths[0]-cellWidths[0][0]),canvas,baseline,yscale,top,(-(rowOffsets[0]+padding))*yscale+baseline,clip);
        int i=1;
        for(; i < rowCount-1; i++){
            cells[i][0].draw(x+0.5f*(colWidths[0]-cellWidths[i][0]),canvas,baseline,yscale,-(rowOffsets[i]+rowHeights[i]+padding)*yscale+baseline,-(rowOffsets[i]+padding)*yscale+baseline,clip);
        }
        // After the loop, i is the last row, whose lower clip is the node's bottom.
        cells[i][0].draw(x+0.5f*(colWidths[0]-cellWidths[i][0]),canvas,baseline,yscale,-(rowOffsets[i]+rowHeights[i]+padding)*yscale+baseline,bottom,clip);
        // Skips past column 0 and the label that follows it, so x is where column 1 starts.
        x +=colWidths[0]+labelWidths[1];
        int j = 1;
        for(; j < colCount-1; j++){
            cells[0][j].draw(x+0.5f*(colWidths[j]-cellWidths[0][j]),canvas,baseline,yscale,top,(-(rowOffsets[0]+padding))*yscale+baseline,clip);
            for(i = 1; i < rowCount-1; i++){
                cells[i][j].draw(x+0.5f*(colWidths[j]-cellWidths[i][j]),canvas,baseline,yscale,-(rowOffsets[i]+rowHeights[i]+padding)*yscale+baseline,-(rowOffsets[i]+padding)*yscale+baseline,clip);
            }
            cells[i][j].draw(x+0.5f*(colWidths[j]-cellWidths[i][j]),canvas,baseline,yscale,-(rowOffsets[i]+rowHeights[i]+padding)*yscale+baseline,bottom,clip);
            x += colWidths[j]+labelWidths[j+1];
        }
        cells[0][j].draw(x+0.5f*(colWidths[j]-cellWidths[0][j]),canvas,baseline,yscale,top,(-(rowOffsets[0]+padding))*yscale+baseline,clip);
        for(i = 1; i < rowCount-1; i++){
            cells[i][j].draw(x+0.5f*(colWidths[j]-cellWidths[i][j]),canvas,baseline,yscale,-(rowOffsets[i]+rowHeights[i]+padding)*yscale+baseline,-(rowOffsets[i]+padding)*yscale+baseline,clip);
        }

        cells[i][j].draw(x+0.5f*(colWidths[j]-cellWidths[i][j]),canvas,baseline,yscale,-(rowOffsets[i]+rowHeights[i]+padding)*yscale+baseline,bottom,clip);

        // Recorded after layout's offsets are applied to this baseline and yscale, so hitTest
        // matches the last drawn position.
        for(i=0; i < rowCount; i++)
            rowTops[i] = (-(rowOffsets[i]+padding))*yscale+baseline;


        paint.setTextSize(textScale*scale);
        // The bracket glyph is drawn at the node's left edge; its width was measured as
        // labelWidth.
        canvas.drawText(bracket,left,(-(this.baseline +0.32f*this.scale))*yscale+baseline,paint);

        for(i = 0; i < rowCount; i++){
            x = left+labelWidth+leftGap;
            for(j = 0; j < colCount; j ++){
                // Each label sits near the middle of its row, shifted by 0.7*scale. x then moves
                // past label j and column j to the start of label j+1.
                canvas.drawText(labels[j],x,(-(rowOffsets[i]+0.5f*rowHeights[i]+padding-0.7f*this.scale))*yscale+baseline,paint);
                x = x + colWidths[j]+labelWidths[j];
            }
        }


        // paint is shared with the text drawing above, so it is switched to stroke here and back
        // to fill at the end.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.05f*textScale*scale);
        bracketPath.rewind();

        // left parenthesis, built from two quarter arcs
        topBracket.set(left+labelWidth+leftGap*0.3f,(-(this.top-scale*0.15f))*yscale+baseline,left+labelWidth+leftGap*1.3f,(-(this.top-scale*1.15f))*yscale+baseline);
        bottomBracket.set(left+labelWidth+leftGap*0.3f,(-(this.bottom+scale*1.15f))*yscale+baseline,left+labelWidth+leftGap*1.3f,(-(this.bottom+scale*0.15f))*yscale+baseline);
        // Android arc angles run clockwise from 3 o'clock. This traces the lower-left quarter of
        // the bottom oval, then the upper-left quarter of the top oval, and the second arcTo joins
        // them with a straight line.
        bracketPath.arcTo(bottomBracket, 90, 90);
        bracketPath.arcTo(topBracket, 180, 90);
        canvas.drawPath(bracketPath, paint);

        // right parenthesis
        bracketPath.rewind();
        topBracket.set(left+width-rightGap*1.3f,(-(this.top-scale*0.15f))*yscale+baseline,left+width-rightGap*0.3f,(-(this.top-scale*1.15f))*yscale+baseline);
        bottomBracket.set(left+width-rightGap*1.3f,(-(this.bottom+1.15f*scale))*yscale+baseline,left+width-rightGap*0.3f,(-(this.bottom+scale*0.15f))*yscale+baseline);
        // Mirrors the left side: upper-right quarter of the top oval, then lower-right quarter of
        // the bottom oval.
        bracketPath.arcTo(topBracket, 270, 90);
        bracketPath.arcTo(bottomBracket, 0, 90);
        canvas.drawPath(bracketPath, paint);

        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Example: three rows whose cells are 2.8 high at scale 1 give rows of 3 each, height 9.2,
     * ascent 4.5 and descent 4.7.
     */
    public float[] getMetrics() {
        height = 0;
        for(int i= 0; i < rowCount; i++){
            rowHeights[i] = 0f;
            for(int j = 0; j < colCount; j++){
                cellHeights[i][j] =  cells[i][j].getMetrics()[0]+scale*0.2f;
                rowHeights[i] = Math.max(rowHeights[i],cellHeights[i][j]);
            }
            height +=rowHeights[i];
        }
        height += 0.2f*scale;
        if(rowCount==2){
            ascent = rowHeights[0];
            descent = rowHeights[1]+0.2f*scale;
        }else if(rowCount==3){
            // With three rows the baseline runs through the middle of the second row. With two
            // rows it runs between them.
            ascent = rowHeights[0]+0.5f*rowHeights[1];
            descent = 0.5f*rowHeights[1]+rowHeights[2]+0.2f*scale;
        }



        return new float[]{height,ascent,descent};
    }

    /**
     * Cells are asked first, so a hit inside any cell's own content wins over the grid regions
     * below.
     */
    public int hitTest(float x,float y) {
        for(int i = 0; i < rowCount; i++){
            for(int j = 0; j < colCount; j++){
                int hit = cells[i][j].hitTest(x,y);
                if(hit != -1)
                    return hit;
            }
        }

        if(bounds.contains(x,y)){
            if(x < bounds.left+(leftGap+labelWidth)*0.5f)
                return leftId;
            // Columns are split at their centres. Because cell ids are consecutive,
            // cellIds[row][j+1]-1 equals cellIds[row][j], so both halves of a column give the same
            // cell id.
            if(y < rowTops[0]){
                if(x < bounds.left+colOffsets[0]-(colWidths[0]+labelWidths[1])*0.5f && x >= bounds.left+(leftGap+labelWidth)*0.5f)
                    return cellIds[0][0];

                if(x >= bounds.left+colOffsets[0]-(colWidths[0]+labelWidths[1])*0.5f && x < bounds.left+colOffsets[0])
                    return cellIds[0][0+1]-1;

                for(int j = 1; j < colCount-1; j++){
                    if(x < bounds.left+colOffsets[j]-(colWidths[j]+labelWidths[j+1])*0.5f && x >= bounds.left+colOffsets[j-1])
                        return cellIds[0][j];

                    if(x >= bounds.left+colOffsets[j]-(colWidths[j]+labelWidths[j+1])*0.5f && x < bounds.left+colOffsets[j])
                        return cellIds[0][j+1]-1;
                }



                if(x < bounds.left+colOffsets[colCount-1]-colWidths[colCount-1]*0.5f && x >= bounds.left+colOffsets[colCount-2])
                    return cellIds[0][colCount-1];
                // rowIds[row] equals the last cell's id, so the right half of the last column also
                // maps to that cell.
                if(x >= bounds.left+colOffsets[colCount-1]-colWidths[colCount-1]*0.5f && x < bounds.right-leftGap*0.5f)
                    return rowIds[0];
            }
            // A middle row is the band between the previous row's edge and its own.
            int row = 1;
            for(; row < rowCount-1; row ++){
                if(y >= rowTops[row-1] && y <rowTops[row]){
                    if(x < bounds.left+colOffsets[0]-(colWidths[0]+labelWidths[1])*0.5f && x >= bounds.left+leftGap*0.5f)
                        return cellIds[row][0];
                    if(x >= bounds.left+colOffsets[0]-(colWidths[0]+labelWidths[1])*0.5f && x < bounds.left+colOffsets[0])
                        return cellIds[row][1]-1;
                    for(int j = 1; j < colCount-1; j++){
                        if (x < bounds.left + colOffsets[j] - (colWidths[j] + labelWidths[j + 1]) * 0.5f && x >= bounds.left+ colOffsets[j - 1])
                            return cellIds[row][j];

                        if (x >= bounds.left+colOffsets[j] - (colWidths[j] + labelWidths[j + 1]) * 0.5f && x < bounds.left+ colOffsets[j])
                            return cellIds[row][j+1]-1;
                    }
                    if(x< bounds.left+colOffsets[colCount-1]-colWidths[colCount-1]*0.5f && x>=bounds.left+colOffsets[colCount-2])
                        return cellIds[row][colCount-1];
                    if(x >= bounds.left+colOffsets[colCount-1]-colWidths[colCount-1]*0.5f && x< bounds.right-leftGap*0.5f)
                        return rowIds[row];
                }
            }
            // After the loop, row is rowCount-1, so this band covers everything below the
            // second-to-last row edge.
            if(y>= rowTops[rowCount-2]){
                if(x < bounds.left+colOffsets[0]-(colWidths[0]+labelWidths[1])*0.5f && x >= bounds.left+leftGap*0.5f)
                    return cellIds[row][0];
                if(x >= bounds.left+colOffsets[0]-(colWidths[0]+labelWidths[1])*0.5f && x <bounds.left+colOffsets[0])
                    return cellIds[row][1]-1;
                for(int j = 1; j < colCount-1; j++){
                    if(x<bounds.left+colOffsets[j]-(colWidths[j]+labelWidths[j+1])*0.5f && x>=bounds.left+colOffsets[j-1])
                        return cellIds[row][j];
                    if(x >= bounds.left+colOffsets[j]-(colWidths[j]+labelWidths[j+1])*0.5f && x< bounds.left+colOffsets[j])
                        return cellIds[row][j+1]-1;
                }
                if(x< bounds.left+colOffsets[colCount-1]-colWidths[colCount-1]*0.5f && x>=bounds.left+colOffsets[colCount-2])
                    return cellIds[row][colCount-1];
                if(x >= bounds.left+colOffsets[colCount-1]-colWidths[colCount-1]*0.5f && x< bounds.right-leftGap*0.5f)
                    return rowIds[row];
            }

            // The rightmost half-gap of the node maps to rightId.
            if(x>= bounds.right-leftGap*0.5f)
                return rightId;
        }
        return -1;
    }

    /**
     * Draws a vertical line only when index is rightId, at lineBounds' right edge, and stores the
     * line's bottom end in tempPoint. Every cell is still asked to draw its own cursor.
     */
    public void drawCursor(int index, Paint pencil, Canvas canvas) {
        if(rightId==index){
            pencil.setStrokeWidth(strokeScale * scale);
            canvas.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, pencil);
            tempPoint.set(lineBounds.right, lineBounds.bottom);
        }
        for(int i = 0; i<rowCount; i++){
            for(int j  = 0; j < colCount; j++)
                cells[i][j].drawCursor(index,pencil,canvas);
        }
    }

    /**
     * Example: two rows of height 3, baseline 0 and scale 1 give padding -2, top 4, bottom -2.2
     * and rowOffsets {3,0}.
     */
    public void layout(float baseline, float currentBaseline, float measuredYMetrics) {
        this.baseline = baseline;
        if(rowCount==2){
            this.padding = baseline - rowHeights[1]+scale;
            top = padding+rowHeights[0]+rowHeights[1];
        }else if(rowCount==3){
            this.padding = baseline - rowHeights[2]-rowHeights[1]*0.5f+scale;
            top = padding+rowHeights[0]+rowHeights[1]+rowHeights[2];
        }
        // Sits 0.2*scale below padding, the same margin getMetrics adds to height.
        this.bottom = this.padding - scale*0.2f;

        rowOffsets[rowCount-1] = 0f;
        for(int i = rowCount - 2; i >= 0; i--){
            rowOffsets[i] = rowOffsets[i+1]+rowHeights[i+1];
        }

        for(int i = 0; i < rowCount; i++){
            for(int j = 0; j < colCount; j++){
                // The baseline passed to each cell centres it vertically in its row when its
                // height is below the row height.
                cells[i][j].layout(padding+rowOffsets[i]+0.5f*(rowHeights[i]-cellHeights[i][j]),0f,0f);
            }
        }
    }

    public float getWidth() {
        return width;
    }

    /**
     * Sets the text size from scale before every measureText call, so all widths follow the
     * current scale.
     */
    public float measure(float scale, boolean fix) {
        this.scale = scale;
        paint.setTextSize(scale*textScale);
        labelWidth = paint.measureText(bracket);
        // Both gaps are the width of a ")" at this size; the parentheses drawn in draw fit inside
        // them.
        leftGap = paint.measureText(")");
        rightGap = paint.measureText(")");
        width = labelWidth + leftGap;
        int j=0;
        // Every column but the last is handled here; the last one below also adds rightGap.
        for(; j < colCount-1; j++){
            colWidths[j] = 0f;
            for(int i = 0; i < rowCount;i++){
                cellWidths[i][j] = cells[i][j].measure(scale,fix);
                colWidths[j] = Math.max(colWidths[j],cellWidths[i][j]);
            }
            labelWidths[j] = paint.measureText(labels[j]);

            width += colWidths[j]+labelWidths[j];
        }
        colWidths[j] = 0f;
        for(int i = 0; i < rowCount;i++){
            cellWidths[i][j] = cells[i][j].measure(scale,fix);
            colWidths[j] = Math.max(colWidths[j],cellWidths[i][j]);
        }
        labelWidths[j] = paint.measureText(labels[j]);
        width += colWidths[j]+labelWidths[j]+rightGap;


        // colOffsets[j] is the x, from the node's left, of the middle of the label after column j.
        // The last entry is the right end of the last column. hitTest subtracts half the column and label
        // widths to get the column's centre.
        colOffsets[0] = labelWidth+leftGap+labelWidths[0]+colWidths[0]+labelWidths[1]*0.5f;
        // Example: labelWidth 10, leftGap 4, labelWidths {0,8,...} and colWidths[0] 20 give
        // colOffsets[0] = 38. hitTest's centre, 38 minus (20+8)/2, is 24, the middle of column 0
        // between x 14 and 34.
        for(j = 1; j < colCount-1; j++){
            colOffsets[j] = colOffsets[j-1]+colWidths[j]+0.5f*(labelWidths[j]+labelWidths[j+1]);
        }
        colOffsets[j] = colOffsets[j-1]+colWidths[j]+labelWidths[j]*0.5f;


        return width;
    }
}
