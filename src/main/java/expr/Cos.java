/*
 * Cosine node: evaluates its operand at x, then applies Expression.cos; substitute rebuilds it
 * around the substituted operand.
 */
package expr;

import mathexpr2.Expression;

public class Cos extends Expr {
    private Expr operand;

    public Cos(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).cos();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Cos(operand.substitute(x));
    }
}
