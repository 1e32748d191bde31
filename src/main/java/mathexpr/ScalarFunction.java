package mathexpr;

public abstract class ScalarFunction {
    public abstract double evaluate(double x, double y);
    // Returns this function with the variables x and y replaced by the given functions.
    public abstract ScalarFunction substitute(ScalarFunction x, ScalarFunction y);
    abstract public ScalarFunction copy();
    /**
     * Only Constant returns true here, and simplify folds a node only on that.
     */
    abstract public boolean isConstant();

    public abstract ScalarFunction simplify();
}
