/*
 * Quotient node, left divided by right: evaluate divides the two results for the same (x, y),
 * simplify folds to a Constant when both simplified sides are Constants, and copy, clone and
 * substitute rebuild it from processed children.
 */
package mathexpr;

public class Divide extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public Divide(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double evaluate(double x, double y) {
        // Plain double division, so a zero divisor yields Infinity, -Infinity, or NaN for 0/0
        // instead of throwing.
        return left.evaluate(x,y) / right.evaluate(x,y);
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            // Folding also applies when the divisor is zero: 1/0 becomes Constant(Infinity).
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Divide(simplifiedLeft, simplifiedRight);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Divide(left.substitute(x,y),right.substitute(x,y));
    }    
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Divide(left.copy(), right.copy());
        return clone;
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
