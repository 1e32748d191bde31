package mathexpr;

/**
 * base ^ exponent. A negative base with an exponent p/q of odd q gives the real root, so x^(1/3)
 * is drawn for negative x too. Once the exponent is known to be constant (simplify finds it so),
 * its value and the sign such a real root takes are kept, and evaluate skips the search for q.
 */
public class Power extends ScalarFunction {
    private ScalarFunction base;
    private ScalarFunction exponent;
    private boolean constantExponent;
    private double exponentValue;
    /** (-1)^p for a constant exponent p/q of odd q, or 0 when a negative base has no real power. */
    private double negativeBaseSign;

    public Power(ScalarFunction base, ScalarFunction exponent, boolean constantExponent,
                 double exponentValue, double negativeBaseSign) {
        this.base = base;
        this.exponent = exponent;
        this.constantExponent = constantExponent;
        this.exponentValue = exponentValue;
        this.negativeBaseSign = negativeBaseSign;
    }

    @Override
    public double evaluate(double x, double y) {
        double b = base.evaluate(x, y);
        double e = constantExponent ? exponentValue : exponent.evaluate(x, y);
        if (b >= 0 || e % 1 == 0) return Math.pow(b, e);
        double sign = constantExponent ? negativeBaseSign : realRootSign(e);
        return sign == 0 ? Double.NaN : sign * Math.pow(-b, e);
    }

    /**
     * (-1)^p when e is p/q with an odd q below 100, otherwise 0: 1/3 gives -1 and 2/3 gives 1.
     */
    static double realRootSign(double e) {
        for (int q = 3; q < 100; q += 2) {
            double p = e * q;
            if (Math.abs(p - Math.rint(p)) < 1e-9) return Math.rint(p) % 2 == 0 ? 1 : -1;
        }
        return 0;
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedBase = base.simplify();
        ScalarFunction simplifiedExponent = exponent.simplify();
        if (!simplifiedExponent.isConstant()) {
            return new Power(simplifiedBase, simplifiedExponent, false, 0.0, 0.0);
        }
        double e = simplifiedExponent.evaluate(0, 0);
        Power power = new Power(simplifiedBase, simplifiedExponent, true, e, realRootSign(e));
        if (simplifiedBase.isConstant()) {
            return new Constant(power.evaluate(0, 0));
        }
        return power;
    }

    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Power(base.copy(), exponent.copy(), constantExponent, exponentValue, negativeBaseSign);
        return clone;
    }    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Power(base.substitute(x,y), exponent.substitute(x,y), constantExponent, exponentValue, negativeBaseSign);
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
