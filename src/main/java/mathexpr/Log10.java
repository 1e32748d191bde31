/*
 * Base-10 logarithm node: evaluate applies Math.log10 to the operand's value, simplify folds a
 * constant operand into a Constant, and copy, clone and substitute create new Log10 nodes around
 * processed operands.
 */
package mathexpr;

///////LOG///////////////////////////////////////////////////////////////
public class Log10 extends ScalarFunction {
    private ScalarFunction operand;

    public Log10(ScalarFunction operand) {
        this.operand=operand;
    }

    @Override
    public double evaluate(double x, double y) {
       // Math.log10 is exact for powers of ten, so 1000 gives 3. Zero gives -Infinity and
       // negatives give NaN.
       return Math.log10(operand.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Log10(simplifiedOperand);
        }
    }    
    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Log10(operand.substitute(x,y));
    }   
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Log10(operand.copy());
        return clone;
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
