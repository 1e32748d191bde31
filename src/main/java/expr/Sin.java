/*
 * Sine node: evaluates its operand at x, then applies Expression.sin; substitute rebuilds it
 * around the substituted operand.
 */
package expr;

import mathexpr2.Expression;

public class Sin extends Expr {
    private Expr operand;

    public Sin(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).sin();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Sin(operand.substitute(x));
    }
}
