/*
 * Tangent node that reads its operand in the angle unit set by Expression.angleMode and converts
 * it to radians before calling Math.tan. Simplify folds a constant operand into a Constant, and
 * copy, clone and substitute rebuild the node.
 */
package mathexpr;

import mathexpr2.Expression;

////////TAN/////////////////////////////////////////////////////////////////
public class Tan extends ScalarFunction {
    private ScalarFunction operand;

    public Tan(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // tan(45) is about 1 in mode 0, and tan(50) is about 1 in grads. At 90 degrees the radian
       // value is not exactly π/2, so a very large finite number results instead of an error.
       switch(Expression.angleMode){
        case 0: return Math.tan(operand.evaluate(x,y)*Math.PI/180.0);
        case 1: return Math.tan(operand.evaluate(x,y));
        default:
            return Math.tan(operand.evaluate(x,y)*Math.PI/200.0);
       }        
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // The folded Constant records the value under the current angleMode only.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Tan(simplifiedOperand);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }  
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Tan(operand.copy());
        return clone;
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Tan(operand.substitute(x,y));
    }
    
    @Override
    public boolean isConstant() {
        return false;
    }
}
