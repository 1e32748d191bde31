/*
 * Lays out a bracketed grid of FormulaNode cells parsed from a string in which '>' at top level
 * ends a row and '⌟' one group deep separates cells. The constructor splits the string, builds the
 * cells and reserves cursor ids around them. measure fixes column widths, getMetrics fixes row
 * heights and the ascent/descent split around the middle, layout places rows vertically, and draw
 * positions the cells, strokes the brackets and records screen bounds. Each stage reads arrays
 * filled by the one before, so they must run in that order, and hitTest relies on bounds and
 * rowTops from the latest draw.
 */
package GarteTro;

import ZendaTix.ExpressionChars;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class MatrixNode extends LayoutNode {
    /**
     * The three label widths come from measuring firstLabel, secondLabel and thirdLabel; their
     * maximum reserves room between the left bracket and the first column.
     */
    float leftBracketWidth, rightBracketWidth, maxLabelWidth = 0, firstLabelWidth = 0, secondLabelWidth = 0, thirdLabelWidth = 0;
    Path bracketPath = new Path();
    /**
     * columnEnds[i] is the x offset from the left edge to the middle of the gap after column i;
     * rowOffsets[r] is the height of all rows below row r in layout units; rowTops[r] is the
     * screen y of row r's lower edge, filled by draw for hitTest.
     */
    float[] columnEnds, rowHeights, rowTops, rowOffsets, columnWidths;
    /**
     * originX stores layout's first argument and is read only by draw, as the vertical layout
     * coordinate where the cursor line starts.
     */
    float originX, columnGap;
    /**
     * cellHeights holds each cell's first metric (its height) plus 0.2 this.scale. cellWidths holds
     * each cell's measured width.
     */
    float[][] cellWidths, cellHeights;
    FormulaNode[][] cells;
    String firstLabel = "", secondLabel = "", thirdLabel = "";
    /**
     * firstIndex and lastIndex are the cursor ids before and after the whole matrix;
     * cellStartIndexes holds the id current when each cell was created, and rowEndIndexes the id
     * current once each row's last cell was built.
     */
    int columnCount, rowCount, firstIndex, lastIndex;
    int[][] cellStartIndexes;
    int[] rowEndIndexes;

    public MatrixNode(String source, Paint paint) {
        super();
        this.paint = paint;
        tag = 9;
        rowCount = 0;
        columnCount = 1;
        // rows end with '>' at the top level
        int bracketLevel = 0;
        for (int i = 0; i < source.length(); i++) {
            if (ExpressionChars.isOpeningGroup(source.charAt(i))) bracketLevel += 1;
            if (ExpressionChars.isClosingGroup(source.charAt(i))) bracketLevel -= 1;
            if (source.charAt(i) == '>' && bracketLevel == 0) rowCount += 1;
        }
        // columns are counted from the separators of the first row only
        bracketLevel = 0;
        // Starting at index 1 leaves the first character out, so first-row separators sit at depth
        // 0 here, and the scan stops at the first unmatched closing group character. Every row
        // must have this many cells, since all arrays are sized from it.
        for (int i = 1; i < source.length(); i++) {
            if (ExpressionChars.isOpeningGroup(source.charAt(i))) bracketLevel += 1;
            if (ExpressionChars.isClosingGroup(source.charAt(i))) bracketLevel -= 1;
            if (source.charAt(i) == '⌟' && bracketLevel == 0) columnCount += 1;
            if (bracketLevel < 0) break;
        }
        cells = new FormulaNode[rowCount][columnCount];
        cellStartIndexes = new int[rowCount][columnCount];
        rowEndIndexes = new int[rowCount];
        cellHeights = new float[rowCount][columnCount];
        cellWidths = new float[rowCount][columnCount];
        columnWidths = new float[columnCount];
        rowHeights = new float[rowCount];
        rowOffsets = new float[rowCount];
        rowTops = new float[rowCount];
        columnEnds = new float[columnCount];

        // Two ids, firstIndex and firstIndex + 1, are reserved before any cell.
        firstIndex = idCounter;
        idCounter++;
        idCounter++;

        bracketLevel = 0;
        // stringStartIndex starts at 1 so index 0 is left out of the first cell; because this scan
        // starts at 0, separators match at depth 1 and row ends at depth 0.
        int stringStartIndex = 1, rowCounter = 0, columnCounter = 0;
        for (int i = 0; i < source.length(); i++) {
            if (ExpressionChars.isOpeningGroup(source.charAt(i))) bracketLevel += 1;
            if (ExpressionChars.isClosingGroup(source.charAt(i))) bracketLevel -= 1;
            if (source.charAt(i) == '>' && bracketLevel == 0) {
                // A top-level '>' closes both a cell and its row: two ids are reserved after the
                // row end, and the next cell's text starts two characters on, skipping '>' and the
                // one after it.
                cellStartIndexes[rowCounter][columnCounter] = idCounter;
                cells[rowCounter][columnCounter] = new FormulaNode(source.substring(stringStartIndex, i), paint);
                rowEndIndexes[rowCounter] = idCounter;
                idCounter++;
                idCounter++;
                stringStartIndex = i + 2;
                columnCounter = 0;
                rowCounter++;
            }
            if (source.charAt(i) == '⌟' && bracketLevel == 1) {
                // Each separator reserves one id after its cell, so cellStartIndexes[r][c + 1] - 1
                // is the position just after cell c, which hitTest returns for a column's right
                // half.
                cellStartIndexes[rowCounter][columnCounter] = idCounter;
                cells[rowCounter][columnCounter] = new FormulaNode(source.substring(stringStartIndex, i), paint);
                idCounter++;
                stringStartIndex = i + 1;
                columnCounter++;
            }
        }
        lastIndex = idCounter;
    }

    @Override
    public void draw(float fixLeft, Canvas canvas, float fixTop, float scale, float minY, float maxY, RectF cursor) {
        // bounds spans the caller's full vertical range and is what hitTest checks; screen y is
        // fixTop minus the layout value times scale.
        bounds.set(fixLeft, minY, fixLeft + width, maxY);
        lineBounds.set(fixLeft, -originX * scale + fixTop, fixLeft + width, -(originX + this.scale * 2) * scale + fixTop);
        float leftLabelEnd = fixLeft + leftBracketWidth + maxLabelWidth;
        // Each cell is centred in its column by half the column's spare width, e.g. a 20-wide cell
        // in a 30-wide column starts 5 in. The first row's range starts at minY and the last row's
        // ends at maxY, so the outer rows also take the space above and below the grid; a single
        // row gets the whole range.
        if (rowCount == 1) {
            cells[0][0].draw(leftLabelEnd + (columnWidths[0] - cellWidths[0][0]) * 0.5f, canvas, fixTop, scale, minY, maxY, cursor);
        } else {
            cells[0][0].draw(leftLabelEnd + (columnWidths[0] - cellWidths[0][0]) * 0.5f, canvas, fixTop, scale, minY, -(rowOffsets[0] + padding) * scale + fixTop, cursor);
        }
        int rowIndex;
        for (rowIndex = 1; rowIndex < rowCount - 1; rowIndex++) {
            cells[rowIndex][0].draw(leftLabelEnd + (columnWidths[0] - cellWidths[rowIndex][0]) * 0.5f, canvas, fixTop, scale, -(rowOffsets[rowIndex] + rowHeights[rowIndex] + padding) * scale + fixTop, -(rowOffsets[rowIndex] + padding) * scale + fixTop, cursor);
        }
        // When rowCount is at least 2, the loop leaves rowIndex at rowCount - 1, the last row.
        if (rowCount > 1) {
            cells[rowCount - 1][0].draw(leftLabelEnd + (columnWidths[0] - cellWidths[rowCount - 1][0]) * 0.5f, canvas, fixTop, scale, -(rowOffsets[rowIndex] + rowHeights[rowIndex] + padding) * scale + fixTop, maxY, cursor);
        }
        // leftLabelEndMod is the current column's left edge, advanced by that column's width plus
        // columnGap after each middle column.
        float leftLabelEndMod = fixLeft + leftBracketWidth + maxLabelWidth + columnWidths[0] + columnGap;
        int columnIndex;
        for (columnIndex = 1; columnIndex < columnCount - 1; columnIndex++) {
            if (rowCount == 1) {
                cells[0][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[0][columnIndex]) * 0.5f, canvas, fixTop, scale, minY, maxY, cursor);
            } else {
                cells[0][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[0][columnIndex]) * 0.5f, canvas, fixTop, scale, minY, -(rowOffsets[0] + padding) * scale + fixTop, cursor);
            }
            for (int localRowIndex = 1; localRowIndex < rowCount - 1; localRowIndex++) {
                cells[localRowIndex][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[localRowIndex][columnIndex]) * 0.5f, canvas, fixTop, scale, -(rowOffsets[localRowIndex] + rowHeights[localRowIndex] + padding) * scale + fixTop, -(rowOffsets[localRowIndex] + padding) * scale + fixTop, cursor);
            }
            if (rowCount > 1) {
                cells[rowCount - 1][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[rowCount - 1][columnIndex]) * 0.5f, canvas, fixTop, scale, -(rowOffsets[rowCount - 1] + rowHeights[rowCount - 1] + padding) * scale + fixTop, maxY, cursor);
            }
            leftLabelEndMod = leftLabelEndMod + columnWidths[columnIndex] + columnGap;
        }
        // The loop leaves columnIndex at columnCount - 1, so this block draws the last column with
        // the same row rules.
        if (columnCount > 1) {
            if (rowCount == 1) {
                cells[0][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[0][columnIndex]) * 0.5f, canvas, fixTop, scale, minY, maxY, cursor);
            } else {
                cells[0][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[0][columnIndex]) * 0.5f, canvas, fixTop, scale, minY, -(rowOffsets[0] + padding) * scale + fixTop, cursor);
            }
            for (int localRowIndex = 1; localRowIndex < rowCount - 1; localRowIndex++) {
                cells[localRowIndex][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[localRowIndex][columnIndex]) * 0.5f, canvas, fixTop, scale, -(rowOffsets[localRowIndex] + rowHeights[localRowIndex] + padding) * scale + fixTop, -(rowOffsets[localRowIndex] + padding) * scale + fixTop, cursor);
            }
            if (rowCount > 1) {
                cells[rowCount - 1][columnIndex].draw(leftLabelEndMod + (columnWidths[columnIndex] - cellWidths[rowCount - 1][columnIndex]) * 0.5f, canvas, fixTop, scale, -(rowOffsets[rowCount - 1] + rowHeights[rowCount - 1] + padding) * scale + fixTop, maxY, cursor);
            }
        }
        // rowTops is filled here for hitTest to decide which row a tap falls in.
        for (rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            rowTops[rowIndex] = -(rowOffsets[rowIndex] + padding) * scale + fixTop;
        }
        // The same Paint is passed to every cell, so it is switched to stroke only for the
        // brackets and set back to fill at the end.
        paint.setTextSize(textScale * this.scale);
        paint.setStrokeWidth(textScale * 0.05f * this.scale);
        paint.setStyle(Paint.Style.STROKE);
        bracketPath.rewind();
        // Each bracket is an open square shape: from the inner edge at 0.15 this.scale below top,
        // out to 0.3 of the bracket width, down to 0.15 this.scale above bottom, and back in; the
        // right one mirrors it.
        bracketPath.moveTo(fixLeft + leftBracketWidth, -(top - this.scale * 0.15f) * scale + fixTop);
        bracketPath.lineTo(fixLeft + leftBracketWidth * 0.3f, -(top - this.scale * 0.15f) * scale + fixTop);
        bracketPath.lineTo(fixLeft + leftBracketWidth * 0.3f, -(bottom + this.scale * 0.15f) * scale + fixTop);
        bracketPath.lineTo(fixLeft + leftBracketWidth, -(bottom + this.scale * 0.15f) * scale + fixTop);
        canvas.drawPath(bracketPath, paint);
        bracketPath.rewind();
        bracketPath.moveTo(fixLeft + width - rightBracketWidth, -(top - this.scale * 0.15f) * scale + fixTop);
        bracketPath.lineTo(fixLeft + width - rightBracketWidth * 0.3f, -(top - this.scale * 0.15f) * scale + fixTop);
        bracketPath.lineTo(fixLeft + width - rightBracketWidth * 0.3f, -(bottom + this.scale * 0.15f) * scale + fixTop);
        bracketPath.lineTo(fixLeft + width - rightBracketWidth, -(bottom + this.scale * 0.15f) * scale + fixTop);
        canvas.drawPath(bracketPath, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float[] getMetrics() {
        // Each row is as tall as its tallest cell, and 0.2 this.scale is added once to the total,
        // counted in descent.
        height = 0;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            rowHeights[rowIndex] = 0;
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                cellHeights[rowIndex][columnIndex] = cells[rowIndex][columnIndex].getMetrics()[0] + this.scale * 0.2f;
                rowHeights[rowIndex] = Math.max(rowHeights[rowIndex], cellHeights[rowIndex][columnIndex]);
            }
            height += rowHeights[rowIndex];
        }
        height += this.scale * 0.2f;
        ascent = 0;
        descent = 0;
        // With an even row count the upper half is ascent and the lower half descent; with an odd
        // count the middle row is split. E.g. rows 2, 3, 2 at scale 1 give ascent 2 + 1.5 = 3.5,
        // descent 1.5 + 2 + 0.2 = 3.7 and height 7.2.
        if (rowCount % 2 == 0) {
            int rowIndex;
            for (rowIndex = 0; rowIndex < (rowCount / 2); rowIndex++) {
                ascent += rowHeights[rowIndex];
            }
            while (rowIndex < rowCount) {
                descent += rowHeights[rowIndex];
                rowIndex++;
            }
            descent += this.scale * 0.2f;
        } else {
            int rowIndex;
            for (rowIndex = 0; rowIndex < (rowCount - 1) / 2; rowIndex++) {
                ascent += rowHeights[rowIndex];
            }
            ascent += rowHeights[rowIndex] * 0.5f;
            descent += rowHeights[rowIndex] * 0.5f;
            for (rowIndex++; rowIndex < rowCount; rowIndex++) {
                descent += rowHeights[rowIndex];
            }
            descent += this.scale * 0.2f;
        }
        return new float[]{height, ascent, descent};
    }

    @Override
    public int hitTest(float cursorX, float cursorY) {
        // Cells are tried first, so a tap inside a cell's own area wins over the bracket and
        // column zones below.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                int recursive = cells[rowIndex][columnIndex].hitTest(cursorX, cursorY);
                if (recursive != -1) {
                    return recursive;
                }
            }
        }
        // Horizontal zones, with the measure example (bracket widths 10, columns 20 and 30, gap 8,
        // width 78), in x from bounds.left: below 5 gives firstIndex; 5 to 20 the first cell's
        // start; 20 to 34 the id after it; 34 to 53 the second cell's start; 53 to 73 the row end;
        // 73 on lastIndex. Each column's centre is columnEnds[i] minus half of its width plus the
        // gap.
        if (bounds.contains(cursorX, cursorY)) {
            if (cursorX < bounds.left + (leftBracketWidth + maxLabelWidth) * 0.5f) {
                return firstIndex;
            } else if (cursorY < rowTops[0] || rowCount == 1) {
                if (cursorX >= bounds.left + (leftBracketWidth + maxLabelWidth) * 0.5f && cursorX < bounds.left + columnEnds[0] - (columnWidths[0] + columnGap) * 0.5f) {
                    return cellStartIndexes[0][0];
                } else if (cursorX >= bounds.left + columnEnds[0] - (columnWidths[0] + columnGap) * 0.5f && cursorX < bounds.left + columnEnds[0]) {
                    if (columnCount == 1) return rowEndIndexes[0];
                    else return cellStartIndexes[0][1] - 1;
                } else {
                    for (int i = 1; i < columnCount - 1; i++) {
                        if (cursorX >= bounds.left + columnEnds[i - 1] && cursorX < bounds.left + columnEnds[i] - (columnWidths[i] + columnGap) * 0.5f) {
                            return cellStartIndexes[0][i];
                        } else if (cursorX >= bounds.left + columnEnds[i] - (columnWidths[i] + columnGap) * 0.5f && cursorX < bounds.left + columnEnds[i]) {
                            return cellStartIndexes[0][i + 1] - 1;
                        }
                    }
                    if (columnCount > 1) {
                        if (cursorX >= bounds.left + columnEnds[columnCount - 2] && cursorX < bounds.left + columnEnds[columnCount - 1] - (columnWidths[columnCount - 1] + columnGap) * 0.5f) {
                            return cellStartIndexes[0][columnCount - 1];
                        } else if (cursorX >= bounds.left + columnEnds[columnCount - 1] - (columnWidths[columnCount - 1] + columnGap) * 0.5f && cursorX < bounds.right - leftBracketWidth * 0.5f) {
                            return rowEndIndexes[0];
                        }
                    }
                }
            }
            // A middle row j matches when y lies between the lower edges of rows j - 1 and j on
            // screen.
            for (int j = 1; j < rowCount - 1; j++) {
                if (cursorY >= rowTops[j - 1] && cursorY < rowTops[j]) {
                    if (cursorX >= bounds.left + leftBracketWidth * 0.5f && cursorX < bounds.left + columnEnds[0] - (columnWidths[0] + columnGap) * 0.5f) {
                        return cellStartIndexes[j][0];
                    } else if (cursorX >= bounds.left + columnEnds[0] - (columnWidths[0] + columnGap) * 0.5f && cursorX < bounds.left + columnEnds[0]) {
                        if (columnCount == 1) return rowEndIndexes[j];
                        else return cellStartIndexes[j][1] - 1;
                    } else {
                        for (int i = 1; i < columnCount - 1; i++) {
                            if (cursorX >= bounds.left + columnEnds[i - 1] && cursorX < bounds.left + columnEnds[i] - (columnWidths[i] + columnGap) * 0.5f) {
                                return cellStartIndexes[j][i];
                            } else if (cursorX >= bounds.left + columnEnds[i] - (columnWidths[i] + columnGap) * 0.5f && cursorX < bounds.left + columnEnds[i]) {
                                return cellStartIndexes[j][i + 1] - 1;
                            }
                        }
                        if (columnCount > 1) {
                            if (cursorX >= bounds.left + columnEnds[columnCount - 2] && cursorX < bounds.left + columnEnds[columnCount - 1] - (columnWidths[columnCount - 1] + columnGap) * 0.5f) {
                                return cellStartIndexes[j][columnCount - 1];
                            } else if (cursorX >= bounds.left + columnEnds[columnCount - 1] - (columnWidths[columnCount - 1] + columnGap) * 0.5f && cursorX < bounds.right - leftBracketWidth * 0.5f) {
                                return rowEndIndexes[j];
                            }
                        }
                    }
                }
            }
            // The last row takes every y at or below the lower edge of the row above it, down to
            // bounds.bottom.
            if (rowCount > 1 && cursorY >= rowTops[rowCount - 2]) {
                if (cursorX >= bounds.left + leftBracketWidth * 0.5f && cursorX < bounds.left + columnEnds[0] - (columnWidths[0] + columnGap) * 0.5f) {
                    return cellStartIndexes[rowCount - 1][0];
                } else if (cursorX >= bounds.left + columnEnds[0] - (columnWidths[0] + columnGap) * 0.5f && cursorX < bounds.left + columnEnds[0]) {
                    if (columnCount == 1) return rowEndIndexes[rowCount - 1];
                    else return cellStartIndexes[rowCount - 1][1] - 1;
                } else {
                    for (int i = 1; i < columnCount - 1; i++) {
                        if (cursorX >= bounds.left + columnEnds[i - 1] && cursorX < bounds.left + columnEnds[i] - (columnWidths[i] + columnGap) * 0.5f) {
                            return cellStartIndexes[rowCount - 1][i];
                        } else if (cursorX >= bounds.left + columnEnds[i] - (columnWidths[i] + columnGap) * 0.5f && cursorX < bounds.left + columnEnds[i]) {
                            return cellStartIndexes[rowCount - 1][i + 1] - 1;
                        }
                    }
                    if (columnCount > 1) {
                        if (cursorX >= bounds.left + columnEnds[columnCount - 2] && cursorX < bounds.left + columnEnds[columnCount - 1] - (columnWidths[columnCount - 1] + columnGap) * 0.5f) {
                            return cellStartIndexes[rowCount - 1][columnCount - 1];
                        } else if (cursorX >= bounds.left + columnEnds[columnCount - 1] - (columnWidths[columnCount - 1] + columnGap) * 0.5f && cursorX < bounds.right - leftBracketWidth * 0.5f) {
                            return rowEndIndexes[rowCount - 1];
                        }
                    }
                }
            }
            // Reached when no row zone returned; x within half a leftBracketWidth of the right
            // edge gives lastIndex, all else -1.
            if (cursorX >= bounds.right - leftBracketWidth * 0.5f) return lastIndex;
        }
        return -1;
    }

    @Override
    public void drawCursor(int index, Paint paint, Canvas canvas) {
        // This node draws only the lastIndex caret, on lineBounds' right edge, storing its lower
        // end in tempPoint; every id is also offered to all cells.
        if (lastIndex == index) {
            paint.setStrokeWidth(this.scale * strokeScale);
            canvas.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, paint);
            tempPoint.set(lineBounds.right, lineBounds.bottom);
        }
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                cells[rowIndex][columnIndex].drawCursor(index, paint, canvas);
            }
        }
    }

    @Override
    public void layout(float xLeft, float yTop, float yDown) {
        // padding becomes the layout y of the bottom row's lower edge, with y growing upward:
        // xLeft minus the rows counted as descent in getMetrics, plus this.scale. E.g. rows 2, 3,
        // 2, scale 1 and xLeft 10 give padding 7.5, top 14.5 and bottom 7.3.
        originX = xLeft;
        if (rowCount % 2 == 0) {
            padding = xLeft;
            for (int rowIndex = rowCount - 1; rowIndex >= rowCount / 2; rowIndex--) {
                padding -= rowHeights[rowIndex];
            }
            padding += scale;
        } else {
            padding = xLeft;
            int rowIndex = rowCount - 1;
            for (; rowIndex > rowCount / 2; rowIndex--) {
                padding -= rowHeights[rowIndex];
            }
            padding -= rowHeights[rowIndex] * 0.5f;
            padding += scale;
        }
        top = padding;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            top += rowHeights[rowIndex];
        }
        bottom = padding - scale * 0.2f;
        // The bottom row's offset is 0; for rows 2, 3, 2, row 1 gets 2 and row 0 gets 5.
        rowOffsets[rowCount - 1] = 0;
        for (int rowIndex = rowCount - 2; rowIndex >= 0; rowIndex--) {
            rowOffsets[rowIndex] = rowOffsets[rowIndex + 1] + rowHeights[rowIndex + 1];
        }
        // Each cell gets its row's lower edge plus half the row's spare height, which centres it
        // vertically.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                cells[rowIndex][columnIndex].layout(padding + rowOffsets[rowIndex] + (rowHeights[rowIndex] - cellHeights[rowIndex][columnIndex]) * 0.5f, 0, 0);
            }
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float measure(float scale, boolean forUpper) {
        // All cells are measured at this node's scale and forUpper without shrinking; both bracket
        // widths come from ')' and the gap from '5' at textScale times scale.
        this.scale = scale;
        paint.setTextSize(textScale * this.scale);
        leftBracketWidth = paint.measureText(")");
        firstLabelWidth = paint.measureText(firstLabel);
        secondLabelWidth = paint.measureText(secondLabel);
        thirdLabelWidth = paint.measureText(thirdLabel);
        maxLabelWidth = Math.max(Math.max(firstLabelWidth, secondLabelWidth), thirdLabelWidth);
        rightBracketWidth = paint.measureText(")");
        columnGap = paint.measureText("5");
        width = leftBracketWidth + maxLabelWidth;
        int columnIndex;
        // Every column but the last adds a trailing columnGap, and the last adds rightBracketWidth
        // instead; e.g. brackets 10, columns 20 and 30, gap 8 give 10 + 20 + 8 + 30 + 10 = 78.
        for (columnIndex = 0; columnIndex < columnCount - 1; columnIndex++) {
            columnWidths[columnIndex] = 0;
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                cellWidths[rowIndex][columnIndex] = cells[rowIndex][columnIndex].measure(scale, forUpper);
                columnWidths[columnIndex] = Math.max(columnWidths[columnIndex], cellWidths[rowIndex][columnIndex]);
            }
            width = width + columnWidths[columnIndex] + columnGap;
        }
        columnWidths[columnIndex] = 0;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            cellWidths[rowIndex][columnIndex] = cells[rowIndex][columnIndex].measure(scale, forUpper);
            columnWidths[columnIndex] = Math.max(columnWidths[columnIndex], cellWidths[rowIndex][columnIndex]);
        }
        width = width + columnWidths[columnIndex] + rightBracketWidth;
        // With the same numbers, columnEnds is 10 + 20 + 4 = 34 and 34 + 30 + 8 = 72, half a gap
        // past each column.
        columnEnds[0] = leftBracketWidth + maxLabelWidth + columnWidths[0] + columnGap * 0.5f;
        for (columnIndex = 1; columnIndex < columnCount; columnIndex++) {
            columnEnds[columnIndex] = columnEnds[columnIndex - 1] + columnWidths[columnIndex] + columnGap;
        }
        return width;
    }
}
