package expr;

import mathexpr2.Expression;

public class FunctionE880 extends Expr {
    private Expr operand;

    public FunctionE880(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.ln to the result.
        return operand.evaluate(x).ln();
    }

    @Override
    public Expr substitute(Expr x) {
        return new FunctionE880(operand.substitute(x));
    }
}
