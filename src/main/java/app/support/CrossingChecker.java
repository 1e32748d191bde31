package app.support;

import mathexpr.ScalarFunction;
import mathexpr2.Expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Random;

/**
 * Static numeric helpers in doubles: the list reductions and radical degrees (gcd, lcm), Γ, the
 * mod and nPr operators of the graph parser, the random variates, the equation solvers and the
 * rounding of graph labels. The solvers read a ScalarFunction as f(x, 0) and look for f = 0.
 */
public class CrossingChecker {

    private static final Random random = new Random();

    private static final double[] LANCZOS = {0.9999999999998099, 676.5203681218851,
            -1259.1392167224028, 771.3234287776531, -176.6150291621406, 12.507343278686905,
            -0.13857109526572012, 9.984369578019572E-6, 1.5056327351493116E-7};

    public static int gcd(int a, int b) {
        while (b != 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        return Math.abs(a);
    }

    /**
     * One step of a list's greatest common divisor: gcd(a, b) of two whole numbers, NaN when
     * either is not whole. gcd(0, b) is |b|, so a reduction can start from 0.
     */
    public static double gcd(double a, double b) {
        if (a % 1 != 0 || b % 1 != 0) return Double.NaN;
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            double r = a % b;
            a = b;
            b = r;
        }
        return a;
    }

    /**
     * One step of a list's least common multiple, NaN when either is not whole. lcm(1, b) is |b|,
     * so a reduction can start from 1.
     */
    public static double lcm(double a, double b) {
        double g = gcd(a, b);
        if (Double.isNaN(g) || g == 0) return g;
        return Math.abs(a / g * b);
    }

    /**
     * Γ(x) by the Lanczos approximation, with the reflection formula below 1/2.
     */
    public static double gamma(double x) {
        if (x < 0.5) return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
        x -= 1;
        double sum = LANCZOS[0];
        for (int k = 1; k < LANCZOS.length; k++) sum += LANCZOS[k] / (x + k);
        double t = x + 7.5;
        return Math.sqrt(2 * Math.PI) * Math.pow(t, x + 0.5) * Math.exp(-t) * sum;
    }

    /**
     * a mod b with the sign of a, as the exact values compute it: -7 mod 3 is -1.
     */
    public static double mod(double a, double b) {
        return a % b;
    }

    /**
     * nPr, the number of ordered choices of r out of n; NaN unless 0 ≤ r ≤ n are whole.
     */
    public static double permutations(double n, double r) {
        if (n % 1 != 0 || r % 1 != 0 || r < 0 || r > n) return Double.NaN;
        double result = 1;
        for (double k = n - r + 1; k <= n && !Double.isInfinite(result); k++) result *= k;
        return result;
    }

    /**
     * A random whole number from a to b, both included; NaN when there is none.
     */
    public static double randomInteger(double a, double b) {
        double low = Math.ceil(Math.min(a, b));
        double high = Math.floor(Math.max(a, b));
        if (low > high) return Double.NaN;
        return Math.floor(low + random.nextDouble() * (high - low + 1));
    }

    /**
     * A binomial variate: the successes in n trials of probability p.
     */
    public static double randomBinomial(double n, double p) {
        if (n % 1 != 0 || n < 0 || !(p >= 0 && p <= 1)) return Double.NaN;
        double successes = 0;
        for (double i = 0; i < n; i++) {
            if (random.nextDouble() < p) successes++;
        }
        return successes;
    }

    /**
     * A normal variate of mean mu and variance sigma2.
     */
    public static double randomNormal(double mu, double sigma2) {
        return mu + Math.sqrt(sigma2) * random.nextGaussian();
    }

    /**
     * A uniform variate from a to b.
     */
    public static double randomUniform(double a, double b) {
        return a + (b - a) * random.nextDouble();
    }

    /**
     * The real root (-b + √(b² − 4ac)) / 2a of ax² + bx + c = 0; NaN when there is none.
     */
    public static double quadraticRoot(Expression a, Expression b, Expression c) {
        double qa = a.toDouble(), qb = b.toDouble(), qc = c.toDouble();
        return (-qb + Math.sqrt(qb * qb - 4 * qa * qc)) / (2 * qa);
    }

    /**
     * The first root of f in [a, b]: the interval is scanned in 1000 steps and the first sign
     * change that closes on a zero, not on a pole, is narrowed by bisection. NaN when none does.
     */
    public static double bisect(ScalarFunction f, double a, double b) {
        double low = Math.min(a, b), step = Math.abs(b - a) / 1000;
        double x0 = low, f0 = f.evaluate(x0, 0);
        for (int i = 1; i <= 1000; i++) {
            if (f0 == 0) return x0;
            double x1 = low + i * step, f1 = f.evaluate(x1, 0);
            if (f0 * f1 < 0) {
                double root = narrow(f, x0, x1, f0, f1);
                if (!Double.isNaN(root)) return root;
            }
            x0 = x1;
            f0 = f1;
        }
        return f0 == 0 ? x0 : Double.NaN;
    }

    private static double narrow(ScalarFunction f, double lo, double hi, double fLo, double fHi) {
        double bound = Math.min(Math.abs(fLo), Math.abs(fHi));
        double mid = (lo + hi) / 2;
        while (mid > lo && mid < hi) {
            double fMid = f.evaluate(mid, 0);
            if (fMid == 0) return mid;
            if ((fMid < 0) == (fLo < 0)) {
                lo = mid;
                fLo = fMid;
            } else {
                hi = mid;
            }
            mid = (lo + hi) / 2;
        }
        // Across a pole |f| grows while the interval shrinks; at a root it falls.
        return Math.abs(f.evaluate(mid, 0)) <= bound ? mid : Double.NaN;
    }

    /**
     * A root of f near x0, by secant steps from x0 and a point just beside x1 (the callers pass
     * the same start twice). NaN when the steps do not settle.
     */
    public static double crossingAt(ScalarFunction f, double x0, double x1) {
        double xa = x0, xb = x1 + Math.max(Math.abs(x1), 1) * 1e-4;
        double fa = f.evaluate(xa, 0), fb = f.evaluate(xb, 0);
        for (int i = 0; i < 200; i++) {
            if (fb == 0) return xb;
            if (fb == fa || Double.isNaN(fb) || Double.isInfinite(fb)) return Double.NaN;
            double xc = xb - fb * (xb - xa) / (fb - fa);
            xa = xb;
            fa = fb;
            xb = xc;
            fb = f.evaluate(xb, 0);
            if (Math.abs(xb - xa) <= 1e-14 * Math.max(Math.abs(xb), 1)) return xb;
        }
        return Double.NaN;
    }

    /**
     * A root of f anywhere: the first that bisect finds in [-r, r] for r = 10, 1000, ... 10^14.
     */
    public static double crossing(ScalarFunction f) {
        for (double r = 10; r <= 1e14; r *= 100) {
            double root = bisect(f, -r, r);
            if (!Double.isNaN(root)) return root;
        }
        return Double.NaN;
    }

    /**
     * value rounded to the given number of significant digits; 0, NaN and infinities pass through.
     */
    public static double round(double value, int significantDigits) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(value).round(new MathContext(significantDigits)).doubleValue();
    }
}
