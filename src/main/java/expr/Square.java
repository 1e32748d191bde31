package expr;

import mathexpr2.Expression;

public class Square extends Expr {
    private Expr operand;

    public Square(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.transpose to the result.
        return operand.evaluate(x).transpose();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Square(operand.substitute(x));
    }
}
