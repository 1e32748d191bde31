/*
 * Converts a radian operand into the unit chosen by Expression.angleMode at evaluation time: 0
 * degrees, 1 radians unchanged, any other value grads. simplify, copy and substitute rebuild the
 * node around the operand. A constant operand is folded using whatever mode holds when simplify
 * runs.
 */
package mathexpr;

import mathexpr2.Expression;

public class FromRadians extends ScalarFunction {
    private ScalarFunction operand;

    public FromRadians(ScalarFunction operand) {
        this.operand=operand;
    }

    /**
     * Reads the operand as radians and returns it in the current unit: π/2 gives 90 degrees, stays
     * π/2 in radians, or gives 100 grads.
     */
    @Override
    public double evaluate(double x, double y) {
         switch(Expression.angleMode){
        case 0: return operand.evaluate(x,y)*180.0/Math.PI;
        case 1: return operand.evaluate(x,y);
        // π radians is a half turn, which is 200 grads.
        default: return operand.evaluate(x,y)*200.0/Math.PI;
       } 
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new FromRadians(simplifiedOperand);
        }
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new FromRadians(operand.copy());
        return clone;
    }    
    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new FromRadians(operand.substitute(x,y));
    }    
    @Override
    public boolean isConstant() {
        // Returns false even for a constant operand, so a parent folds this node only after its
        // own simplify has turned it into a Constant.
        return false;
    }
}
