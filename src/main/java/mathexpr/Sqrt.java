/*
 * Square-root node built on Math.sqrt. Simplify folds it into a Constant when the operand
 * simplifies to one, and copy, clone and substitute rebuild it around a processed operand.
 */
package mathexpr;

/////////////SQRT////////////////////////////////////////////////////////////
public class Sqrt extends ScalarFunction {
    private ScalarFunction operand;

    public Sqrt(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // Negative input yields NaN rather than an exception, and -0.0 yields -0.0.
       return Math.sqrt(operand.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // Because of this, Sqrt of Constant(-4) folds to Constant(NaN).
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Sqrt(simplifiedOperand);
        }
    }

    @Override
    public Object clone(){
        return copy();
    }
    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Sqrt(operand.substitute(x,y));
    }    

    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Sqrt(operand.copy());
        return clone;
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
