package expr;

import mathexpr2.Expression;

public class MatrixFunctionE906 extends Expr {
    Expr operand;

    public MatrixFunctionE906(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.lcm to the result.
        return operand.evaluate(x).lcm();
    }

    @Override
    public Expr substitute(Expr x) {
        return new MatrixFunctionE906(operand.substitute(x));
    }
}
