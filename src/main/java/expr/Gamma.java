package expr;

import mathexpr2.Expression;

public class Gamma extends Expr {
    private Expr operand;

    public Gamma(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.gamma to the result.
        return operand.evaluate(x).gamma();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Gamma(operand.substitute(x));
    }
}
