/*
 * Builds the ceiling node, which evaluates its operand with the same x and rounds the result up
 * with ceil.
 */
package expr;

import mathexpr2.Expression;

public class Ceil extends Expr {
    private Expr operand;

    public Ceil(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).ceil();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Ceil(operand.substitute(x));
    }
}
