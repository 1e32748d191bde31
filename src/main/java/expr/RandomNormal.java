/*
 * Evaluates both operands to doubles, left then right, passes them to
 * CrossingChecker.randomNormal, and rewraps its double result as an Expression, so any exact form
 * is lost.
 */
package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;

public class RandomNormal extends Expr {
    private Expr left, right;

    public RandomNormal(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        return Expression.fromDouble(CrossingChecker.randomNormal(left.evaluate(x).toDouble(),right.evaluate(x).toDouble()));
    }
    @Override
    public Expr substitute(Expr x) {
        // Substitution reaches into both operands and builds a new node.
        return new RandomNormal(left.substitute(x), right.substitute(x));
    }
}
