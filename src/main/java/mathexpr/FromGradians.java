/*
 * Converts an operand given in grads into the unit selected by Expression.angleMode, mirroring
 * FromDegrees. Simplify folds a constant operand into a Constant, and copy, clone and substitute
 * rebuild the node.
 */
package mathexpr;

import mathexpr2.Expression;

public class FromGradians extends ScalarFunction {
    private ScalarFunction operand;

    public FromGradians(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // 100 grads become 90 in mode 0 and 200 grads become π in mode 1. Any other mode already
       // works in grads, so the value passes through.
       switch(Expression.angleMode){
        case 0: return (operand.evaluate(x,y)*9.0)/10.0;
        case 1: return (operand.evaluate(x,y))*Math.PI/200.0;
        default:
          return operand.evaluate(x,y); 
       } 
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // As with the other angle nodes, the Constant keeps the result for the mode in force
            // now.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new FromGradians(simplifiedOperand);
        }
    }
    @Override
    public Object clone(){
        return copy();
    } 
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new FromGradians(operand.copy());
        return clone;
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new FromGradians(operand.substitute(x,y));
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
