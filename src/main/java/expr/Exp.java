/*
 * Builds the exponential node, which evaluates its operand with the same x and applies exp to the
 * result.
 */
package expr;

import mathexpr2.Expression;

public class Exp extends Expr {
    private Expr operand;

    public Exp(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).exp();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Exp(operand.substitute(x));
    }
}
