/*
 * Converts an arc-second operand into the unit picked by the static Expression.angleMode, which is
 * read on each evaluate: 0 degrees, 1 radians, any other value grads. simplify folds a constant
 * operand using the mode current at that moment, so the number stays fixed if the mode later
 * changes.
 */
package mathexpr;

import mathexpr2.Expression;

public class FromArcSeconds extends ScalarFunction {
    private ScalarFunction operand;

    public FromArcSeconds(ScalarFunction operand) {
        this.operand=operand;
    }

    /**
     * Reads the operand as arc seconds and returns it in the current unit: 7200 gives 2 degrees,
     * π/90 radians, or 20/9 grads.
     */
    @Override
    public double evaluate(double x, double y) {
         switch(Expression.angleMode){
        case 0: return operand.evaluate(x,y)/3600.0;
        // 648000 is 180 × 3600, the arc seconds in π radians.
        case 1: return operand.evaluate(x,y)*Math.PI/648000.0;
        // 3240 is 3600 × 9/10, the arc seconds in one grad.
        default: return operand.evaluate(x,y)/3240.0;
       } 
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new FromArcSeconds(simplifiedOperand);
        }
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new FromArcSeconds(operand.copy());
        return clone;
    }    
    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new FromArcSeconds(operand.substitute(x,y));
    }    
    @Override
    public boolean isConstant() {
        return false;
    }
}
