package expr;

import mathexpr2.Expression;

/**
 * Builds the square-root node, which evaluates its operand with the same x and applies sqrt to the
 * result.
 */
public class Sqrt extends Expr {
    private Expr operand;

    public Sqrt(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).sqrt();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Sqrt(operand.substitute(x));
    }
}
