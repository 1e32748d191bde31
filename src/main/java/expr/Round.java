package expr;

import mathexpr2.Expression;

public class Round extends Expr {
    private Expr operand;

    public Round(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.ceil to the result.
        return operand.evaluate(x).ceil();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Round(operand.substitute(x));
    }
}
