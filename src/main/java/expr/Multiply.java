package expr;

import mathexpr2.Expression;

public class Multiply extends Expr {
    private Expr left, right;

    public Multiply(Expr left, Expr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression evaluate(Expression x) {
        // The result is left.multiply(right), with left evaluated first and used as the receiver.
        return left.evaluate(x).multiply(right.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Multiply(left.substitute(x), right.substitute(x));
    }
}
