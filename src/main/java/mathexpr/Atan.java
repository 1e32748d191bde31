/*
 * Arctangent node whose output unit follows the static Expression.angleMode. Evaluate converts
 * Math.atan's radian result, simplify folds a constant operand into a Constant, and copy, clone
 * and substitute produce new Atan nodes around processed operands.
 */
package mathexpr;

import mathexpr2.Expression;

///////ATAN//////////////////////////////////////////////////////////////////
public class Atan extends ScalarFunction {
    private ScalarFunction operand;

    public Atan(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // Example: atan(1) is π/4 radians, giving 45 in mode 0, about 0.785 in mode 1, and 50 in
       // any other mode through the 200/π grad factor.
       switch(Expression.angleMode){
        case 0: return Math.atan(operand.evaluate(x,y))* 180.0 /Math.PI;
        case 1: return Math.atan(operand.evaluate(x,y));
        default: return Math.atan(operand.evaluate(x,y))* 200.0 /Math.PI;
       }    
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // Folding evaluates under the current angleMode, so the stored value does not follow
            // later mode changes.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Atan(simplifiedOperand);
        }
    }   

    @Override
    public Object clone(){
        return copy();
    }
    
    @Override
    public ScalarFunction copy(){
        return new Atan(operand.copy());
    }      

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Atan(operand.substitute(x,y));
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
