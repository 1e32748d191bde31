package expr;

import mathexpr2.Expression;

public class Equal extends Expr {
    private Expr left, right;

    public Equal(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.permutations(right), nPr, with left evaluated before right.
        return left.evaluate(x).permutations(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Equal(left.substitute(x), right.substitute(x));
    }
}
