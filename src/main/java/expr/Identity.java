/*
 * Stands for the variable itself; substituting yields the replacement.
 */
package expr;

import mathexpr2.Expression;

public class Identity extends Expr{
    @Override
    public Expression evaluate(Expression x) {
        return x;
    }

    @Override
    public Expr substitute(Expr x) {
        return x;
    }
}
