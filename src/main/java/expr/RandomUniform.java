/*
 * Evaluates both operands at x and turns each into a double, left before right. It feeds them to
 * CrossingChecker.randomUniform and wraps the returned double with Expression.fromDouble.
 */
package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;

public class RandomUniform extends Expr {
    private Expr left, right;

    public RandomUniform(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        return Expression.fromDouble(CrossingChecker.randomUniform(left.evaluate(x).toDouble(),right.evaluate(x).toDouble()));
    }

    @Override
    public Expr substitute(Expr x) {
        return new RandomUniform(left.substitute(x), right.substitute(x));
    }
}
