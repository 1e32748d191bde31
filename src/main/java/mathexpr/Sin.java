/*
 * Sine node: evaluate converts the operand to radians from the current angle unit and calls
 * Math.sin, simplify folds a constant operand into a Constant, and copy, clone and substitute
 * return new Sin nodes wrapping the processed operand.
 */
package mathexpr;

import mathexpr2.Expression;

/**
 * Sine of the operand, read in the angle unit selected by
 * {@link Expression#angleMode} (0 degrees, 1 radians, otherwise grads).
 */
public class Sin extends ScalarFunction {
    private ScalarFunction operand;

    public Sin(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // An operand of 30 gives about 0.5 in mode 0, since 30·π/180 is π/6. An operand of 100
       // gives 1 in grads, since 100·π/200 is π/2.
       switch(Expression.angleMode){
        case 0: return Math.sin(operand.evaluate(x,y)*Math.PI/180.0);
        case 1: return Math.sin(operand.evaluate(x,y));
        default:
            return Math.sin(operand.evaluate(x,y)*Math.PI/200.0);
       }    
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // The angle mode is read now and baked into the Constant, so a tree simplified in
            // degrees keeps its degree results after the mode changes.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Sin(simplifiedOperand);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }  
  
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Sin(operand.copy());
        return clone;
    }     

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        // Each Sin in a substituted tree is a fresh node, and the variables in its operand are
        // replaced by the given x and y functions.
        ScalarFunction res = new Sin(operand.substitute(x,y));
        return res;
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
