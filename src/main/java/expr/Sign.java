package expr;

import mathexpr2.Expression;

/**
 * Builds the sign node, which evaluates its operand with the same x and applies sign to the
 * result.
 */
public class Sign extends Expr {
    private Expr operand;

    public Sign(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).sign();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Sign(operand.substitute(x));
    }
}
