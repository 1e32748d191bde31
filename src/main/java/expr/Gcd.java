package expr;

import mathexpr2.Expression;

public class Gcd extends Expr{
    Expr operand;

    public Gcd(Expr expression){operand = expression;}
    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.gcd to the result.
        return operand.evaluate(x).gcd();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Gcd(operand.substitute(x));
    }
}
