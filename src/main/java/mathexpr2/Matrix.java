/*
 * Matrix value (kind '5') over a grid of Expression elements; each entry operation delegates to
 * the elements' own add, multiply and divide, so exact entries stay exact. An LU decomposition
 * with row swaps feeds determinantValue and inverse. Matrices with one or two rows also act as
 * data sets for weighted mean and standard deviation, with values in row 0 and weights in row 1.
 * Long loops in multiply and transpose return NaN early when the current thread is not the Android
 * main looper and its EvalThread cancelled flag is set.
 */
package mathexpr2;

import ZendaTix.CalculatorSettings;
import ZendaTix.EvalThread;
import app.support.CrossingChecker;

import android.os.Looper;

import java.math.BigDecimal;

public class Matrix extends Expression {
    /**
     * Row-major grid; rows and cols are read from it at construction, with cols taken from the
     * first row.
     */
    public final Expression[][] expressions;
    public int rows, cols;

    /**
     * Keeps the given array itself rather than a copy, and needs at least one row because it reads
     * array2[0].
     */
    Matrix(Expression[][] array2) {
        expressions = array2;
        rows = array2.length;
        cols = array2[0].length;
        kind = '5';
    }

    // Returns {row swap count, permutation matrix, lower matrix, upper matrix}
    private Object[] luDecompose() {
        // Decomposition works on a copy, so this matrix is unchanged; only the copy's row arrays
        // are swapped and rewritten.
        Matrix oM = this.copy();
        // zM gathers the elimination multipliers and becomes L, and iM starts as the identity and
        // becomes P by receiving the same row swaps.
        Matrix zM = oM.zeros(this.rows, this.cols);
        Matrix iM = oM.identity(this.rows);
        Expression rE;
        double maxMag, mag;
        int g = 0, h, i, j, k;
        for (i = 0; i < rows - 1; i++) {
            maxMag = oM.expressions[i][i].abs().toDouble();
            if (maxMag < 0 && oM.expressions[i][i].isFloat()) {
                oM.expressions[i][i] = IntegerNumber.ZERO;
                maxMag = 0;
            }
            h = i;
            for (j = i + 1; j < rows; j++) {
                mag = oM.expressions[j][i].abs().toDouble();
                if (mag < 0 && oM.expressions[j][i].isFloat()) {
                    oM.expressions[j][i] = IntegerNumber.ZERO;
                    mag = 0;
                }
                if (mag > maxMag) {
                    h = j;
                    maxMag = mag;
                }
            }
            // If every candidate entry in the column is zero, nothing is eliminated and L gets no
            // multipliers in that column.
            if (maxMag == 0) continue;
            // Rows are swapped only when the diagonal entry is exactly zero; all three matrices
            // swap together so P, L and U stay aligned, and g counts the swaps for the determinant
            // sign.
            if (h != i && oM.expressions[i][i].isZero()) {
                g++;
                oM.swapRows(i, h);
                zM.swapRows(i, h);
                iM.swapRows(i, h);
            }
            // Each multiplier is entry / pivot. Example: pivot 2 with 6 below gives 3, so row k
            // gets −3 times row i, and 3 is stored in L at (k, i).
            for (k = i + 1; k < rows; k++) {
                rE = oM.expressions[k][i].divide(oM.expressions[i][i]);
                oM.eliminate(i, k, rE.negate());
                zM.expressions[k][i] = rE;
            }
        }
        // L's unit diagonal is set after elimination, since the loop writes only below the
        // diagonal.
        for(i = 0; i < rows; i++) zM.expressions[i][i] = IntegerNumber.ONE;
        return new Object[]{Integer.valueOf(g), iM, zM, oM};
    }

    /**
     * Product of U's diagonal, negated when the swap count is odd. Example: one swap and diagonal
     * 2, 3 gives −6.
     */
    private Expression determinantValue() {
        Expression det;
        Expression sign;
        Matrix uM;
        int signCoef;
        Object[] luData;
        int i;
        luData = this.luDecompose();
        uM = (Matrix) luData[3];
        signCoef = (Integer) luData[0];
        sign = (signCoef % 2 == 0) ? IntegerNumber.ONE : IntegerNumber.ONE.negate();
        det = IntegerNumber.ONE;
        for (i = 0; i < uM.rows; i++) det = det.multiply(uM.expressions[i][i]);
        det = det.multiply(sign);
        return det;
    }

