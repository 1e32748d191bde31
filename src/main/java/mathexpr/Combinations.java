package mathexpr;

/**
 * The 'R' operator, left R right: nCr, the number of ways to choose right items out of left, the
 * double twin of the exact side's combinations. NaN unless 0 ≤ right ≤ left are whole.
 */
public class Combinations extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public Combinations(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double evaluate(double x, double y) {
        double n = left.evaluate(x, y);
        double r = right.evaluate(x, y);
        if (n % 1 != 0 || r % 1 != 0 || r < 0 || r > n) return Double.NaN;
        // nCr equals nC(n-r), so the shorter product is taken: 10C8 is computed as 10C2.
        r = Math.min(r, n - r);
        double result = 1;
        for (double k = 1; k <= r && !Double.isInfinite(result); k++) result = result * (n - r + k) / k;
        return Math.rint(result);
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Combinations(simplifiedLeft, simplifiedRight);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Combinations(left.copy(), right.copy());
        return clone;
    }    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Combinations(left.substitute(x,y),right.substitute(x,y));
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
