package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;

public class SolveQuadratic extends Expr {
    Expr a,b,c,d;

    public SolveQuadratic(Expr a, Expr b, Expr c, Expr d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public Expression evaluate(Expression x) {
        Expression aValue = a.evaluate(x);
        // a zero a falls back to the linear b·x + c = d
        if(aValue.isZero())
            return new SolveLinear(b,c,d).evaluate(x);
        // Otherwise the quadratic formula's root of a·x² + b·x + (c − d) = 0, as a double rewrapped.
        return Expression.fromDouble(CrossingChecker.quadraticRoot(aValue,b.evaluate(x),c.evaluate(x).subtract(d.evaluate(x))));
    }

    @Override
    public Expr substitute(Expr x) {
        return new SolveQuadratic(a.substitute(x),b.substitute(x),c.substitute(x),d.substitute(x));
    }
}
