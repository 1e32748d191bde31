package expr;

import mathexpr2.Expression;

/**
 * Has no operand, so it contains no variable to substitute, and each evaluation draws a new value.
 */
public class Random extends Expr {

    @Override
    public Expression evaluate(Expression x) {
        return Expression.fromDouble(Math.random());
    }

    @Override
    public Expr substitute(Expr x) {
        return this;
    }
}
