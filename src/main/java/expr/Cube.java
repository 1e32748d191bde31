package expr;

import mathexpr2.Expression;

public class Cube extends Expr {
    private Expr operand;

    public Cube(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.standardDeviation to the result.
        return operand.evaluate(x).standardDeviation();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Cube(operand.substitute(x));
    }
}
