/*
 * Unary Expr node for the fromRadians conversion, with its one operand fixed at construction.
 */
package expr;

import mathexpr2.Expression;

public class FromRadians extends Expr {
    private Expr operand;

    public FromRadians(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.fromRadians to the result.
        return operand.evaluate(x).fromRadians();
    }

    @Override
    public Expr substitute(Expr x) {
        // Returns a new node instead of altering this one, so this node itself is left unchanged.
        return new FromRadians(operand.substitute(x));
    }
}
