package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;

public class SolveQuadratic extends Expr {
    Expr condition,first,second,third;

    public SolveQuadratic(Expr condition, Expr first, Expr second, Expr third) {
        this.condition = condition;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Expression evaluate(Expression x) {
        Expression bool = condition.evaluate(x);
        // a zero condition falls back to the plain SolveLinear form
        if(bool.isZero())
            return new SolveLinear(first,second,third).evaluate(x);
        // Otherwise CrossingChecker.select picks between first and second.subtract(third). All
        // three are evaluated before the choice, and the double result is rewrapped.
        return Expression.fromDouble(CrossingChecker.quadraticRoot(bool,first.evaluate(x),second.evaluate(x).subtract(third.evaluate(x))));
    }

    @Override
    public Expr substitute(Expr x) {
        return new SolveQuadratic(condition.substitute(x),first.substitute(x),second.substitute(x),third.substitute(x));
    }
}
