package expr;

import mathexpr2.Expression;

public class Log10 extends Expr {
    private Expr operand;

    public Log10(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.log10 to the result.
        return operand.evaluate(x).log10();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Log10(operand.substitute(x));
    }
}
