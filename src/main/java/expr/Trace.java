/*
 * Expression-tree node that evaluates its single operand for the given input and returns
 * Expression.trace of that value; it keeps no state besides the operand.
 */
package expr;

import mathexpr2.Expression;

public class Trace extends Expr {
    private Expr operand;

    public Trace(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).trace();
    }

    @Override
    public Expr substitute(Expr x) {
        // Substitution rebuilds this node around the substituted operand.
        return new Trace(operand.substitute(x));
    }
}
