/*
 * Cosine node that reads its operand as an angle in the unit set by the shared
 * Expression.angleMode and converts it to radians before calling Math.cos. Simplify folds a
 * constant operand into a Constant, and the tree helpers rebuild the node.
 */
package mathexpr;

import mathexpr2.Expression;

public class Cos extends ScalarFunction {
    private ScalarFunction operand;

    public Cos(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // The operand is converted before the call: cos(60) is 0.5 in mode 0, cos(π) is -1 in mode
       // 1, and cos(100) is about 0 in any other mode, since 100 grads is π/2.
       switch(Expression.angleMode){
        case 0: return Math.cos(operand.evaluate(x,y)*Math.PI/180.0);
        case 1: return Math.cos(operand.evaluate(x,y));
        default: return Math.cos(operand.evaluate(x,y)*Math.PI/200.0);
       }    
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // The Constant keeps the value computed for the angleMode in force at this moment.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Cos(simplifiedOperand);
        }
    }    

    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Cos(operand.copy());
        return clone;
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Cos(operand.substitute(x,y));
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
