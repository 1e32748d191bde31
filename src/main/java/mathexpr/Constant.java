/*
 * Numeric leaf of the expression tree and the only node type here whose isConstant is true, which
 * is what lets every other node's simplify fold into a Constant. Its value is fixed at
 * construction, either from a token or directly, and evaluate ignores x and y.
 */
package mathexpr;

import ZendaTix.Constants;
import ZendaTix.ExpressionChars;
import ZendaTix.Token;

public class Constant extends ScalarFunction {
    double value;

    /**
     * A token whose type is a function char is looked up as a named constant; otherwise the token
     * text is parsed.
     */
    public Constant(Token token) {
        if (ExpressionChars.isOperandSymbol(token.type)){
            // The token's type, not its text, is used as the lookup key.
            this.value = Constants.getConstantValue(token.type);
        } else{
            this.value =  ExpressionChars.parseDouble(token.text);
        }
    }

    @Override
    public double evaluate(double x, double y) {
        return value;
    }

    @Override
    public ScalarFunction simplify() {
        // Returns a new node with the same value rather than this instance, as copy and substitute
        // also do.
        return new Constant(value);
    }

    @Override
    public Object clone(){
        return copy();
    } 
    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        return new Constant(value);
    }    
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Constant(value);
        return clone;
    }    
    
    public Constant(double value){
        this.value=value;
    }
    
    @Override
    public boolean isConstant() {
        return true;
    }
}
