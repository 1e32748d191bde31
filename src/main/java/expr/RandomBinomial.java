/*
 * Binomial-variate node: evaluates n (left) and p (right) at x as doubles and draws through
 * CrossingChecker.randomBinomial, so each evaluation can differ.
 */
package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;
import mathexpr2.FloatNumber;

public class RandomBinomial extends Expr {
    private Expr left, right;

    public RandomBinomial(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        double result = CrossingChecker.randomBinomial(left.evaluate(x).toDouble(), right.evaluate(x).toDouble());
        // NaN marks an invalid n or p, such as n = 2.5 or p = 1.5, and becomes FloatNumber.NAN.
        if(Double.isNaN(result)) return FloatNumber.NAN;
        return new Constant(result).evaluate(x);
    }

    @Override
    public Expr substitute(Expr x) {
        return new RandomBinomial(left.substitute(x), right.substitute(x));
    }
}
