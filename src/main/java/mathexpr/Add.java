/*
 * Sum node over two subtrees: evaluate adds the two results for the same (x, y), simplify folds to
 * a Constant only when both simplified sides are Constants, and copy, clone and substitute rebuild
 * it from the children's results.
 */
package mathexpr;

public class Add extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public Add(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double evaluate(double x, double y) {
        return left.evaluate(x,y) + right.evaluate(x,y);
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        // No partial folding is done: Constant(2) + VariableX stays an Add node, though with the
        // simplified sides, while 2 + 3 becomes Constant(5).
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Add(simplifiedLeft, simplifiedRight);
        }
    }

    
    @Override
    public Object clone(){
        return copy();
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        // Each side is substituted separately, so VariableX on either side is replaced by the
        // given x function.
        return new Add(left.substitute(x,y),right.substitute(x,y));
    }    

    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Add(left.copy(), right.copy());
        return clone;
    }  

    @Override
    public boolean isConstant() {
        return false;
    }
}
