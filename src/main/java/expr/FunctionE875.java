package expr;

import mathexpr2.Expression;

public class FunctionE875 extends Expr {
    private Expr operand;

    public FunctionE875(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.cos to the result.
        return operand.evaluate(x).cos();
    }

    @Override
    public Expr substitute(Expr x) {
        return new FunctionE875(operand.substitute(x));
    }
}
