/*
 * Builds the quotient node, passing one x to both operands and combining them with
 * Expression.divide.
 */
package expr;

import mathexpr2.Expression;

public class Divide extends Expr {
    private Expr left, right;

    public Divide(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.divide(right), with left evaluated first.
        return left.evaluate(x).divide(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        // Substitution rebuilds both sides and keeps the numerator on the left.
        return new Divide(left.substitute(x), right.substitute(x));
    }
}
