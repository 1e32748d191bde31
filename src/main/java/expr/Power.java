package expr;

import mathexpr2.Expression;

public class Power extends Expr {
    private Expr left, right;

    public Power(Expr left, Expr right) {

        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Combines the operands with Expression.power. Both sides are evaluated with the same x.
        return left.evaluate(x).power(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Power(left.substitute(x), right.substitute(x));
    }
}
