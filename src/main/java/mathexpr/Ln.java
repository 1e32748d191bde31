/*
 * Natural logarithm node built on Math.log. Simplify folds it into a Constant when the operand
 * simplifies to one and otherwise returns a new Ln around the simplified operand; copy, clone and
 * substitute rebuild it likewise.
 */
package mathexpr;

public class Ln extends ScalarFunction {
    private ScalarFunction operand;

    public Ln(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
      // Math.log returns NaN for negative input and -Infinity for zero, so no exception is raised.
      return Math.log(operand.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Ln(simplifiedOperand);
        }
    }    
    @Override
    public Object clone(){
        return copy();
    }
    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Ln(operand.substitute(x,y));
    }    
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Ln(operand.copy());
        return clone;
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
