package expr;

import mathexpr2.Expression;

public class FunctionE876 extends Expr {
    private Expr operand;

    public FunctionE876(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.tan to the result.
        return operand.evaluate(x).tan();
    }

    @Override
    public Expr substitute(Expr x) {
        return new FunctionE876(operand.substitute(x));
    }
}
