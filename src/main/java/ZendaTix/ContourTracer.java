/*
 * Draws the zero set of an expression as line segments. computeContours samples a grid over the
 * given rectangle and negates whole columns and rows past each sign change that a helper reports
 * as a pole or jump. It then runs marching squares over every cell, and the cells produce segment
 * endpoints in view pixels. With more than one processor, one ContourWorker per processor pulls
 * rows from a shared counter through takeNextRow and writes into its own buffer slot. The counter
 * and the failure flag are reset at the start of each computeContours call. The result is a flat
 * float array of x1, y1, x2, y2 quadruples.
 */
package ZendaTix;

import android.os.Looper;

import zaltara.basicscientificcalculator.GraphActivity;

public class ContourTracer {
    /**
     * Set by a worker's uncaught-exception handler and read only after every worker has been
     * joined.
     */
    boolean failed = false;
    /**
     * Next grid row to hand out; it is advanced only inside the synchronized takeNextRow, so each
     * row number is returned once per run.
     */
    volatile int row;
    /**
     * Returns segment endpoints in pixels, with y flipped so that row 0 lies on the bottom pixel
     * edge. It returns an empty array when sampling throws or the update thread has been asked to
     * stop. The cell loops read values[b+1][a+1], so the grid must be (xGrains+1) by (yGrains+1)
     * samples indexed [column][row].
     */
    public float[] computeContours(final ExpressionParser graph, final double xL, final double yB,
                                   final double xR, final double yT, final int xGrains, final int yGrains,
                                   final int width, final int height) {
        row = 0;
        failed = false;
        // Pixels per grid cell; for example, width 800 over 200 grains gives 4.
        final float xScale = (float) width / xGrains;
        final float yScale = (float) height / yGrains;
        double[][] values;
        try {
            values = Sampling.GridSampler.sample(graph, xL, yB, xR, yT, xGrains, yGrains);
        } catch (Exception e) {
            // Any exception from sampling yields no segments instead of propagating.
            return new float[0];
        }
        double h3, h2, h1, offset, previous, current, sum;
        int sign;
        // Empty values skip both sign passes.
        if (values.length > 0) {
            // x step of one column; with xL = -2, xR = 2 and xGrains = 4 it is 1.
            h1 = (xR - xL) / xGrains;
            h2 = graph.root.evaluate(xL, 0);
            // Evaluate slightly off the axis when the function is undefined on it
            offset = 0;
            // When the function is infinite or NaN both at xL and one step to its right on the x
            // axis, the sign walk moves to the line y = offset.
            if (Double.isInfinite(h2) || Double.isNaN(h2)) {
                h3 = graph.root.evaluate(xL+h1, 0);
                if (Double.isInfinite(h3) || Double.isNaN(h3)) {
                    offset = 0.12324535654356736;
                }
            }
            // A NaN at the origin also moves the walk off the axis, whatever the check above
            // found.
            if (Double.isNaN(graph.root.evaluate(0, 0))) {
                offset = 0.12324535654356736;
            }
            previous = xL;
            sign = 1;
            // Flip the sign of the following columns at each pole or jump found along the x axis
            for (int b=0; b<values.length-1; b++) {
                // x of column b + 1; in the example above, b = 0 gives -1, and the last iteration
                // lands on xR.
                current = b+1;
                current = current*h1+xL;
                h3 = graph.root.evaluate(current, offset);
                // Only a strict sign change between neighbouring samples is tested, so a zero or
                // NaN on either side never causes a flip.
                if (h2 > 0 && h3 < 0 || h2 < 0 && h3 > 0)
                    if (Sampling.GridSampler.isPoleOrJumpAlongX(previous, current, h2, h3, offset, graph))
                        sign *= -1;
                // Negating the entire column, not just the sampled line, gives every row the same
                // parity, so a boundary counted as a pole or jump presents no sign change there.
                for (int a=0; a< values[0].length; a++)
                    values[b+1][a] *= sign;
                // The next comparison uses the raw evaluation rather than the negated grid value,
                // so later flips are still detected from true signs.
                h2 = h3;
                previous = current;
            }
            // Same pass along y, walking x = offset and negating rows; each cell ends up
            // multiplied by both its column parity and its row parity.
            h1 = (yT - yB) / yGrains;
            h2 = graph.root.evaluate(0, yB);
            offset = 0;
            if (Double.isInfinite(h2) || Double.isNaN(h2)) {
                h3 = graph.root.evaluate(0, yB + h1);
                if (Double.isInfinite(h3) || Double.isNaN(h3)) {
                    offset = 0.12324535654356736;
                }
            }
            if (Double.isNaN(graph.root.evaluate(0, 0))) {
                offset = 0.12324535654356736;
            }
            previous = yB;
            sign = 1;
            // Flip the sign of the following rows at each pole or jump found along the y axis
            for (int b=0; b<values[0].length-1; b++) {
                current = b+1;
                current = current*h1+yB;
                h3 = graph.root.evaluate(offset, current);
                if (h2 > 0 && h3 < 0 || h2 < 0 && h3 > 0)
                    if (Sampling.GridSampler.isPoleOrJumpAlongY(previous, current, h2, h3, offset, graph))
                        sign *= -1;
                for (int a=0; a< values.length; a++)
                    values[a][b+1] *= sign;
                previous = current;
                h2 = h3;
            }
        }
        // Off the main thread the caller must be a GraphUpdateThread, or the cast throws
        // ClassCastException. When its stopRequested flag is set, no segments are built and an empty
        // array is returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            GraphActivity.GraphUpdateThread thread = (GraphActivity.GraphUpdateThread) Thread.currentThread();
            if (thread.stopRequested) {
                return new float[0];
            }
        }
        // One buffer and one write position per processor; each slot starts at xGrains * 40
        // floats, which is five rows of the at most eight floats a cell can emit.
        final int multiThreads = Runtime.getRuntime().availableProcessors();
        final float[][] coordinates = new float[multiThreads][xGrains * 5 * 8];
        Thread[] threads;
        final int[] pos = new int[multiThreads];
        // On a single processor the same marching squares runs inline on slot 0, and no thread is
        // started.
        if (multiThreads > 1) {
            threads = new Thread[multiThreads];
            for (int a=0; a<multiThreads; a++) {
                ContourWorker worker = new ContourWorker(values, coordinates, xScale, yScale, xGrains, yGrains, pos, a, height);
                threads[a] = new Thread(worker);
            }
            for (int a=0; a<multiThreads; a++) {
                // A worker's exception only sets failed; after every worker has joined, it is
                // rethrown to the caller as OutOfMemoryError.
                threads[a].setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        failed = true;
                    }
                });
                threads[a].start();
            }
            // An interrupted join is swallowed, and the loop moves on to the next worker.
            for (int a=0; a<multiThreads; a++) try { threads[a].join(); } catch (Exception e) {}
            if (failed)
                throw new OutOfMemoryError();
        } else {
            int index;
            pos[0] = 0;
            // Marching squares: emit line segments for every cell the contour passes through
            for (int a = 0; a < yGrains; a++) {
                for (int b = 0; b < xGrains; b++) {
                    // Bit 1 is corner (b, a), 2 is (b+1, a), 4 is (b+1, a+1) and 8 is (b, a+1);
                    // only a strictly positive value sets a bit, so zero and NaN read as negative.
                    index = 0;
                    if (values[b][a] > 0)
                        index += 1;
                    if (values[b + 1][a] > 0)
                        index += 2;
                    if (values[b + 1][a + 1] > 0)
                        index += 4;
                    if (values[b][a + 1] > 0)
                        index += 8;
                    // Linear zero-crossing fractions: h1 along the bottom edge from (b, a), h2 up
                    // the right edge from (b+1, a), and h3 along the top edge from (b, a+1). With
                    // corner values -1 and 3, h1 = 1 / (1 + 3) = 0.25, a quarter cell from b.
                    h1 = Math.abs(values[b][a]) / (Math.abs(values[b][a]) + Math.abs(values[b + 1][a]));
                    h2 = Math.abs(values[b + 1][a]) / (Math.abs(values[b + 1][a]) + Math.abs(values[b + 1][a + 1]));
                    h3 = Math.abs(values[b][a + 1]) / (Math.abs(values[b][a + 1]) + Math.abs(values[b + 1][a + 1]));
                    // Complementary indices share a segment because flipping every sign leaves the
                    // zero line where it is; 0 and 15 emit nothing.
                    switch (index) {
                        case 1:
                        case 14:
                            coordinates[0][pos[0]] = (float) (b + h1) * xScale;
                            // Row a sits at height - a * yScale on screen, so a larger row index
                            // is drawn higher.
                            coordinates[0][pos[0] + 1] = height - a * yScale;
                            coordinates[0][pos[0] + 2] = b * xScale;
                            coordinates[0][pos[0] + 3] = height - (float) (a + Math.abs(values[b][a]) /
                                    (Math.abs(values[b][a]) + Math.abs(values[b][a + 1]))) * yScale;
                            pos[0] += 4;
                            break;
                        case 2:
                        case 13:
                            coordinates[0][pos[0]] = (float) (b + h1) * xScale;
                            coordinates[0][pos[0] + 1] = height - a * yScale;
                            coordinates[0][pos[0] + 2] = (b + 1) * xScale;
                            coordinates[0][pos[0] + 3] = height - (float) (a + h2) * yScale;
                            pos[0] += 4;
                            break;
                        case 3:
                        case 12:
                            coordinates[0][pos[0]] = b * xScale;
                            coordinates[0][pos[0] + 1] = height - (float) (a + Math.abs(values[b][a]) /
                                    (Math.abs(values[b][a]) + Math.abs(values[b][a + 1]))) * yScale;
                            coordinates[0][pos[0] + 2] = (b + 1) * xScale;
                            coordinates[0][pos[0] + 3] = height - (float) (a + h2) * yScale;
                            pos[0] += 4;
                            break;
                        case 4:
                        case 11:
                            coordinates[0][pos[0]] = (float) (b + h3) * xScale;
                            coordinates[0][pos[0] + 1] = height - (a + 1) * yScale;
                            coordinates[0][pos[0] + 2] = (b + 1) * xScale;
                            coordinates[0][pos[0] + 3] = height - (float) (a + h2) * yScale;
                            pos[0] += 4;
                            break;
                        case 5:
                        case 10:
                            // Saddle cell: the corner sum picks the centre's sign. The first
                            // branch cuts off corners (b+1, a) and (b, a+1) with two segments, and
                            // the second branch cuts off (b, a) and (b+1, a+1).
                            sum = values[b][a] + values[b + 1][a] + values[b + 1][a + 1] + values[b][a + 1];
                            if (sum > 0 && index == 5 || sum <= 0 && index == 10) {
                                coordinates[0][pos[0]] = (float) (b + h1) * xScale;
                                coordinates[0][pos[0] + 1] = height - a * yScale;
                                coordinates[0][pos[0] + 2] = (b + 1) * xScale;
                                coordinates[0][pos[0] + 3] = height - (float) (a + h2) * yScale;
                                coordinates[0][pos[0] + 4] = (float) (b + h3) * xScale;
                                coordinates[0][pos[0] + 5] = height - (a + 1) * yScale;
                                coordinates[0][pos[0] + 6] = b * xScale;
                                coordinates[0][pos[0] + 7] = height - (float) (a + Math.abs(values[b][a]) /
                                        (Math.abs(values[b][a]) + Math.abs(values[b][a + 1]))) * yScale;
                            } else {
                                coordinates[0][pos[0]] = (float) (b + h1) * xScale;
                                coordinates[0][pos[0] + 1] = height - a * yScale;
                                coordinates[0][pos[0] + 2] = b * xScale;
                                coordinates[0][pos[0] + 3] = height - (float) (a + Math.abs(values[b][a]) /
                                        (Math.abs(values[b][a]) + Math.abs(values[b][a + 1]))) * yScale;
                                coordinates[0][pos[0] + 4] = (float) (b + h3) * xScale;
                                coordinates[0][pos[0] + 5] = height - (a + 1) * yScale;
                                coordinates[0][pos[0] + 6] = (b + 1) * xScale;
                                coordinates[0][pos[0] + 7] = height - (float) (a + h2) * yScale;
                            }
                            // Saddles are the only case that writes eight floats instead of four.
                            pos[0] += 8;
                            break;
                        case 6:
                        case 9:
                            coordinates[0][pos[0]] = (float) (b + h1) * xScale;
                            coordinates[0][pos[0] + 1] = height - a * yScale;
                            coordinates[0][pos[0] + 2] = (float) (b + h3) * xScale;
                            coordinates[0][pos[0] + 3] = height - (a + 1) * yScale;
                            pos[0] += 4;
                            break;
                        case 7:
                        case 8:
                            coordinates[0][pos[0]] = (float) (b + h3) * xScale;
                            coordinates[0][pos[0] + 1] = height - (a + 1) * yScale;
                            coordinates[0][pos[0] + 2] = b * xScale;
                            coordinates[0][pos[0] + 3] = height - (float) (a + Math.abs(values[b][a]) /
                                    (Math.abs(values[b][a]) + Math.abs(values[b][a + 1]))) * yScale;
                            pos[0] += 4;
                            break;
                    }
                }
                // After each row, at least xGrains * 10 floats stay free, and a row emits at most
                // xGrains * 8, so the next row always fits. With xGrains = 100 the buffer starts
                // at 4000 floats and grows by 1000 whenever fewer than 1000 remain.
                if (coordinates[0].length - pos[0] < xGrains * 10) {
                    float[] extendedArray = new float[coordinates[0].length+xGrains*10];
                    System.arraycopy(coordinates[0], 0, extendedArray, 0, pos[0]);
                    coordinates[0] = extendedArray;
                }
            }
        }
        // The used prefix of each slot is copied in slot order; with workers, segments come out
        // grouped by thread rather than by row.
        int totalDrawSize = 0;
        for (int a=0; a<multiThreads; a++)
            totalDrawSize += pos[a];
        float[] drawCoordinates = new float[totalDrawSize];
        totalDrawSize = 0;
        for (int b=0; b<multiThreads; b++) {
            System.arraycopy(coordinates[b], 0, drawCoordinates, totalDrawSize, pos[b]);
            totalDrawSize += pos[b];
        }
        return drawCoordinates;
    }
    /**
     * Hands each caller a distinct row number; workers stop once it reaches yGrains, and extra
     * calls only push it further past the end.
     */
    public synchronized int takeNextRow() {
        int out = row;
        row++;
        return out;
    }
    /**
     * Marching squares over rows claimed from the enclosing tracer. Each worker writes only
     * output[index] and writePos[index], so no two workers share a slot. Growing a buffer stores
     * the new array back into the shared outer array, which is how computeContours sees the
     * enlarged buffer.
     */
    public class ContourWorker implements Runnable {
        double[][] values;
        float[][] output;
        float scale1, scale2;
        /**
         * Per-worker scratch for the bottom and top edge fractions; unlike the inline path, the
         * right-edge fraction is computed in place.
         */
        double h1, h3;
        /**
         * width and height are grain counts, not pixels; viewHeight is the pixel height used to
         * flip y, and index is this worker's slot.
         */
        int nextRow, width, height, index, viewHeight;
        int[] writePos;
        public ContourWorker(double[][] input, float[][] out, float scaleX,
                             float scaleY, int xGrains, int yGrains, int[] pos, int thread,
                             int yHeight) {
            values = input;
            output = out;
            scale1 = scaleX;
            scale2 = scaleY;
            width = xGrains;
            height = yGrains;
            writePos = pos;
            index = thread;
            nextRow = 0;
            viewHeight = yHeight;
        }
        @Override
        public void run() {
            // The first row is claimed before the loop, and each later row is claimed by the
            // loop's update step, so the cells of a row are never split between workers.
            nextRow = takeNextRow();
            // Each worker resets its own write position before writing into its slot.
            writePos[index] = 0;
            // This local index holds the case code and shadows the slot field, which is why the
            // buffer slot is always written as this.index.
            int index;
            double sum;
            for (int a = nextRow; a < height; a = takeNextRow()) {
                for (int b = 0; b< width; b++) {
                    index = 0;
                    if (values[b][a] > 0)
                        index += 1;
                    if (values[b + 1][a] > 0)
                        index += 2;
                    if (values[b + 1][a + 1] > 0)
                        index += 4;
                    if (values[b][a + 1] > 0)
                        index += 8;
                    h1 = Math.abs(values[b][a]) / (Math.abs(values[b][a]) + Math.abs(values[b + 1][a]));
                    h3 = Math.abs(values[b][a + 1]) / (Math.abs(values[b][a + 1]) + Math.abs(values[b + 1][a + 1]));
                    // Same case table as the single-threaded loop, with the right-edge fraction
                    // |v(b+1, a)| / (|v(b+1, a)| + |v(b+1, a+1)|) written out each time.
                    switch (index) {
                        case 1:
                        case 14:
                            output[this.index][writePos[this.index]] = (float) (b + h1) * scale1;
                            output[this.index][writePos[this.index] + 1] = viewHeight - a * scale2;
                            output[this.index][writePos[this.index] + 2] = b * scale1;
                            output[this.index][writePos[this.index] + 3] = viewHeight - (float) (a +
                                    Math.abs(values[b][a]) / (Math.abs(values[b][a]) +
                                            Math.abs(values[b][a + 1]))) * scale2;
                            writePos[this.index] += 4;
                            break;
                        case 2:
                        case 13:
                            output[this.index][writePos[this.index]] = (float) (b + h1) * scale1;
                            output[this.index][writePos[this.index] + 1] = viewHeight - a * scale2;
                            output[this.index][writePos[this.index] + 2] = (b + 1) * scale1;
                            output[this.index][writePos[this.index] + 3] = viewHeight - (float) (a +
                                    Math.abs(values[b + 1][a]) / (Math.abs(values[b + 1][a]) +
                                            Math.abs(values[b + 1][a + 1]))) * scale2;
                            writePos[this.index] += 4;
                            break;
                        case 3:
                        case 12:
                            output[this.index][writePos[this.index]] = b * scale1;
                            output[this.index][writePos[this.index] + 1] = viewHeight - (float) (a +
                                    Math.abs(values[b][a]) / (Math.abs(values[b][a]) +
                                            Math.abs(values[b][a + 1]))) * scale2;
                            output[this.index][writePos[this.index]+2] = (b + 1) * scale1;
                            output[this.index][writePos[this.index] + 3] = viewHeight - (float) (a +
                                    Math.abs(values[b + 1][a]) / (Math.abs(values[b + 1][a]) +
                                            Math.abs(values[b + 1][a + 1]))) * scale2;
                            writePos[this.index] += 4;
                            break;
                        case 4:
                        case 11:
                            output[this.index][writePos[this.index]] = (float) (b + h3) * scale1;
                            output[this.index][writePos[this.index] + 1] = viewHeight - (a + 1) * scale2;
                            output[this.index][writePos[this.index]+2] = (b + 1) * scale1;
                            output[this.index][writePos[this.index] + 3] = viewHeight - (float) (a +
                                    Math.abs(values[b + 1][a]) / (Math.abs(values[b + 1][a]) +
                                            Math.abs(values[b + 1][a + 1]))) * scale2;
                            writePos[this.index] += 4;
                            break;
                        case 5:
                        case 10:
                            sum = values[b][a] + values[b+1][a] + values[b+1][a+1] +
                                    values[b][a+1];
                            // Index 5 with a positive sum, or index 10 with a sum at or below
                            // zero, cuts off corners (b+1, a) and (b, a+1); every other saddle
                            // cuts off the other pair.
                            if (sum > 0 && index == 5 || sum <= 0 && index == 10) {
                                output[this.index][writePos[this.index]] = (float) (b + h1) * scale1;
                                output[this.index][writePos[this.index] + 1] = viewHeight - a * scale2;
                                output[this.index][writePos[this.index]+2] = (b + 1) * scale1;
                                output[this.index][writePos[this.index] + 3] = viewHeight - (float) (a +
                                        Math.abs(values[b + 1][a]) / (Math.abs(values[b + 1][a]) +
                                                Math.abs(values[b + 1][a + 1]))) * scale2;
                                output[this.index][writePos[this.index]+4] = (float) (b + h3) * scale1;
                                output[this.index][writePos[this.index] + 5] = viewHeight - (a + 1) * scale2;
                                output[this.index][writePos[this.index]+6] = b * scale1;
                                output[this.index][writePos[this.index] + 7] = viewHeight - (float) (a +
                                        Math.abs(values[b][a]) / (Math.abs(values[b][a]) +
                                                Math.abs(values[b][a+1]))) * scale2;
                            } else {
                                output[this.index][writePos[this.index]] = (float) (b + h1) * scale1;
                                output[this.index][writePos[this.index] + 1] = viewHeight - a * scale2;
                                output[this.index][writePos[this.index]+2] = b * scale1;
                                output[this.index][writePos[this.index] + 3] = viewHeight - (float) (a +
                                        Math.abs(values[b][a]) / (Math.abs(values[b][a]) +
                                                Math.abs(values[b][a+1]))) * scale2;
                                output[this.index][writePos[this.index]+4] = (float) (b + h3) * scale1;
                                output[this.index][writePos[this.index] + 5] = viewHeight - (a + 1) * scale2;
                                output[this.index][writePos[this.index]+6] = (b + 1) * scale1;
                                output[this.index][writePos[this.index] + 7] = viewHeight - (float) (a +
                                        Math.abs(values[b + 1][a]) / (Math.abs(values[b + 1][a]) +
                                                Math.abs(values[b + 1][a + 1]))) * scale2;
                            }
                            writePos[this.index] += 8;
                            break;
                        case 6:
                        case 9:
                            output[this.index][writePos[this.index]] = (float) (b + h1) * scale1;
                            output[this.index][writePos[this.index] + 1] = viewHeight - a * scale2;
                            output[this.index][writePos[this.index] + 2] = (float) (b + h3) * scale1;
                            output[this.index][writePos[this.index] + 3] = viewHeight - (a + 1) * scale2;
                            writePos[this.index] += 4;
                            break;
                        case 7:
                        case 8:
                            output[this.index][writePos[this.index]] = (float) (b + h3) * scale1;
                            output[this.index][writePos[this.index] + 1] = viewHeight - (a + 1) * scale2;
                            output[this.index][writePos[this.index] + 2] = b * scale1;
                            output[this.index][writePos[this.index] + 3] = viewHeight - (float) (a +
                                    Math.abs(values[b][a]) / (Math.abs(values[b][a]) +
                                            Math.abs(values[b][a + 1]))) * scale2;
                            writePos[this.index] += 4;
                            break;
                    }
                }
                // Same growth rule as the inline path: at least width * 10 free floats must remain
                // before the next claimed row.
                if (output[this.index].length - writePos[this.index] < width * 10) {
                    float[] extendedArray = new float[output[this.index].length+width*10];
                    System.arraycopy(output[this.index], 0, extendedArray, 0, writePos[this.index]);
                    output[this.index] = extendedArray;
                }
            }
        }
    }

}
