/*
 * Builds the logarithm node, which evaluates its operand with the same x and applies log to the
 * result.
 */
package expr;

import mathexpr2.Expression;

public class Log extends Expr {
    private Expr operand;

    public Log(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).log();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Log(operand.substitute(x));
    }
}
