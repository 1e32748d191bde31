package expr;

import mathexpr2.Expression;

public class MatrixFunctionE8C2 extends Expr {
    private Expr operand;

    public MatrixFunctionE8C2(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.standardDeviation to the result.
        return operand.evaluate(x).standardDeviation();
    }

    @Override
    public Expr substitute(Expr x) {
        return new MatrixFunctionE8C2(operand.substitute(x));
    }
}
