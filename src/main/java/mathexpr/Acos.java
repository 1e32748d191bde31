/*
 * Arccosine node whose result is given in the unit chosen by the shared static
 * Expression.angleMode. Simplify folds it to a Constant when the operand simplifies to one, and
 * the tree helpers rebuild it around a copied or substituted operand.
 */
package mathexpr;

import mathexpr2.Expression;

public class Acos extends ScalarFunction {
    private ScalarFunction operand;

    public Acos(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // Math.acos gives radians. Mode 0 scales to degrees and any mode other than 0 or 1 scales
       // to grads, so acos(0.5) gives 60 in mode 0, about 1.047 in mode 1 and about 66.67
       // otherwise.
       switch(Expression.angleMode){
        case 0: return Math.acos(operand.evaluate(x,y))* 180.0 /Math.PI;
        case 1: return Math.acos(operand.evaluate(x,y));
        default:
            return Math.acos(operand.evaluate(x,y))* 200.0 /Math.PI;
       }    
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // The folded value uses angleMode as it is during this call, so a later mode change
            // does not alter the resulting Constant.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Acos(simplifiedOperand);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }    
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Acos(operand.copy());
        return clone;
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Acos(operand.substitute(x,y));
    }

    @Override
    public boolean isConstant() {
        return false;
    }
}
