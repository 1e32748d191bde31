package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;

public class Power extends Expr {
    private Expr left, right;

    public Power(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        return Expression.fromDouble(CrossingChecker.power(left.evaluate(x).toDouble(),right.evaluate(x).toDouble()));
    }
    @Override
    public Expr substitute(Expr x) {
        return new Power(left.substitute(x), right.substitute(x));
    }
}
