package expr;

import mathexpr2.Expression;

public class Factorial extends Expr {
    Expr operand;

    public Factorial(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.factorial to the result.
        return operand.evaluate(x).factorial();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Factorial(operand.substitute(x));
    }
}
