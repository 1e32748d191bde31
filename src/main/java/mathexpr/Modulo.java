/*
 * Remainder node: evaluate hands the left and right results for the same (x, y) to
 * CrossingChecker.mod, simplify folds two constant sides into a Constant, and copy, clone and
 * substitute rebuild it from processed children in the same order.
 */
package mathexpr;

import app.support.CrossingChecker;

public class Modulo extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public Modulo(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double evaluate(double x, double y) {
        // Java evaluates the arguments left to right, so left is evaluated before right. Sign
        // rules and the handling of a zero divisor are whatever CrossingChecker.mod does.
        return CrossingChecker.mod(left.evaluate(x, y), right.evaluate(x, y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        // Folds only when both simplified sides are Constants; x mod 1 stays a Modulo node, and the
        // folded value comes from this node's evaluate.
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Modulo(simplifiedLeft, simplifiedRight);           
        }
    }
    
    @Override
    public Object clone(){
        return copy();
    } 
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Modulo(left.copy(), right.copy());
        return clone;
    }    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        // Substitution never folds: even when both sides become Constants, the result stays a
        // Modulo node until simplify runs again.
        return new Modulo(left.substitute(x,y),right.substitute(x,y));
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
