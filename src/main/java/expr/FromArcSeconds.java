/*
 * Unary Expr node for the fromSeconds conversion, with its one operand fixed at construction.
 */
package expr;

import mathexpr2.Expression;

public class FromArcSeconds extends Expr {
    private Expr operand;

    public FromArcSeconds(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.fromSeconds to the result.
        return operand.evaluate(x).fromSeconds();
    }

    @Override
    public Expr substitute(Expr x) {
        // Returns a new node instead of altering this one, so this node itself is left unchanged.
        return new FromArcSeconds(operand.substitute(x));
    }
}
