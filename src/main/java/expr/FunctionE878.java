package expr;

import mathexpr2.Expression;

public class FunctionE878 extends Expr {
    private Expr operand;

    public FunctionE878(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.acos to the result.
        return operand.evaluate(x).acos();
    }

    @Override
    public Expr substitute(Expr x) {
        return new FunctionE878(operand.substitute(x));
    }
}