    /**
     * Fills every cell with IntegerNumber.ZERO.
     */
    public static Matrix zeros(int n, int m) {
        Expression[][] obj = new Expression[n][m];
        int r, c;
        for (r = 0; r < n; r++)
            for (c = 0; c < m; c++)
                obj[r][c] = IntegerNumber.ZERO;
        return new Matrix(obj);
    }

    @Override
    public Expression mean() {
        // Weighted mean: row 0 holds values and row 1 holds weights. A single row means every
        // weight is 1 (totalWeight returns cols). Example: [1,2,3] gives 6/3 = 2.
        return weightedSum().divide(totalWeight());
    }

    @Override
    public Expression standardDeviation() {
        // Square root of the weighted second moment over the total weight, minus the square of
        // mean(). Example: [1,2,3] gives √(14/3 − 4) = √(2/3).
        return weightedSumOfSquares().divide(totalWeight()).subtract(
                mean().multiply(mean())).sqrt();
    }

    /**
     * Each row is a fresh array, so swapRows and eliminate on the copy leave this matrix's rows
     * intact; the element objects themselves are shared.
     */
    public Matrix copy() {
        Expression[][] aD = new Expression[rows][cols];
        int r;
        for (r = 0; r < rows; r++)
            aD[r] = java.util.Arrays.copyOf(this.expressions[r], this.expressions[r].length);
        return new Matrix(aD);
    }

    public Expression inverse() {
        // A zero determinant means no inverse exists, so NaN is returned before any division by a
        // zero diagonal entry.
        if (this.determinantValue().isZero()) {
            return FloatNumber.NAN;
        }
        int n = this.rows, nCols = this.cols;
        Object[] luData = this.luDecompose();
        Expression[][] pD = ((Matrix) luData[1]).expressions;
        Expression[][] lD = ((Matrix) luData[2]).expressions;
        Expression[][] uD = ((Matrix) luData[3]).expressions;
        Expression[][] iD = new Expression[n][n];
        int i, j, k;
        // Forward substitution with L, then back substitution with U, column by column
        for (j = 0; j < nCols; j++) {
            for (i = 0; i < this.rows; i++) {
                // Column j of P is the right-hand side, so the row swaps done during decomposition
                // are applied to the identity.
                iD[i][j] = pD[i][j];
                for (k = 0; k < i; k++)
                    iD[i][j] = iD[i][j].subtract(iD[k][j].multiply(lD[i][k]));
            }
            for (i = n - 1; i >= 0; i--) {
                for (k = i + 1; k < n; k++)
                    iD[i][j] = iD[i][j].subtract(iD[k][j].multiply(uD[i][k]));
                // Division by U's diagonal; these entries are nonzero here because their product
                // is the determinant checked above.
                iD[i][j] = iD[i][j].divide(uD[i][i]);
            }
        }
        return new Matrix(iD);
    }

    /**
     * More than two rows is not a data set and gives NaN; one row means unit weights, so the total
     * is the column count; two rows sum the weights in row 1.
     */
    public Expression totalWeight() {
        if (rows > 2) return FloatNumber.NAN;
        Expression sum = IntegerNumber.ZERO;
        int i;
        if (rows == 1) {
            return new IntegerNumber(cols);
        } else {
            for (i = 0; i < cols; i++) {
                sum = sum.add(expressions[1][i]);
            }
            return sum;
        }
    }

    /**
     * Example: values [1,2,3] with weights [1,1,2] gives 1 + 2 + 6 = 9, and totalWeight gives 4.
     */
    public Expression weightedSum() {
        if (rows > 2) return FloatNumber.NAN;
        Expression sum = IntegerNumber.ZERO;
        int i;
        if (rows == 1) {
            for (i = 0; i < cols; i++) {
                sum = sum.add(expressions[0][i]);
            }
        } else
            for (i = 0; i < cols; i++) {
                sum = sum.add(expressions[0][i].multiply(expressions[1][i]));
            }
        return sum;
    }

