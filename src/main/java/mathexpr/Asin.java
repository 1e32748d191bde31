/*
 * Arcsine node reporting its angle in the unit chosen by Expression.angleMode, a static setting
 * read by every trig node. Simplify collapses it to a Constant when the operand simplifies to one
 * and otherwise rebuilds it.
 */
package mathexpr;

import mathexpr2.Expression;

public class Asin extends ScalarFunction {
    private ScalarFunction operand;

    public Asin(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // Mode 0 converts the radian result to degrees, mode 1 keeps radians and every other value
       // gives grads, so asin(1) yields 90, about 1.571, or 100.
       switch(Expression.angleMode){
        case 0: return Math.asin(operand.evaluate(x,y))* 180.0 /Math.PI;
        case 1: return Math.asin(operand.evaluate(x,y));
        default: return Math.asin(operand.evaluate(x,y))* 200.0 /Math.PI;           
       }    
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // The Constant captures the angle mode in force now, and switching modes later leaves
            // it unchanged.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Asin(simplifiedOperand);
        }
    }   

    @Override
    public Object clone(){
        return copy();
    }
    
    @Override
    public ScalarFunction copy(){
        return new Asin(operand.copy());
    }      

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Asin(operand.substitute(x,y));
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
