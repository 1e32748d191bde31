/*
 * Turns a function sampled on a grid into filled polygons, in screen pixel coordinates, covering
 * the cells where the samples are positive. computeContours samples the rectangle and sorts each
 * cell by which of its four corner samples are above zero. It then emits one polygon per cell,
 * placing boundary points by linear interpolation between corner values and merging runs of fully
 * positive cells along a row into one rectangle. On multi-core devices ContourWorker threads claim
 * rows one at a time through the synchronized takeNextRow counter, each filling its own slot
 * array, and the caller joins them and concatenates the slots. The nextRow and failed fields carry
 * state between the caller and the workers and are reset at the start of each call, so calls on
 * one instance must not overlap.
 */
package ZendaTix;

import android.os.Looper;

import zaltara.basicscientificcalculator.GraphActivity;

public class RegionTracer {
    /**
     * Set from the workers' uncaught-exception handlers and reset at the start of each call; it is
     * read only after the join loop, and Thread.join makes a worker's write visible there without
     * volatile.
     */
    boolean failed = false;
    /**
     * Traces the region where the sampled function is positive with marching squares. Returns one
     * closed polygon per entry as flat x,y pairs with 3 to 6 vertices. u maps to x from 0 to
     * pixelWidth, and v maps to y from offset down to 0, so bottom (v = 0) is drawn at y = offset,
     * the view height in pixels, and top at y = 0.
     */
    public float[][] computeContours(ExpressionParser function, double left, double bottom, double right, double top,
                                     int numSegments, int totalSpan, int pixelWidth, int offset) {
        // Both shared fields are reset here so that the row counter starts at row 0 and a failure
        // from an earlier call is not carried into this one.
        nextRow = 0;
        failed = false;
        // xStep is the pixel width of one cell: with pixelWidth 1080 and numSegments 108 it is 10,
        // so grid index u lands at x = 10u.
        float xStep = pixelWidth/(float)numSegments;
        // yStep is negative so that larger v moves up the screen: with offset 1920 and totalSpan
        // 192 it is -10, and v = 5 maps to y = 1920 - 50 = 1870.
        float yStep = -offset/(float)totalSpan;

        double[][] grid;

        try{
            // The tracing loops read grid[u + 1][v + 1] for u below numSegments and v below
            // totalSpan, so the sampled grid must hold at least numSegments + 1 rows of totalSpan
            // + 1 values, one value per cell corner.
            grid = Sampling.GridSampler.sample(function, left, bottom, right, top, numSegments, totalSpan);
        }catch (Exception ex){
            // Any exception from sampling is not rethrown here, and an empty array is returned
            // without tracing.
            return new float[0][0];
        }

        // Between sampling and tracing, a call made off the main thread checks whether its
        // GraphUpdateThread has been asked to stop and, if so, returns no polygons. Because of the
        // cast, any non-main caller must run on a GraphActivity.GraphUpdateThread or a
        // ClassCastException is thrown.
        if(Looper.myLooper()!=Looper.getMainLooper() && ((GraphActivity.GraphUpdateThread)Thread.currentThread()).stopRequested){
            return new float[0][0];
        }

        // One worker per available processor; with a single processor the inline loop below does
        // the same work without starting threads.
        int threadCount = Runtime.getRuntime().availableProcessors();
        // Each worker gets a slot array large enough for one polygon per cell of the whole grid,
        // because a cell adds at most one polygon and the shared counter could hand every row to
        // the same worker. The cost is threadCount times numSegments times totalSpan references.
        float[][][] dataset = new float[threadCount][numSegments*totalSpan][];
        // counters[i] is the number of filled slots in dataset[i]; only worker i writes it, and
        // this thread reads it after the joins.
        int[] counters = new int[threadCount];

        if(threadCount>1) {
            Thread[] threads = new Thread[threadCount];
            for (int i = 0; i < threadCount; ++i) {
                // Every worker holds the same grid and output arrays but writes only under its own
                // index i, so no locking is needed apart from takeNextRow. numSegments becomes the
                // worker's row count and totalSpan its cells per row.
                ContourWorker worker = new ContourWorker(grid, dataset, xStep, yStep, numSegments, totalSpan, counters, i, offset);
                threads[i] = new Thread(worker);
            }
            for (int i = 0; i < threadCount; ++i) {
                // Handlers are attached before start, so an exception escaping run at any point
                // sets failed.
                threads[i].setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        // Any throwable escaping a worker, whatever its type, only raises this
                        // flag; that worker's partial output stays in dataset.
                        failed = true;
                    }
                });
                // Threads start only after all workers exist, and all of them draw rows from the
                // nextRow counter reset at the top of this call.
                threads[i].start();
            }
            // Every worker must finish before counters and dataset are read, since they fill them
            // concurrently.
            for (int i = 0; i < threadCount; ++i) {
                try {
                    threads[i].join();
                } catch (Exception ignored) {
                }
            }
            // A failure in any worker reaches the caller as an OutOfMemoryError, and the polygons
            // traced by the other workers are dropped.
            if(failed) throw new OutOfMemoryError();
        }else{
            // The single-threaded path mirrors ContourWorker.run, but it visits rows in order and
            // writes into slot array 0.
            counters[0] = 0;
            // u picks a row of cells, a vertical strip at one x, and v walks its cells upward;
            // wasProlonged starts false for each u, so a merge never joins cells of different
            // rows.
            for (int u = 0; u < numSegments; ++u) {
                boolean wasProlonged = false;
                for (int v = 0; v < totalSpan; ++v) {
                    // one bit per cell corner whose sample is positive
                    int combination = 0;
                    // Corner bits: 1 is (u, v), 2 is (u + 1, v), 4 is (u + 1, v + 1) and 8 is (u,
                    // v + 1), which on screen are lower-left, lower-right, upper-right and
                    // upper-left. A sample of exactly zero or NaN counts as outside, since the
                    // comparison is false for both.
                    if(grid[u][v] > 0) combination += 1;
                    if(grid[u + 1][v] > 0) combination += 2;
                    if(grid[u + 1][v + 1] > 0) combination += 4;
                    if(grid[u][v + 1] > 0) combination += 8;
                    // Each case emits one polygon made of the positive corners plus crossing
                    // points on the edges that join a positive corner to a non-positive one. A
                    // crossing sits at |a| / (|a| + |b|) of the way from corner a to corner b, so
                    // a = 1 and b = -3 give 0.25; the positive corner keeps that denominator from
                    // being zero.
                    switch(combination){
                        // No corner positive: nothing is added, and after the switch wasProlonged
                        // is cleared.
                        case 0:
                            //Blank :)
                            break;
                        // Only (u, v) positive: triangle of that corner, the left-edge crossing
                        // toward (u, v + 1) and the bottom-edge crossing toward (u + 1, v).
                        case 1:
                            dataset[0][counters[0]] = new float[6];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            // Worked value: grid[u][v] = 1 and grid[u][v + 1] = -3 put the
                            // crossing a quarter of the way up, so with v = 5 and yStep = -10 the
                            // result is y = offset + 5.25 * -10 = offset - 52.5.
                            dataset[0][counters[0]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][4] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][5] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Only (u + 1, v) positive: triangle of the bottom-edge crossing, the
                        // right-edge crossing and that corner.
                        case 2:
                            dataset[0][counters[0]] = new float[6];
                            dataset[0][counters[0]][0] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = (u + 1) * xStep;
                            dataset[0][counters[0]][3] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[0][counters[0]][4] = (u + 1) * xStep;
                            dataset[0][counters[0]][5] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Both lower corners positive: quad along the bottom edge, closed off by
                        // the left-edge and right-edge crossings.
                        case 3:
                            dataset[0][counters[0]] = new float[8];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][4] = (u + 1) * xStep;
                            dataset[0][counters[0]][5] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Only (u + 1, v + 1) positive: triangle of the top-edge crossing, that
                        // corner and the right-edge crossing.
                        case 4:
                            dataset[0][counters[0]] = new float[6];
                            dataset[0][counters[0]][0] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][1] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][2] = (u + 1) * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (u + 1) * xStep;
                            dataset[0][counters[0]][5] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            counters[0] += 1;
                            break;
                        // Diagonal corners (u, v) and (u + 1, v + 1): always joined into one
                        // hexagon through the middle of the cell, with a crossing on every edge,
                        // rather than split into two triangles; no center sample is taken to
                        // choose.
                        case 5:
                            dataset[0][counters[0]] = new float[12];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][8] = (u + 1) * xStep;
                            dataset[0][counters[0]][9] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[0][counters[0]][10] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][11] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Both right corners positive: quad bounded by the bottom-edge and
                        // top-edge crossings.
                        case 6:
                            dataset[0][counters[0]] = new float[8];
                            dataset[0][counters[0]][0] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (u + 1) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // All but (u, v + 1): pentagon whose upper-left corner is cut off between
                        // the left-edge and top-edge crossings.
                        case 7:
                            dataset[0][counters[0]] = new float[10];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][8] = (u + 1) * xStep;
                            dataset[0][counters[0]][9] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Only (u, v + 1) positive: triangle of the left-edge crossing, that
                        // corner and the top-edge crossing.
                        case 8:
                            dataset[0][counters[0]] = new float[6];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            counters[0] += 1;
                            break;
                        // Both left corners positive: quad bounded by the top-edge and bottom-edge
                        // crossings.
                        case 9:
                            dataset[0][counters[0]] = new float[8];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][7] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Diagonal corners (u + 1, v) and (u, v + 1): joined into one hexagon as
                        // in case 5, listed starting from the left-edge crossing.
                        case 10:
                            dataset[0][counters[0]] = new float[12];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[0][counters[0]][8] = (u + 1) * xStep;
                            dataset[0][counters[0]][9] = offset + v * yStep;
                            dataset[0][counters[0]][10] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][11] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // All but (u + 1, v + 1): pentagon whose upper-right corner is cut off
                        // between the top-edge and right-edge crossings.
                        case 11:
                            dataset[0][counters[0]] = new float[10];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[0][counters[0]][8] = (u + 1) * xStep;
                            dataset[0][counters[0]][9] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Both upper corners positive: quad bounded by the left-edge and
                        // right-edge crossings.
                        case 12:
                            dataset[0][counters[0]] = new float[8];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (u + 1) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            counters[0] += 1;
                            break;
                        // All but (u + 1, v): pentagon whose lower-right corner is cut off between
                        // the right-edge and bottom-edge crossings.
                        case 13:
                            dataset[0][counters[0]] = new float[10];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + v * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (u + 1) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[0][counters[0]][8] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][9] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // All but (u, v): pentagon whose lower-left corner is cut off between the
                        // bottom-edge and left-edge crossings.
                        case 14:
                            dataset[0][counters[0]] = new float[10];
                            dataset[0][counters[0]][0] = u * xStep;
                            dataset[0][counters[0]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[0][counters[0]][2] = u * xStep;
                            dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][4] = (u + 1) * xStep;
                            dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            dataset[0][counters[0]][6] = (u + 1) * xStep;
                            dataset[0][counters[0]][7] = offset + v * yStep;
                            dataset[0][counters[0]][8] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[0][counters[0]][9] = offset + v * yStep;
                            counters[0] += 1;
                            break;
                        // Whole cell positive: the rectangle's vertices are stored as (u, v), (u,
                        // v + 1), (u + 1, v + 1), (u + 1, v), so a later cell can stretch it by
                        // moving only the middle two vertices, floats 2 to 5.
                        case 15:
                            // consecutive fully positive cells in a row are merged into one quad
                            if(wasProlonged) {
                                // Steps back to the quad of the previous cell in this row, which
                                // is the last slot written because wasProlonged is true only right
                                // after case 15. Its lower vertices stay and its upper two move to
                                // v + 1; cells v = 2, 3 and 4 therefore give one quad spanning v =
                                // 2 to 5.
                                counters[0] -= 1;
                                dataset[0][counters[0]][2] = u * xStep;
                                dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                                dataset[0][counters[0]][4] = (u + 1) * xStep;
                                dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                            }else{
                                dataset[0][counters[0]] = new float[8];
                                dataset[0][counters[0]][0] = u * xStep;
                                dataset[0][counters[0]][1] = offset + v * yStep;
                                dataset[0][counters[0]][2] = u * xStep;
                                dataset[0][counters[0]][3] = offset + (v + 1) * yStep;
                                dataset[0][counters[0]][4] = (u + 1) * xStep;
                                dataset[0][counters[0]][5] = offset + (v + 1) * yStep;
                                dataset[0][counters[0]][6] = (u + 1) * xStep;
                                dataset[0][counters[0]][7] = offset + v * yStep;
                            }

                            // Counts a new quad, or re-counts the extended one after the step
                            // back, so a merge leaves the count unchanged.
                            counters[0] += 1;
                            wasProlonged = true;
                            // continue skips the reset below, so only an unbroken run of case 15
                            // cells keeps stretching one quad.
                            continue;
                    }
                    // Any other case ends a run, so the next full cell starts a new quad.
                    wasProlonged = false;
                }
            }
        }

        // Joins the filled part of each worker's slot array in worker index order. Within one
        // worker the polygons follow its rows in rising u, but rows are spread across workers in
        // whatever order they claimed them.
        int totalSegments = 0;
        for(int u = 0; u < threadCount; ++u) totalSegments += counters[u];
        float[][] output = new float[totalSegments][];
        int ind = 0;
        for(int u = 0; u < threadCount; ++u) {
            // Only counters[u] entries are copied, leaving the unused null tail of each slot array
            // behind; u here indexes workers, not rows.
            System.arraycopy(dataset[u], 0, output, ind, counters[u]);
            ind += counters[u];
        }
        // Empty when no cell had a positive corner.
        return output;
    }

    /**
     * Index of the next row to hand out; computeContours resets it and takeNextRow advances it.
     */
    public volatile int nextRow;
    /**
     * synchronized makes the read and the increment one step, so no two workers get the same row,
     * which volatile alone would not ensure. The value keeps rising past the row count, and each
     * worker stops at the first value it gets at or above that count.
     */
    public synchronized int takeNextRow(){
        int next = nextRow;
        nextRow += 1;
        return next;
    }

    /**
     * Inner class, so every worker calls the enclosing instance's takeNextRow and all workers of
     * one call share a single row counter.
     */
    public class ContourWorker implements Runnable{
        /**
         * height receives numSegments, the number of rows, and width receives totalSpan, the cells
         * per row; index selects this worker's slot array and counter.
         */
        public ContourWorker(double[][] grid, float[][][] dataset, float xStep, float yStep,
                      int height, int width, int[] counters, int index, int offset) {
            this.grid = grid;
            this.dataset = dataset;
            this.xStep = xStep;
            this.yStep = yStep;
            this.height = height;
            this.width = width;
            this.counters = counters;
            this.index = index;
            this.offset = offset;
        }
        /**
         * grid and dataset are shared with the other workers and the caller; this worker writes
         * only dataset[index] and counters[index].
         */
        double[][] grid;
        float[][][] dataset;
        float xStep, yStep;
        int height, width, index, offset;
        int[] counters;
        @Override
        public void run() {
            // The count restarts at zero for each run, and the caller reads it only after join.
            counters[index] = 0;
            while(true) {
                // Rows are claimed one at a time, so faster workers take more rows and the load
                // evens out without a fixed split.
                int u = takeNextRow();
                // The first value at or past height means every row has been claimed, and the
                // worker ends normally.
                if(u >= height) return;
                // Reset for each row, so a merged quad never spans two rows, which may belong to
                // different workers.
                boolean wasProlonged = false;
                for (int v = 0; v < width; ++v) {
                    // one bit per cell corner whose sample is positive
                    int combination = 0;
                    // Same corner bits as the inline path: a sample above zero sets its bit, and
                    // zero or NaN does not.
                    if(grid[u][v] > 0) combination += 1;
                    if(grid[u + 1][v] > 0) combination += 2;
                    if(grid[u + 1][v + 1] > 0) combination += 4;
                    if(grid[u][v + 1] > 0) combination += 8;
                    // The cases below emit the same polygons as the inline switch in
                    // computeContours, so a change to either switch must be made to both to keep
                    // the two paths' output equal.
                    switch(combination){
                        // An empty cell adds nothing and ends any run of merged full cells.
                        case 0:
                            //Blank :)
                            break;
                        // Three vertices, six floats: the lone positive corner (u, v) and the
                        // crossings on its two edges.
                        case 1:
                            dataset[index][counters[index]] = new float[6];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            // Worked value: grid[u][v] = 2 and grid[u + 1][v] = -2 place the
                            // crossing at u + 0.5, so with u = 3 and xStep = 10 the result is x =
                            // 35.
                            dataset[index][counters[index]][4] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][5] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Three vertices for lone corner (u + 1, v), reached through the
                        // bottom-edge and right-edge crossings.
                        case 2:
                            dataset[index][counters[index]] = new float[6];
                            dataset[index][counters[index]][0] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = (u + 1) * xStep;
                            dataset[index][counters[index]][3] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[index][counters[index]][4] = (u + 1) * xStep;
                            dataset[index][counters[index]][5] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Four vertices: the lower edge kept whole, cut by the side crossings.
                        case 3:
                            dataset[index][counters[index]] = new float[8];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[index][counters[index]][4] = (u + 1) * xStep;
                            dataset[index][counters[index]][5] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Three vertices around lone corner (u + 1, v + 1).
                        case 4:
                            dataset[index][counters[index]] = new float[6];
                            dataset[index][counters[index]][0] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][1] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][2] = (u + 1) * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (u + 1) * xStep;
                            dataset[index][counters[index]][5] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            counters[index] += 1;
                            break;
                        // Six vertices joining diagonal corners (u, v) and (u + 1, v + 1) into one
                        // polygon, the same saddle choice as the inline path.
                        case 5:
                            dataset[index][counters[index]] = new float[12];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[index][counters[index]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][8] = (u + 1) * xStep;
                            dataset[index][counters[index]][9] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[index][counters[index]][10] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][11] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Four vertices: the right edge kept whole between the bottom and top
                        // crossings.
                        case 6:
                            dataset[index][counters[index]] = new float[8];
                            dataset[index][counters[index]][0] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (u + 1) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Five vertices; only corner (u, v + 1) is left out.
                        case 7:
                            dataset[index][counters[index]] = new float[10];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[index][counters[index]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][8] = (u + 1) * xStep;
                            dataset[index][counters[index]][9] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Three vertices around lone corner (u, v + 1).
                        case 8:
                            dataset[index][counters[index]] = new float[6];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            counters[index] += 1;
                            break;
                        // Four vertices: the left edge kept whole between the top and bottom
                        // crossings.
                        case 9:
                            dataset[index][counters[index]] = new float[8];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][7] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Six vertices joining diagonal corners (u + 1, v) and (u, v + 1) into one
                        // polygon.
                        case 10:
                            dataset[index][counters[index]] = new float[12];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[index][counters[index]][8] = (u + 1) * xStep;
                            dataset[index][counters[index]][9] = offset + v * yStep;
                            dataset[index][counters[index]][10] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][11] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Five vertices; only corner (u + 1, v + 1) is left out.
                        case 11:
                            dataset[index][counters[index]] = new float[10];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (float) (u + Math.abs(grid[u][v + 1]) / (Math.abs(grid[u][v + 1]) + Math.abs(grid[u + 1][v + 1]))) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[index][counters[index]][8] = (u + 1) * xStep;
                            dataset[index][counters[index]][9] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Four vertices: the upper edge kept whole between the left and right
                        // crossings.
                        case 12:
                            dataset[index][counters[index]] = new float[8];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (u + 1) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            counters[index] += 1;
                            break;
                        // Five vertices; only corner (u + 1, v) is left out.
                        case 13:
                            dataset[index][counters[index]] = new float[10];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + v * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (u + 1) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + (float) (v + Math.abs(grid[u + 1][v]) / (Math.abs(grid[u + 1][v]) + Math.abs(grid[u + 1][v + 1]))) * yStep;
                            dataset[index][counters[index]][8] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][9] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Five vertices; only corner (u, v) is left out.
                        case 14:
                            dataset[index][counters[index]] = new float[10];
                            dataset[index][counters[index]][0] = u * xStep;
                            dataset[index][counters[index]][1] = offset + (float) (v + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u][v + 1]))) * yStep;
                            dataset[index][counters[index]][2] = u * xStep;
                            dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][4] = (u + 1) * xStep;
                            dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            dataset[index][counters[index]][6] = (u + 1) * xStep;
                            dataset[index][counters[index]][7] = offset + v * yStep;
                            dataset[index][counters[index]][8] = (float) (u + Math.abs(grid[u][v]) / (Math.abs(grid[u][v]) + Math.abs(grid[u + 1][v]))) * xStep;
                            dataset[index][counters[index]][9] = offset + v * yStep;
                            counters[index] += 1;
                            break;
                        // Full cell: four plain corners, laid out so a following full cell can
                        // lift the top edge.
                        case 15:
                            // consecutive fully positive cells in a row are merged into one quad
                            if(wasProlonged) {
                                // Reopens this worker's previous slot; that slot is the quad from
                                // cell v - 1 of the same row, because wasProlonged can only be
                                // true directly after case 15 in this row.
                                counters[index] -= 1;
                                dataset[index][counters[index]][2] = u * xStep;
                                dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                                dataset[index][counters[index]][4] = (u + 1) * xStep;
                                dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                            }else {
                                dataset[index][counters[index]] = new float[8];
                                dataset[index][counters[index]][0] = u * xStep;
                                dataset[index][counters[index]][1] = offset + v * yStep;
                                dataset[index][counters[index]][2] = u * xStep;
                                dataset[index][counters[index]][3] = offset + (v + 1) * yStep;
                                dataset[index][counters[index]][4] = (u + 1) * xStep;
                                dataset[index][counters[index]][5] = offset + (v + 1) * yStep;
                                dataset[index][counters[index]][6] = (u + 1) * xStep;
                                dataset[index][counters[index]][7] = offset + v * yStep;
                            }
                            // Keeps the count equal to the number of finished polygons whether a
                            // quad was added or extended.
                            counters[index] += 1;
                            wasProlonged = true;
                            // Skips the reset so that the next full cell in this row extends the
                            // same quad.
                            continue;
                    }
                    // Any non-full cell breaks the run.
                    wasProlonged = false;
                }
            }
        }
    }
}
