/*
 * Logarithm with an arbitrary base. Evaluate takes the change-of-base ratio of natural logs,
 * simplify folds when both sides are Constants, and the tree helpers rebuild the node while
 * keeping its children in order.
 */
package mathexpr;

///////LOG_b_a: log of a on base b////////////////////////////////
public class LogBase extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public LogBase(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Computes ln(right)/ln(left). For base 2 and argument 8 this is ln 8 / ln 2 = 3. A base of 1
     * makes the denominator 0, giving Infinity or NaN.
     */
    @Override
    public double evaluate(double x, double y) {
        //Argument: Left is base, right is effective argument
        return Math.log(right.evaluate(x,y)) / Math.log(left.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            // Argument order matters: the first constructor argument is the base, so swapping the
            // two would give 1/3 instead of 3 for base 2 and argument 8.
            return new LogBase(simplifiedLeft, simplifiedRight);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new LogBase(left.substitute(x,y),right.substitute(x,y));
    }    

    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new LogBase(left.copy(), right.copy());
        return clone;
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
