/*
 * Binary Expr node that combines two operand trees through Expression.root. Substitution rebuilds
 * it with each side substituted in its own position.
 */
package expr;

import mathexpr2.Expression;

public class NthRoot extends Expr {
    /**
     * Both are set once in the constructor and never reassigned.
     */
    private Expr left, right;

    public NthRoot(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Right is evaluated first and is the receiver: right.root(left).
        return right.evaluate(x).root(left.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new NthRoot(left.substitute(x), right.substitute(x));
    }
}
