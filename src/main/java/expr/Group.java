package expr;

import mathexpr2.Expression;

/**
 * The |x| node built for the &…; frame: the absolute value of the operand.
 */
public class Group extends Expr {
    private Expr operand;

    public Group(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).abs();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Group(operand.substitute(x));
    }
}
