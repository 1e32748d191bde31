/*
 * Named-constant node that holds only a symbol. Each evaluate looks its value up through
 * Constants, and because isConstant is false, parent nodes never fold it into a Constant during
 * simplify.
 */
package mathexpr;

import ZendaTix.Constants;

public class CharConstant extends ScalarFunction {
    /**
     * Package-private. The symbol is the node's only state and is passed unchanged to every new
     * node.
     */
    char symbol;

    public CharConstant(char symbol) {
        this.symbol = symbol;
    }

    @Override
    public double evaluate(double x, double y) {
        char symb=symbol;
        // The lookup runs on every call, not once at construction.
        return Constants.getConstantValue(symb);
    }

    @Override
    public ScalarFunction simplify() {
        return new CharConstant(symbol);
    }
    
    @Override
    public Object clone(){
        return copy();
    }    

    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new CharConstant(symbol);
    }   
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new CharConstant(symbol);
        return clone;
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
