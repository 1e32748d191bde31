/*
 * Product node over two subtrees: evaluate multiplies the two results for the same (x, y),
 * simplify folds to a Constant when both simplified sides are Constants, and copy, clone and
 * substitute rebuild it from the children's results.
 */
package mathexpr;

public class Multiply extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public Multiply(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double evaluate(double x, double y) {
        return left.evaluate(x,y) * right.evaluate(x,y);
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        // No algebraic shortcuts are applied. 0 * VariableX stays a Multiply node and evaluates to
        // 0, or to NaN if x is infinite, while 4 * 2.5 folds to Constant(10).
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Multiply(simplifiedLeft, simplifiedRight);
        }
    }
    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Multiply(left.substitute(x,y),right.substitute(x,y));
    }    
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Multiply(left.copy(), right.copy());
        return clone;
    }      
    @Override
    public boolean isConstant() {
        return false;
    }
}
