/*
 * Equation node: the constructor compiles left side minus right side once, and evaluate ignores x,
 * returning CrossingChecker.crossing's root, NaN when none.
 */
package expr;

import ZendaTix.ExpressionParser;
import ZendaTix.Token;
import app.support.CrossingChecker;
import mathexpr.ScalarFunction;
import mathexpr.Subtract;

public class SolveEquation extends Expr{

    /**
     * This is a mathexpr.ScalarFunction, a different type from the mathexpr2 values that evaluate
     * returns.
     */
    ScalarFunction compiled;

    public SolveEquation(Token[] tokensA, Token[] tokensB) {
        compiled = new Subtract(ExpressionParser.parseSum(tokensA),ExpressionParser.parseSum(tokensB)).simplify();
    }

    @Override
    public mathexpr2.Expression evaluate(mathexpr2.Expression x) {
        return mathexpr2.Expression.fromDouble(CrossingChecker.crossing(compiled));
    }

    /**
     * The compiled function is fixed at construction, so substitution returns this same node.
     */
    @Override
    public Expr substitute(Expr x) {return this;
    }
}
