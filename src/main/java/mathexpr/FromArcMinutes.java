/*
 * Converts a value in arcminutes into the unit of the current global angle mode; simplify folds it
 * into a Constant once its operand simplifies to a constant.
 */
package mathexpr;

import mathexpr2.Expression;

public class FromArcMinutes extends ScalarFunction {
    private ScalarFunction operand;

    public FromArcMinutes(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
         double res;
         // Expression.angleMode is static, so the unit follows the mode set when evaluate runs.
         // For 30 arcminutes, mode 0 gives 30/60 = 0.5, mode 1 gives 30π/10800 ≈ 0.00873, and any
         // other mode gives 300/540 ≈ 0.556.
         switch(Expression.angleMode){
        case 0: res=operand.evaluate(x,y);
                return res/60.0;
        case 1: res= (operand.evaluate(x,y)*Math.PI);
                return res/10800.0;
        default: res=operand.evaluate(x,y)*10.0;
                return res/(60.0*9.0); //centesimal base
       } 
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new FromArcMinutes(simplifiedOperand);
        }
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new FromArcMinutes(operand.copy());
        return clone;
    }    
    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new FromArcMinutes(operand.substitute(x,y));
    }    
    @Override
    public boolean isConstant() {
        return false;
    }
}
