package expr;

import mathexpr2.Expression;

public class Combinations extends Expr {
    private Expr left, right;

    public Combinations(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.combinations(right), nCr, with left evaluated first and used as the
        // receiver.
        return left.evaluate(x).combinations(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Combinations(left.substitute(x), right.substitute(x));
    }
}
