package expr;

import mathexpr2.Expression;

public class Mean extends Expr {
    private Expr operand;

    public Mean(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.mean to the result.
        return operand.evaluate(x).mean();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Mean(operand.substitute(x));
    }
}
