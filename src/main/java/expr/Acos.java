/*
 * Arc-cosine node: evaluates its operand at x, then applies Expression.acos; substitute rebuilds
 * it around the substituted operand.
 */
package expr;

import mathexpr2.Expression;

public class Acos extends Expr {
    private Expr operand;

    public Acos(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).acos();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Acos(operand.substitute(x));
    }
}
