/*
 * Absolute-value node in the expression tree: evaluate recurses into the operand and applies
 * Math.abs, simplify folds it to a Constant when the simplified operand is one, and copy, clone
 * and substitute each rebuild the node around a processed operand.
 */
package mathexpr;

///////ABS//////////////////////////////////////////////////////////////////
public class Abs extends ScalarFunction {
    private ScalarFunction operand;

    public Abs(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       return Math.abs(operand.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        // Only a Constant reports isConstant, so Abs of Constant(-3) folds to Constant(3), while
        // Abs of VariableX stays an Abs node.
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Abs(simplifiedOperand);
        }
    }    


    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Abs(operand.substitute(x,y));
    }   
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Abs(operand.copy());
        return clone;
    }    
    @Override
    public boolean isConstant() {
        return false;
    }
}
