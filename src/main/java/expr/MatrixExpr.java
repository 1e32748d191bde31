/*
 * Builds a matrix of subtrees whose cells are each evaluated or substituted with the same x,
 * producing an Expression matrix or a new MatrixExpr of the same shape.
 */
package expr;

import mathexpr2.Expression;

public class MatrixExpr extends Expr {
    public Expr[][] cells; // row-major
    public int rows, cols;

    public MatrixExpr(Expr[][] cells) {
        this.cells = cells;
        rows = cells.length;
        // cols comes from the first row, so an empty cells array throws here, and every row needs
        // at least cols entries.
        cols = cells[0].length;
    }

    @Override
    public Expression evaluate(Expression x) {
        Expression[][] result = new Expression[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                result[i][j] = cells[i][j].evaluate(x);
            }
        }
        return Expression.matrixOf(result);
    }

    @Override
    public Expr substitute(Expr x) {
        Expr[][] result = new Expr[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                result[i][j] = cells[i][j].substitute(x);
            }
        }
        return new MatrixExpr(result);
    }
}
