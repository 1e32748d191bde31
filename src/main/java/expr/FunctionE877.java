package expr;

import mathexpr2.Expression;

public class FunctionE877 extends Expr {
    private Expr operand;

    public FunctionE877(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.asin to the result.
        return operand.evaluate(x).asin();
    }

    @Override
    public Expr substitute(Expr x) {
        return new FunctionE877(operand.substitute(x));
    }
}
