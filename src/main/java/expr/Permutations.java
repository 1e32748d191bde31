/*
 * Binary Expr node for permutations of two operand trees. Substitution keeps each side where it
 * was, so left stays the receiver.
 */
package expr;

import mathexpr2.Expression;

public class Permutations extends Expr {
    /**
     * Both are set once in the constructor and never reassigned.
     */
    private Expr left, right;

    public Permutations(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.permutations(right), nPr, with left evaluated before right.
        return left.evaluate(x).permutations(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Permutations(left.substitute(x), right.substitute(x));
    }
}
