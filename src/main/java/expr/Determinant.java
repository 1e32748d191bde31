/*
 * Determinant node: evaluates its operand at x and applies Expression.determinant to the resulting
 * value.
 */
package expr;

import mathexpr2.Expression;

public class Determinant extends Expr {
    private Expr operand;

    public Determinant(Expr operand) {
        this.operand = operand;
    }

    /**
     * The operand is evaluated afresh at each call's x; nothing is cached between calls.
     */
    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).determinant();
    }

    @Override
    public Expr substitute(Expr x) {
        // Substitution rebuilds this node around the substituted operand.
        return new Determinant(operand.substitute(x));
    }
}
