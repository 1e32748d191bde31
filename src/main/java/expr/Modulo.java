/*
 * Builds the remainder node, passing one x to both operands and combining them with
 * Expression.mod.
 */
package expr;

import mathexpr2.Expression;

public class Modulo extends Expr {
    private Expr left, right;

    public Modulo(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.mod(right), with left evaluated first.
        return left.evaluate(x).mod(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        // Substitution rebuilds both sides and keeps the dividend on the left.
        return new Modulo(left.substitute(x), right.substitute(x));
    }
}
