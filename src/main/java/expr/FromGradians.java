/*
 * Unary Expr node for the fromGradians conversion, with its one operand fixed at construction.
 */
package expr;

import mathexpr2.Expression;

public class FromGradians extends Expr {
    private Expr operand;

    public FromGradians(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.fromGradians to the result.
        return operand.evaluate(x).fromGradians();
    }

    @Override
    public Expr substitute(Expr x) {
        // Returns a new node instead of altering this one, so this node itself is left unchanged.
        return new FromGradians(operand.substitute(x));
    }
}
