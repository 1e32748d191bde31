package expr;

import mathexpr2.Expression;

public class Less extends Expr {
    private Expr left, right;

    public Less(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.mod2(right), with left evaluated first.
        return left.evaluate(x).mod2(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Less(left.substitute(x), right.substitute(x));
    }
}