    /**
     * Same layout as weightedSum, but each value is squared first: [1,2,3] with one row gives 1 +
     * 4 + 9 = 14.
     */
    public Expression weightedSumOfSquares() {
        if (rows > 2) return FloatNumber.NAN;
        Expression sum = IntegerNumber.ZERO;
        int i;
        if (rows == 1) {
            for (i = 0; i < cols; i++) {
                sum = sum.add(expressions[0][i].multiply(expressions[0][i]));
            }
        } else
            for (i = 0; i < cols; i++) {
                sum = sum.add(expressions[0][i].multiply(expressions[0][i]).multiply(expressions[1][i]));
            }
        return sum;
    }

    /**
     * Adds rD times row r to row r2 for the columns after r, and sets column r of row r2 to ZERO
     * directly instead of computing it. Columns before r are not touched.
     */
    public void eliminate(int r, int r2, Expression rD) {
        this.expressions[r2][r] = IntegerNumber.ZERO;
        for (int j = r + 1; j < cols; j++) {
            this.expressions[r2][j] = this.expressions[r2][j].add(rD.multiply(this.expressions[r][j]));
        }

    }

    @Override
    public Expression multiply(Expression expression) {
        Matrix obj;
        Expression sum;
        Expression[][] aD;
        int i, j, k;
        // Matrix operand: cross product or matrix product. Any other Expression is treated as a
        // scalar and multiplied into each entry.
        if (expression.kind == '5') {
            obj = (Matrix) expression;
            // Two column vectors of equal length: cross product
            if (cols == 1 && obj.cols == 1 && this.rows == obj.rows) {
                // Two-element vectors are treated as having a zero third component, so only the
                // last component can be nonzero: (1,0) × (0,1) gives (0,0,1).
                if (this.rows == 2) {
                    aD = new Expression[3][1];
                    aD[0][0] = IntegerNumber.ZERO;
                    aD[1][0] = IntegerNumber.ZERO;
                    aD[2][0] = this.expressions[0][0].multiply(obj.expressions[1][0])
                            .subtract(this.expressions[1][0].multiply(obj.expressions[0][0]));
                    return new Matrix(aD);
                } else if (this.rows == 3) {
                    aD = new Expression[3][1];
                    aD[0][0] = this.expressions[1][0].multiply(obj.expressions[2][0])
                            .subtract(this.expressions[2][0].multiply(obj.expressions[1][0]));
                    aD[1][0] = obj.expressions[0][0].multiply(this.expressions[2][0])
                            .subtract(obj.expressions[2][0].multiply(this.expressions[0][0]));
                    aD[2][0] = this.expressions[0][0].multiply(obj.expressions[1][0])
                            .subtract(this.expressions[1][0].multiply(obj.expressions[0][0]));
                    return new Matrix(aD);
                }
            }
            // The inner dimensions must match (this matrix's columns against the operand's rows);
            // otherwise the result is NaN.
            if(expressions[0].length != obj.expressions.length) return FloatNumber.NAN;
            aD = new Expression[this.rows][obj.cols];
            for(i = 0; i < this.rows; i++) {
                for(j = 0; j < obj.cols; j++) {
                    sum = IntegerNumber.ZERO;
                    for(k = 0; k < obj.rows; k++) {
                        sum = sum.add(this.expressions[i][k].multiply(obj.expressions[k][j]));
                    }
                    aD[i][j] = sum;
                }
                // Stop early when the evaluation thread has been cancelled
                if(Looper.myLooper() != Looper.getMainLooper()&&((EvalThread)Thread.currentThread()).cancelled) return FloatNumber.NAN;
            }
            return new Matrix(aD);
        } else {
            aD = new Expression[this.rows][this.cols];
            for(i = 0; i < this.rows; i++) {
                for(j = 0; j < this.cols; j++) {
                    aD[i][j] = this.expressions[i][j].multiply(expression);
                }
            }
            return new Matrix(aD);
        }
    }

