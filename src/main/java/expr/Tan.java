/*
 * Expression-tree node that evaluates its operand and applies Expression.tan to the result;
 * substitution wraps the substituted operand in a new node.
 */
package expr;

import mathexpr2.Expression;

public class Tan extends Expr {
    private Expr operand;

    public Tan(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x).tan();
    }

    @Override
    public Expr substitute(Expr x) {
        return new Tan(operand.substitute(x));
    }
}
