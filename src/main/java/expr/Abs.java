package expr;

import mathexpr2.Expression;

/**
 * The |x| node built for the &…; frame: the absolute value of the operand.
 */
public class Abs extends Expr {
    private Expr operand;

    public Abs(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).abs();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Abs(operand.substitute(x));
    }
}
