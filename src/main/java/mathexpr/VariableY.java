/*
 * Leaf for the second variable: evaluate returns the y coordinate, and substitute returns the
 * given y function itself rather than a copy, so the result shares that subtree with the caller.
 */
package mathexpr;

public class VariableY extends ScalarFunction {
    public VariableY() { }

    @Override
    public double evaluate(double x, double y) {
        return y;
    }

    @Override
    public ScalarFunction simplify() {
        // A fresh node is returned, and since isConstant is false, no parent ever folds it.
        return new VariableY();
    }

    @Override
    public Object clone(){
        return copy();
    }  

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return y;
    }

    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new VariableY();
        return clone;
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
