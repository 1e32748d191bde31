/*
 * Unary Expr node for the fromMinutes conversion, with its one operand fixed at construction.
 */
package expr;

import mathexpr2.Expression;

public class FromArcMinutes extends Expr {
    private Expr operand;

    public FromArcMinutes(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.fromMinutes to the result.
        return operand.evaluate(x).fromMinutes();
    }

    @Override
    public Expr substitute(Expr x) {
        // Returns a new node instead of altering this one, so this node itself is left unchanged.
        return new FromArcMinutes(operand.substitute(x));
    }
}
