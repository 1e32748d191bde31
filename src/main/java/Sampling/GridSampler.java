package Sampling;

import ZendaTix.ExpressionParser;

/**
 * Samples a parsed function of x and y on a regular grid for ContourTracer and RegionTracer, and
 * tells a zero of the function from a pole or a jump where its sign changes between two samples.
 */
public class GridSampler {

    /**
     * Returns values[b][a] = f(x0 + b * (x1 - x0) / nx, y0 + a * (y1 - y0) / ny) for b = 0..nx and
     * a = 0..ny, so the array is (nx + 1) by (ny + 1). Row a = 0 lies at y0, which the tracers draw
     * at the bottom of the view, so y0 is the lower bound. Undefined points stay NaN.
     */
    public static double[][] sample(ExpressionParser f, double x0, double y0, double x1, double y1, int nx, int ny) {
        double[][] values = new double[nx + 1][ny + 1];
        for (int b = 0; b <= nx; b++) {
            double x = x0 + b * (x1 - x0) / nx;
            for (int a = 0; a <= ny; a++)
                values[b][a] = f.root.evaluate(x, y0 + a * (y1 - y0) / ny);
        }
        return values;
    }

    /**
     * For two samples of f along the line at height y whose signs differ, at xPrev and xCur: true
     * when the sign changes through a pole or a jump (a root of 1/f), false when it changes through
     * a zero of f. ContourTracer flips the sign of every later column when this is true, so that no
     * contour is drawn along a vertical asymptote; a zero must give false, or a false line would run
     * up the whole column.
     */
    public static boolean isPoleOrJumpAlongX(double xPrev, double xCur, double fPrev, double fCur, double y,
                                       ExpressionParser f) {
        return isPoleOrJump(xPrev, xCur, fPrev, fCur, y, true, f);
    }

    /**
     * The same as isPoleOrJumpAlongX, for two samples at yPrev and yCur along the line at x; true flips
     * every later row.
     */
    public static boolean isPoleOrJumpAlongY(double yPrev, double yCur, double fPrev, double fCur, double x,
                                       ExpressionParser f) {
        return isPoleOrJump(yPrev, yCur, fPrev, fCur, x, false, f);
    }

    /**
     * Bisects the sign change down to the last representable step, at most 200 halvings. At a zero
     * both ends of the bracket shrink toward 0; at a pole they grow and at a jump they stay apart,
     * so the change is a pole or jump when the larger end is still above a thousandth of the
     * smaller starting value. An exact zero or an undefined point inside gives false.
     */
    private static boolean isPoleOrJump(double lo, double hi, double fLo, double fHi, double line,
                                        boolean alongX, ExpressionParser f) {
        double start = Math.min(Math.abs(fLo), Math.abs(fHi));
        for (int i = 0; i < 200; i++) {
            double mid = lo + (hi - lo) / 2;
            if (mid == lo || mid == hi)
                break;
            double fMid = alongX ? f.root.evaluate(mid, line) : f.root.evaluate(line, mid);
            if (fMid == 0 || Double.isNaN(fMid))
                return false;
            if (fMid > 0 == fLo > 0) {
                lo = mid;
                fLo = fMid;
            } else {
                hi = mid;
                fHi = fMid;
            }
        }
        return Math.max(Math.abs(fLo), Math.abs(fHi)) > start / 1000;
    }
}
