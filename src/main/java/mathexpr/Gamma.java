/*
 * Gamma-function node: evaluate passes the operand's value to CrossingChecker.gamma, simplify
 * folds a constant operand into a Constant, and copy, clone and substitute rebuild the node around
 * a processed operand.
 */
package mathexpr;

import app.support.CrossingChecker;

public class Gamma extends ScalarFunction {
    private ScalarFunction operand;

    public Gamma(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // Unlike Factorial, there is no clamp or integer table here, and the argument is passed
       // through without the +1 shift.
       return CrossingChecker.gamma(operand.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Gamma(simplifiedOperand);
        }
    }
    @Override
    public Object clone(){
        return copy();
    }
    @Override 
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Gamma(operand.substitute(x,y));
    }    
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Gamma(operand.copy());
        return clone;
    }    
    @Override
    public boolean isConstant() {
        return false;
    }
}