    @Override
    public Expression gcd() {
        // Folds CrossingChecker.gcd over every entry as a double, starting from 0. A NaN or zero
        // result gives NaN; any other result goes through fromBigDecimal, which may give an exact
        // integer.
        double norm = 0;
        for(int i = 0; i < rows; i++) {
            for(int j = 0; j < cols; j++) {
                norm = CrossingChecker.gcd(norm, this.expressions[i][j].toDouble());
            }
        }
        if(Double.isNaN(norm)||norm==0) return FloatNumber.NAN;
        else return Expression.fromBigDecimal(new BigDecimal(norm));
    }

    @Override
    public Expression lcm() {
        // Same fold using CrossingChecker.lcm, starting from 1; only a NaN result is turned into
        // NaN.
        double product = 1;
        for(int i = 0; i < rows; i++) {
            for(int j = 0; j < cols; j++) {
                product = CrossingChecker.lcm(product, this.expressions[i][j].toDouble());
            }
        }
        if(Double.isNaN(product)) return FloatNumber.NAN;
        else return Expression.fromBigDecimal(new BigDecimal(product));
    }

    @Override
    public Matrix transpose() {
        // The result's dimensions are swapped; a cancelled evaluation gives a 1×1 NaN matrix
        // instead of a partial transpose.
        Expression[][] tD = new Expression[expressions[0].length][expressions.length];
        int m, n;
        for (m = 0; m < this.expressions.length; m++) {
            for (n = 0; n < this.expressions[0].length; n++) {
                tD[n][m] = this.expressions[m][n];
            }
            if(Looper.myLooper() != Looper.getMainLooper()&&((EvalThread)Thread.currentThread()).cancelled)
                return new Matrix(new Expression[]{FloatNumber.NAN});
        }
        return new Matrix(tD);
    }

    /**
     * Swaps row references only, so no elements are copied.
     */
    public void swapRows(int r1, int r2) {
        Expression[] row = this.expressions[r1];
        this.expressions[r1] = this.expressions[r2];
        this.expressions[r2] = row;
    }

    /**
     * Single-row form: the array becomes row 0 directly, and cols is its length.
     */
    Matrix(Expression[] dArray) {
        expressions = new Expression[1][];
        rows = 1;
        cols = dArray.length;
        expressions[0] = dArray;
        kind = '5';
    }

    /**
     * n×n with ONE on the diagonal and ZERO elsewhere.
     */
    public static Matrix identity(int n) {
        Expression[][] obj = new Expression[n][n];
        int i, j;
        for (i = 0; i < n; i++) {
            for (j = 0; j < n; j++) {
                obj[i][j] = IntegerNumber.ZERO;
            }
        }
        for (i = 0; i < n; i++) {
            obj[i][i] = IntegerNumber.ONE;
        }
        return new Matrix(obj);
    }

    @Override
    public String format(CalculatorSettings calculatorSettings, int localNum) {
        int row;
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for(row = 0; row < rows; row++) {
            sb.append('<');
            for(int col = 0; col < cols-1; col++) {
                sb.append(expressions[row][col].format(calculatorSettings, localNum));
                sb.append('\u231f');
            }
            sb.append(expressions[row][cols-1].format(calculatorSettings, localNum));
            sb.append('>');
        }
        sb.append(']');
        return sb.toString();
    }

    @Override
    public double toDouble() {
        // A matrix has no single numeric value, so the double form is NaN.
        return Double.NaN;
    }

    @Override
    public Expression simplify() {
        // A matrix is returned unchanged; its entries are not simplified here.
        return this;
    }

    @Override
    public boolean isInfinite() {
        return false;
    }

    @Override
    public boolean isInteger() {
        return false;
    }

    @Override
    public boolean isNegative() {
        return false;
    }

    @Override
    public boolean isNaN() {
        return false;
    }

    @Override
    public boolean isZero() {
        return false;
    }

    @Override
    public boolean isReal() {
        return false;
    }

}
