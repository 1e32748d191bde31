/*
 * Arc-tangent node: evaluates its operand at x, then applies Expression.atan; substitute rebuilds
 * it around the substituted operand.
 */
package expr;

import mathexpr2.Expression;

public class Atan extends Expr {
    private Expr operand;

    public Atan(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).atan();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Atan(operand.substitute(x));
    }
}
