/*
 * Random-integer node: evaluates both bounds at x as doubles and draws a whole number between
 * them, inclusive, in either order.
 */
package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;
import mathexpr2.FloatNumber;

public class RandomInteger extends Expr {
    private Expr left, right;

    public RandomInteger(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        double result = CrossingChecker.randomInteger(left.evaluate(x).toDouble(), right.evaluate(x).toDouble());
        // NaN means no whole number lies between the bounds, for example 2.2 and 2.8; it becomes
        // FloatNumber.NAN.
        if(Double.isNaN(result)) return FloatNumber.NAN;
        return new Constant(result).evaluate(x);
    }

    @Override
    public Expr substitute(Expr x) {
        return new RandomInteger(left.substitute(x), right.substitute(x));
    }
}
