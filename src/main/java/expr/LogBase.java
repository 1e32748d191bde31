/*
 * Binary Expr node that combines two operand trees through Expression.logBase. Substitution
 * rebuilds it with each side substituted in its own position.
 */
package expr;

import mathexpr2.Expression;

public class LogBase extends Expr {
    /**
     * Both are set once in the constructor and never reassigned.
     */
    private Expr left, right;

    public LogBase(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Right is evaluated first and is the receiver: right.logBase(left).
        return right.evaluate(x).logBase(left.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new LogBase(left.substitute(x), right.substitute(x));
    }
}
