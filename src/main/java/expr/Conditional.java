package expr;

import app.support.CrossingChecker;
import mathexpr2.Expression;

public class Conditional extends Expr {
    Expr condition,first,second,third;

    public Conditional(Expr condition, Expr first, Expr second, Expr third) {
        this.condition = condition;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Expression evaluate(Expression x) {
        Expression bool = condition.evaluate(x);
        // a zero condition falls back to the plain Fma form
        if(bool.isZero())
            return new Fma(first,second,third).evaluate(x);
        // Otherwise CrossingChecker.select picks between first and second.subtract(third). All
        // three are evaluated before the choice, and the double result is rewrapped.
        return Expression.fromDouble(CrossingChecker.select(bool,first.evaluate(x),second.evaluate(x).subtract(third.evaluate(x))));
    }

    @Override
    public Expr substitute(Expr x) {
        return new Conditional(condition.substitute(x),first.substitute(x),second.substitute(x),third.substitute(x));
    }
}
