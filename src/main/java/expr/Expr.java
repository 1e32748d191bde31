/*
 * Base of the expression tree: evaluate with x, or substitute.
 */
package expr;

import mathexpr2.Expression;

public abstract class Expr {
    public abstract Expression evaluate(Expression x);
    public abstract Expr substitute(Expr replacement);
}
