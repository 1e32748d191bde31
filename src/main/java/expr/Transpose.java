package expr;

import mathexpr2.Expression;

public class Transpose extends Expr {
    private Expr operand;

    public Transpose(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.transpose to the result.
        return operand.evaluate(x).transpose();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Transpose(operand.substitute(x));
    }
}
