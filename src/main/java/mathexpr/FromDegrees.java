/*
 * Converts an operand given in degrees into whichever unit Expression.angleMode currently selects.
 * Simplify folds a constant operand, and the tree helpers rebuild the node around a processed
 * operand.
 */
package mathexpr;

import mathexpr2.Expression;

public class FromDegrees extends ScalarFunction {
    private ScalarFunction operand;

    public FromDegrees(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
         switch(Expression.angleMode){
        // Mode 0 already works in degrees, so the value passes through unchanged. 180 becomes π in
        // mode 1, and 90 becomes 100 in any other mode.
        case 0: return operand.evaluate(x,y);
        case 1: return (operand.evaluate(x,y))*Math.PI/180.0;
        default: return (operand.evaluate(x,y)*10.0)/9.0; //centesimal base
       } 
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // The folded value is tied to the angleMode active while simplify runs.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new FromDegrees(simplifiedOperand);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new FromDegrees(operand.copy());
        return clone;
    }    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new FromDegrees(operand.substitute(x,y));
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
