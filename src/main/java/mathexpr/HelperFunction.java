package mathexpr;

import app.support.CrossingChecker;

public class HelperFunction extends ScalarFunction {
    private ScalarFunction operand;

    public HelperFunction(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // The operand goes to gamma unshifted and uncapped, whereas Factorial caps at 200 and
       // passes n+1.
       return CrossingChecker.gamma(operand.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // A constant operand is folded once into a Constant.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new HelperFunction(simplifiedOperand);
        }
    }
    @Override
    public Object clone(){
        return copy();
    }
    @Override 
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new HelperFunction(operand.substitute(x,y));
    }    
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new HelperFunction(operand.copy());
        return clone;
    }    
    @Override
    public boolean isConstant() {
        return false;
    }
}
