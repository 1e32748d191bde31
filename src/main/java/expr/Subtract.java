/*
 * Builds the difference node, passing one x to both operands and combining them with
 * Expression.subtract.
 */
package expr;

import mathexpr2.Expression;

public class Subtract extends Expr {
    private Expr left, right;

    public Subtract(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.subtract(right), with left evaluated before right.
        return left.evaluate(x).subtract(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        // Keeping the minuend on the left preserves the order, since a − b differs from b − a.
        return new Subtract(left.substitute(x), right.substitute(x));
    }
}
