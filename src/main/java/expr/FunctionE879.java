package expr;

import mathexpr2.Expression;

public class FunctionE879 extends Expr {
    private Expr operand;

    public FunctionE879(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.atan to the result.
        return operand.evaluate(x).atan();
    }

    @Override
    public Expr substitute(Expr x) {
        return new FunctionE879(operand.substitute(x));
    }
}
