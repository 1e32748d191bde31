/*
 * Solves tokensL = tokensR between bounds from the left and right Exprs; the difference is
 * compiled once and evaluate chooses the search.
 */
package expr;

import ZendaTix.ExpressionParser;
import ZendaTix.Token;
import app.support.CrossingChecker;
import mathexpr.ScalarFunction;
import mathexpr.Subtract;

public class SolveInInterval extends Expr{

    Expr left, right;

    ScalarFunction compiled;
    public SolveInInterval(Expr left, Expr right, Token[] tokensL, Token[] tokensR) {
        this.left = left;
        this.right = right;
        compiled = new Subtract(ExpressionParser.parseSum(tokensL),ExpressionParser.parseSum(tokensR)).simplify();
    }

    @Override
    public mathexpr2.Expression evaluate(mathexpr2.Expression x) {
        double b = right.evaluate(x).toDouble();
        double a = left.evaluate(x).toDouble();
        // Equal bounds act as a starting guess: secant steps run from there, so bounds 2 and 2
        // search near 2.
        if(b==a) return mathexpr2.Expression.fromDouble(CrossingChecker.crossingAt(compiled,b,a));
        return mathexpr2.Expression.fromDouble(CrossingChecker.bisect(compiled,a,b)).simplify();
    }

    /**
     * The equation is compiled at construction, so substitution returns this node unchanged.
     */
    @Override
    public Expr substitute(Expr x) {
        return this;
    }
}
