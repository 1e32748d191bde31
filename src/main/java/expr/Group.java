package expr;

import mathexpr2.Expression;

/**
 * Parenthesis node. Evaluation and substitution pass straight through to the operand.
 */
public class Group extends Expr {
    private Expr operand;

    public Group(Expr operand) {
        this.operand = operand;
    }

    @Override
    public Expression evaluate(Expression x) {
        return operand.evaluate(x);
    }

    @Override
    public Expr substitute(Expr x) {
        return new Group(operand.substitute(x));
    }
}
