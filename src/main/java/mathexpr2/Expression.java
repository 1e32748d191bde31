/*
 * Base type for calculator values: each subclass sets the kind tag, and every operation here
 * returns FloatNumber.NAN unless a subclass overrides it, so an unsupported operation yields NaN
 * instead of throwing. Static factories build values from a BigDecimal, a long, a ratio, a double,
 * a matrix array or a serialized string, and every scalar factory except fromLong returns the
 * result of simplify(). formatDouble renders a plain double for subclasses, using the precision
 * and decimal output mode held in the settings object. The static angleMode is shared by all
 * instances.
 */
package mathexpr2;

import ZendaTix.CalculatorSettings;
import app.support.EngineeringDecimal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public abstract class Expression {
    // Angle measure of every angle operation: 0 degrees, 1 radians, 2 gradians.
    public static int angleMode;
    // Kind tag: '0' rational, '1' float, '2' pi multiple, '3' radical, '4' integer, '5' matrix
    char kind;

    /**
     * Default for every operation below: a NaN float, so callers can test the result with isNaN()
     * rather than catching exceptions.
     */
    public Expression trace() { return FloatNumber.NAN; }

    public Expression determinant() { return FloatNumber.NAN; }

    public Expression transpose() { return FloatNumber.NAN; }

    public Expression asin() { return FloatNumber.NAN; }

    public Expression acos() { return FloatNumber.NAN; }

    public Expression atan() { return FloatNumber.NAN; }

    public Expression sinRad() { return FloatNumber.NAN; }

    public Expression mean() { return FloatNumber.NAN; }

    public Expression standardDeviation() { return FloatNumber.NAN; }

    public Expression integerPart() { return FloatNumber.NAN; }

    public Expression add(Expression expression) { return FloatNumber.NAN; }

    public Expression divide(Expression expression) { return FloatNumber.NAN; }

    public Expression logBase(Expression expression) { return FloatNumber.NAN; }

    public Expression multiply(Expression expression) { return FloatNumber.NAN; }

    public Expression mod(Expression expression) { return FloatNumber.NAN; }

    public Expression permutations(Expression expression) { return FloatNumber.NAN; }

    public Expression power(Expression expression) { return FloatNumber.NAN; }

    public Expression combinations(Expression expression) { return FloatNumber.NAN; }

    public Expression root(Expression expression) { return FloatNumber.NAN; }

    public Expression subtract(Expression expression) { return FloatNumber.NAN; }

    public Expression fromGradians() { return FloatNumber.NAN; }

    public boolean isFloat() { return kind == '1'; }

    public boolean isRational() { return kind == '0'; }

    /**
     * Exact means rational ('0') or integer ('4'); floats, pi multiples, radicals and matrices all
     * return false.
     */
    public boolean isExact() {
        char local_type = kind;
        return local_type == '0' || local_type == '4';
    }

    public Expression lcm() { return FloatNumber.NAN; }

    public Expression sqrt() { return FloatNumber.NAN; }

    public Expression square() { return FloatNumber.NAN; }

    public Expression fromMinutes() { return FloatNumber.NAN; }

    public Expression fromSeconds() { return FloatNumber.NAN; }

    public Expression fromDegrees() { return FloatNumber.NAN; }

    public Expression negate() { return FloatNumber.NAN; }

    public Expression fromRadians() { return FloatNumber.NAN; }

    public Expression abs() { return FloatNumber.NAN; }

    public Expression sign() { return FloatNumber.NAN; }

    public Expression exp() { return FloatNumber.NAN; }

    public Expression log() { return FloatNumber.NAN; }

    public Expression ln() { return FloatNumber.NAN; }

    public Expression log10() { return FloatNumber.NAN; }

    public Expression sin() { return FloatNumber.NAN; }

    public Expression cos() { return FloatNumber.NAN; }

    public Expression tan() { return FloatNumber.NAN; }

    public Expression factorial() { return FloatNumber.NAN; }

    public Expression gamma() { return FloatNumber.NAN; }

    public Expression ceil() { return FloatNumber.NAN; }

    public Expression gcd() { return FloatNumber.NAN; }

    /**
     * Picks the narrowest type that holds the value exactly, in order: infinite goes to float,
     * zero to ZERO, an integral value within magnitudeLimit to IntegerNumber, a magnitude between
     * 1e-15 and just under 1e15 to IntegerNumber or reduced RationalNumber, and anything else to
     * float. Example: 2.50 strips to 2.5 with scale 1 and becomes RationalNumber(25,
     * 10).simplify().
     */
    public static Expression fromBigDecimal(BigDecimal bigDecimal) {
        double d = bigDecimal.doubleValue();
        // Infinity cannot be turned into a fraction, so it goes straight to FloatNumber.
        if (Double.isInfinite(d))
            return new FloatNumber(d).simplify();
        if (d == 0.0)
            return IntegerNumber.ZERO;
        BigDecimal localBigDecimal;
        BigInteger localBigInteger, localBigInteger2;
        // Integral means scale ≤ 0 after stripping trailing zeros: 1.20E+3 strips to scale −1 and
        // becomes the integer 1200.
        if (bigDecimal.stripTrailingZeros().scale() <= 0 &&
                bigDecimal.toBigInteger().abs().compareTo(IntegerNumber.magnitudeLimit) <= 0)
            return new IntegerNumber(bigDecimal.toBigInteger());
        else if (d != 0.0 && ((d >= -9.99999999999999E14 && d < -1.0E-15) ||
                (d > 1.0E-15 && d <= 9.99999999999999E14))) {
            localBigDecimal = bigDecimal.stripTrailingZeros();
            // Reached only by integral values whose magnitude exceeds magnitudeLimit but still
            // lies inside the range above.
            if (localBigDecimal.scale() <= 0)
                return new IntegerNumber(localBigDecimal.toBigInteger());
            localBigInteger = localBigDecimal.unscaledValue();
            // The denominator is 10^scale, so the fraction is the decimal digits over a power of
            // ten before simplify() reduces it.
            localBigInteger2 = BigInteger.TEN.pow(localBigDecimal.scale());
            return new RationalNumber(localBigInteger, localBigInteger2).simplify();
        } else
            return new FloatNumber(d).simplify();
    }

    public static IntegerNumber fromLong(long l) {
        return new IntegerNumber(l);
    }

    public static Matrix matrixOf(Expression[][] array2) {
        return new Matrix(array2);
    }

    public static Matrix vectorOf(Expression[] array) {
        return new Matrix(array);
    }

    public static Expression fromRatio(long num, long den) {
        return new RationalNumber(num, den).simplify();
    }

    public static Expression fromDouble(double d) {
        return new FloatNumber(d).simplify();
    }

    /**
     * The first character is a kind tag matching Expression.kind ('0' to '4'), and the rest is
     * passed to that subclass's string constructor. A null string, an unknown tag (including the
     * matrix tag '5') or a constructor that throws all give IntegerNumber.ZERO.
     */
    public static Expression parse(String string) {
        int i;
        Expression localExpression;
        if (string == null) return IntegerNumber.ZERO;
        i = string.charAt(0);
        switch (i) {
            case '0':
                try {
                    localExpression = new RationalNumber(string.substring(1));
                } catch (Exception e) {
                    localExpression = IntegerNumber.ZERO;
                }
                break;
            case '1':
                try {
                    localExpression = new FloatNumber(string.substring(1));
                } catch (Exception e) {
                    localExpression = IntegerNumber.ZERO;
                }
                break;
            case '2':
                try {
                    localExpression = new PiMultiple(string.substring(1));
                } catch (Exception e) {
                    localExpression = IntegerNumber.ZERO;
                }
                break;
            case '3':
                try {
                    localExpression = new Radical(string.substring(1));
                } catch (Exception e) {
                    localExpression = IntegerNumber.ZERO;
                }
                break;
            case '4':
                try {
                    localExpression = new IntegerNumber(string.substring(1));
                } catch (Exception e) {
                    localExpression = IntegerNumber.ZERO;
                }
                break;
            default:
                return IntegerNumber.ZERO;
        }
        // Only parsed values reach simplify(); the default branch and the null check return ZERO
        // directly.
        return localExpression.simplify();
    }

    /**
     * Formats with precision significant digits from the settings. Plain notation is used only
     * when decimalOutput is 0, precision − scale < 16, scale < 20 and scale − precision ≤ 6.
     * Otherwise mode 2 gives engineering notation and any other mode gives scientific.
     */
    public String formatDouble(double d, CalculatorSettings calculatorSettings) {
        double abs;
        String sign, ret;
        EngineeringDecimal engineeringDecimal;
        boolean cond;
        // NaN and both infinities return a single symbol character before any rounding, since they
        // have no decimal form.
        if (Double.isNaN(d)) return String.valueOf('\ue9e0');
        if (d == Double.NEGATIVE_INFINITY) return String.valueOf('\ue91c');
        if (d == Double.POSITIVE_INFINITY) return String.valueOf('\u221e');
        // The sign is split off so rounding and the notation test work on the magnitude, then
        // concat puts it back in front.
        sign = (d < 0) ? "-" : "";
        abs = Math.abs(d);
        engineeringDecimal = new EngineeringDecimal(abs).round(
                new MathContext(calculatorSettings.precision)).stripTrailingZeros();
        // Example of the last test: precision 2 with scale 8 gives 6 and stays plain, while scale
        // 9 gives 7 and falls through to the other notations.
        cond = (calculatorSettings.decimalOutput == 0) && (engineeringDecimal.precision() -
                engineeringDecimal.scale()) < 16 && engineeringDecimal.scale() < 20 &&
                (engineeringDecimal.scale() - engineeringDecimal.precision()) <= 6;
        if (cond)
            ret = engineeringDecimal.toPlainString();
        else if (calculatorSettings.decimalOutput == 2)
            ret = engineeringDecimal.toEngineeringString();
        else
            ret = engineeringDecimal.toScientificString();
        return sign.concat(ret);
    }

    public abstract double toDouble();

    /**
     * The int argument is passed through unchanged; Matrix hands it to each element's format.
     */
    public abstract String format(CalculatorSettings calculatorSettings, int localNum);

    /**
     * The factories and parse return this method's result, so it may return a different object or
     * subtype.
     */
    public abstract Expression simplify();

    public abstract boolean isZero();

    public abstract boolean isInteger();

    public abstract boolean isNegative();

    public abstract boolean isInfinite();

    public abstract boolean isNaN();

    public abstract boolean isReal();
}
