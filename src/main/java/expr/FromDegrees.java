/*
 * Unary Expr node for the fromDegrees conversion, with its one operand fixed at construction.
 */
package expr;

import mathexpr2.Expression;

public class FromDegrees extends Expr {
    private Expr operand;

    public FromDegrees(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.fromDegrees to the result.
        return operand.evaluate(x).fromDegrees();
    }

    @Override
    public Expr substitute(Expr x) {
        // Returns a new node instead of altering this one, so this node itself is left unchanged.
        return new FromDegrees(operand.substitute(x));
    }
}
