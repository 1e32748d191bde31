package mathexpr;

/**
 * The index-th root of radicand, real for a negative radicand when the index is odd: the cube
 * root of -8 is -2. Once the index is known to be constant (simplify finds it so), its value and
 * whether it is odd (1) or not (0) are kept.
 */
public class NthRoot extends ScalarFunction {
    private ScalarFunction index;
    private ScalarFunction radicand;
    private boolean constantIndex;
    private double indexValue;
    private int oddIndex;

    public NthRoot(ScalarFunction index, ScalarFunction radicand, boolean constantIndex,
                          double indexValue, int oddIndex) {
        this.index = index;
        this.radicand = radicand;
        this.constantIndex = constantIndex;
        this.indexValue = indexValue;
        this.oddIndex = oddIndex;
    }

    @Override
    public double evaluate(double x, double y) {
        double n = constantIndex ? indexValue : index.evaluate(x, y);
        double r = radicand.evaluate(x, y);
        boolean odd = constantIndex ? oddIndex == 1 : isOdd(n);
        if (r < 0 && odd) return -Math.pow(-r, 1 / n);
        return Math.pow(r, 1 / n);
    }

    static boolean isOdd(double n) {
        return Math.abs(n % 2) == 1;
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedIndex = index.simplify();
        ScalarFunction simplifiedRadicand = radicand.simplify();
        if (!simplifiedIndex.isConstant()) {
            return new NthRoot(simplifiedIndex, simplifiedRadicand, false, 0.0, 0);
        }
        double n = simplifiedIndex.evaluate(0, 0);
        NthRoot root = new NthRoot(simplifiedIndex, simplifiedRadicand, true, n, isOdd(n) ? 1 : 0);
        if (simplifiedRadicand.isConstant()) {
            return new Constant(root.evaluate(0, 0));
        }
        return root;
    }

    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new NthRoot(index.copy(), radicand.copy(), constantIndex, indexValue, oddIndex);
        return clone;
    }    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new NthRoot(index.substitute(x,y), radicand.substitute(x,y), constantIndex, indexValue, oddIndex);
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
