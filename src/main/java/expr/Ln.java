package expr;

import mathexpr2.Expression;

public class Ln extends Expr {
    private Expr operand;

    public Ln(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.ln to the result.
        return operand.evaluate(x).ln();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Ln(operand.substitute(x));
    }
}
