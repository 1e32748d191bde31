/*
 * Arc-sine node: evaluates its operand at x, then applies Expression.asin; substitute rebuilds it
 * around the substituted operand.
 */
package expr;

import mathexpr2.Expression;

public class Asin extends Expr {
    private Expr operand;

    public Asin(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).asin();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Asin(operand.substitute(x));
    }
}
