/*
 * Factorial node extended to non-integers: evaluate clamps the operand and then picks between an
 * exact table entry and a gamma-based value. Simplify folds a constant operand, and copy, clone
 * and substitute rebuild the node.
 */
package mathexpr;

import app.support.CrossingChecker;
import app.support.FactorialTable;

public class Factorial extends ScalarFunction {
    private ScalarFunction operand;

    public Factorial(ScalarFunction operand){
        this.operand=operand;
    }

    // Arguments are capped at 200. Non-negative integers are read from the
    // factorial table, all other values use gamma(n+1).
    @Override
    public double evaluate(double x, double y) {
       double operandVal=operand.evaluate(x,y);
       if(operandVal>200)  operandVal=200;
       // The literal -0 is the int 0, which compares equal to both 0.0 and -0.0, so this stores
       // positive zero in either case.
       if(operandVal==-0)  operandVal=0.0;
        
       // Negative integers such as -3 pass the remainder test but fail the sign test, so they go
       // to gamma(-2). An operand of 250 is capped to 200 and reads entry 200.
       if (((operandVal%1)==0.0) && (operandVal>=0)){ //integer test 
          // The value here is already a whole number from 0 to 200, so rounding only guards the
          // cast to an index.
          double fac=FactorialTable.bigFactorials[(int)Math.round(operandVal)].doubleValue();
          return fac;
       }
       else{
           // Shifting by one gives n! = gamma(n+1), so an operand of 2.5 is computed as
           // gamma(3.5).
           double res=CrossingChecker.gamma(operandVal+1);
           return res;
       }
    }
    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new Factorial(simplifiedOperand);
        }
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Factorial(operand.copy());
        return clone;
    }    
    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Factorial(operand.substitute(x,y));
    }
    @Override
    public boolean isConstant() {
        return false;
    }
}
