/*
 * Difference node, left minus right: evaluate subtracts the right result from the left for the
 * same (x, y), simplify folds to a Constant when both simplified sides are Constants, and the tree
 * helpers rebuild it keeping the children in order.
 */
package mathexpr;

public class Subtract extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public Subtract(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double evaluate(double x, double y) {
        return left.evaluate(x,y) - right.evaluate(x,y);
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        // VariableX - VariableX is not reduced to 0. Only two Constant sides fold, for example 7 -
        // 2 to Constant(5).
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Subtract(simplifiedLeft, simplifiedRight);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }    

    @Override
     public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        // Child order must be kept, because swapping the children would negate the result.
        return new Subtract(left.substitute(x,y),right.substitute(x,y));
    }   

    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Subtract(left.copy(), right.copy());
        return clone;
    }     

    @Override
    public boolean isConstant() {
        return false;
    }
}
