package expr;

import mathexpr2.Expression;

public class FunctionE874 extends Expr {
    private Expr operand;

    public FunctionE874(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.sin to the result.
        return operand.evaluate(x).sin();
    }

    @Override
    public Expr substitute(Expr x) {
        return new FunctionE874(operand.substitute(x));
    }
}
