package expr;

import mathexpr2.Expression;

public class Lcm extends Expr {
    Expr operand;

    public Lcm(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.lcm to the result.
        return operand.evaluate(x).lcm();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Lcm(operand.substitute(x));
    }
}
