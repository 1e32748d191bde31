/*
 * Wraps one operand and takes standardDeviation of its evaluated value. For a Matrix that value is
 * computed over a values row and an optional weights row. Substitution rebuilds around the
 * substituted operand.
 */
package expr;

import mathexpr2.Expression;

public class StandardDeviation extends Expr {
    private Expr operand;

    public StandardDeviation(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Evaluates the operand, then applies Expression.standardDeviation to the result.
        return operand.evaluate(x).standardDeviation();
    }

    @Override
    public Expr substitute(Expr x) {
        return new StandardDeviation(operand.substitute(x));
    }
}
