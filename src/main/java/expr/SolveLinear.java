package expr;

import mathexpr2.Expression;

public class SolveLinear extends Expr {
    Expr first,second,third;
    public SolveLinear(Expr first, Expr second, Expr third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Expression evaluate(Expression x) {
        // Applies third.subtract(second), then divide by first. Third is evaluated first and
        // first is evaluated last.
        return third.evaluate(x).subtract(second.evaluate(x)).divide(first.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new SolveLinear(first.substitute(x),second.substitute(x),third.substitute(x));
    }
}
