/*
 * Expression-tree node whose value is the square root of its operand's value; substitution
 * rebuilds the node around the substituted operand.
 */
package expr;

import mathexpr2.Expression;

public class SquareRoot extends Expr {
    private Expr operand;

    public SquareRoot(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).sqrt();
    }

    @Override
    public Expr substitute(Expr x) {
        return new SquareRoot(operand.substitute(x));
    }
}
