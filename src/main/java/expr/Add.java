package expr;

import mathexpr2.Expression;

public class Add extends Expr {
    private Expr left, right;

    public Add(Expr left, Expr right) {

        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Uses add, with left evaluated before right. The order matters for subtrees with side
        // effects.
        return left.evaluate(x).add(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Add(left.substitute(x), right.substitute(x));
    }
}
