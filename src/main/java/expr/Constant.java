/*
 * Holds a fixed value that ignores x and is never changed by substitution, so it can be shared
 * between trees.
 */
package expr;

import ZendaTix.Constants;
import ZendaTix.ExpressionChars;
import ZendaTix.Token;
import java.math.BigDecimal;
import mathexpr2.Expression;

public class Constant extends Expr {
    public Expression value;

    /**
     * Operand-symbol tokens take their value from Constants by type; any other token has its text
     * parsed as a BigDecimal number.
     */
    public Constant(Token token) {
        if (ExpressionChars.isOperandSymbol(token.type)) {
            value = Constants.getConstant(token.type);
        }
        else value=Expression.fromBigDecimal(ExpressionChars.parseBigDecimal(token.text));
    }

    @Override
    public Expression evaluate(Expression x) {
        return value;
    }
    /**
     * new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
     * 0.1000000000000000055511151231257827…
     */
    public Constant(double value){
        this.value=Expression.fromBigDecimal(new BigDecimal(value));
    }
    public Constant(Expression value) {
        this.value = value;
    }

    @Override
    public Expr substitute(Expr x) {
        return this;
    }
}
