/*
 * Unit-conversion node: the symbol chosen at construction selects the conversion that
 * UnitConverter.convert applies to the operand's value. Simplify folds a constant operand into a
 * Constant, and every rebuilt node carries the same symbol.
 */
package mathexpr;

import ZendaTix.UnitConverter;

public class UnitConversion extends ScalarFunction {
    /**
     * Package-private and never changed after construction.
     */
    char symbol;
    private ScalarFunction operand;

    public UnitConversion(ScalarFunction operand, char symbol) {
        this.operand=operand;
        this.symbol=symbol;
    }

    @Override
    public double evaluate(double x, double y) {
        return UnitConverter.convert(symbol,operand.evaluate(x,y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedOperand = operand.simplify();
        if (simplifiedOperand.isConstant()) {
            // Folding bakes in whatever UnitConverter.convert returns for this symbol at this
            // moment.
            return new Constant(evaluate(0, 0));
        } 
        else {
            return new UnitConversion(simplifiedOperand,symbol);           
        }
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new UnitConversion(operand.substitute(x,y),symbol);
    }
    @Override
    public ScalarFunction copy(){
        return new UnitConversion(operand.copy(),symbol);
    }
    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public boolean isConstant() {
        return false;
    }
}
