package expr;

import mathexpr2.Expression;

public class SolveLinear extends Expr {
    Expr a,b,c;
    public SolveLinear(Expr a, Expr b, Expr c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public Expression evaluate(Expression x) {
        // x = (c − b) / a; c is evaluated a and a last.
        return c.evaluate(x).subtract(b.evaluate(x)).divide(a.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new SolveLinear(a.substitute(x),b.substitute(x),c.substitute(x));
    }
}
