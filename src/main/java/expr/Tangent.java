package expr;

import mathexpr2.Expression;

public class Tangent extends Expr {
    Expr operand;

    public Tangent(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.product to the result.
        return operand.evaluate(x).product();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Tangent(operand.substitute(x));
    }
}
