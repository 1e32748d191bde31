/*
 * Leaf for the first variable: evaluate returns the x coordinate, and substitute returns the given
 * x function itself rather than a copy, so the result shares that subtree with the caller.
 */
package mathexpr;

public class VariableX extends ScalarFunction {
    public VariableX() { }

    @Override
    public double evaluate(double x, double y) {
        return x;
    }

    @Override
    public ScalarFunction simplify() {
        // A fresh node is returned, and since isConstant is false, no parent ever folds it.
        return new VariableX();
    }

    @Override
    public Object clone(){
        return copy();
    }  
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new VariableX();
        return clone;
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return x;
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
