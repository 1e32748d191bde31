/*
 * Solves a two-by-two linear system whose six coefficients are each subtrees evaluated with the
 * same x. It takes the left-hand matrix and the right-hand column, inverts the matrix and
 * multiplies, then returns the solution as a single row.
 */
package expr;

import mathexpr2.Expression;
import mathexpr2.Matrix;

public class LinearSolve extends Expr {
    Expr topLeft, topRight,vectorTop,bottomLeft,bottomRight,vectorBottom;

    public LinearSolve(Expr topLeft, Expr topRight, Expr vectorTop, Expr bottomLeft, Expr bottomRight, Expr vectorBottom) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.vectorTop = vectorTop;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.vectorBottom = vectorBottom;
    }

    @Override
    public Expression evaluate(Expression x) {
        Matrix mat = Expression.matrixOf(new Expression[][]{{topLeft.evaluate(x),topRight.evaluate(x)},
                {bottomLeft.evaluate(x),bottomRight.evaluate(x)}});
        Matrix vec = Expression.matrixOf(new Expression[][]{{vectorTop.evaluate(x)},{vectorBottom.evaluate(x)}});
        // For example, matrix [[2,0],[0,4]] and vector [6,8] give the inverse [[0.5,0],[0,0.25]]
        // times [6,8] = column [3,2], transposed to row [3,2].
        return mat.inverse().multiply(vec).transpose();
    }

    @Override
    public Expr substitute(Expr x) {
        return new LinearSolve(topLeft.substitute(x),topRight.substitute(x),vectorTop.substitute(x),
                bottomLeft.substitute(x),bottomRight.substitute(x),vectorBottom.substitute(x));
    }
}
