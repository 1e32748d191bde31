/*
 * Permutation-count node: evaluate passes the left and right results to
 * CrossingChecker.permutations, simplify folds two constant sides into a Constant, and copy, clone
 * and substitute rebuild it with the children in the same order.
 */
package mathexpr;

import app.support.CrossingChecker;

public class Permutations extends ScalarFunction {
    private ScalarFunction left;
    private ScalarFunction right;

    public Permutations(ScalarFunction left, ScalarFunction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double evaluate(double x, double y) {
        // The left result is the first argument and the right result the second. The counting
        // formula and any handling of non-integers belong to CrossingChecker.permutations.
        return CrossingChecker.permutations(left.evaluate(x, y), right.evaluate(x, y));
    }

    @Override
    public ScalarFunction simplify() {
        ScalarFunction simplifiedLeft = left.simplify();
        ScalarFunction simplifiedRight = right.simplify();
        // A Constant results only when both simplified sides are Constants; y P 0 keeps its
        // Permutations node, and the folded value comes from this node's evaluate.
        if (simplifiedLeft.isConstant() && simplifiedRight.isConstant()) {
            return new Constant(evaluate(0, 0));
        } else {
            return new Permutations(simplifiedLeft, simplifiedRight);           
        }
    }

    @Override
    public Object clone(){
        return copy();
    }
    @Override
    public ScalarFunction copy(){
        ScalarFunction clone=new Permutations(left.copy(), right.copy());
        return clone;
    }    
    @Override
    public ScalarFunction substitute(ScalarFunction x, ScalarFunction y) {
        // Substitution never folds, so even when both sides become Constants the result stays a
        // Permutations node until simplify runs.
        return new Permutations(left.substitute(x,y),right.substitute(x,y));
    }    

    @Override
    public boolean isConstant() {
        return false;
    }
}
