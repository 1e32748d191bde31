package expr;

import mathexpr2.Expression;

/**
 * Builds the squaring node, which evaluates its operand with the same x and applies square to the
 * result.
 */
public class Square extends Expr {
    private Expr operand;

    public Square(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).square();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Square(operand.substitute(x));
    }
}
