/*
 * Fills two parallel tables of Bernoulli numbers, indices 0 to 20, as Expression values and as
 * doubles, when initBernoulliTable is called. Until then the arrays hold nulls and zeros.
 */
package app.support;

import mathexpr2.Expression;

public class BernoulliTable {

    public static Expression[] bernoulliFractions = new Expression[21];
    public static double[] bernoulliDoubles = new double[21];

    // Numerator/denominator pairs, read at index k and k + 1
    private static int[] bernoulliNumerators = {1, 1, 1, 6, -1, 30, 1, 42, -1, 30, 5, 66, -691,
            2730, 7, 6, -3617, 510, 43867, 798, -174611, 330};

    public static void initBernoulliTable() {
        bernoulliFractions[0] = Expression.fromLong(1);
        bernoulliFractions[1] = Expression.fromRatio(1, 2);
        bernoulliFractions[2] = Expression.fromRatio(1, 6);
        bernoulliDoubles[0] = bernoulliFractions[0].toDouble();
        bernoulliDoubles[1] = bernoulliFractions[1].toDouble();
        bernoulliDoubles[2] = bernoulliFractions[2].toDouble();

        // Even k from 4 to 20 reads the pair at k and k + 1, so k = 4 gives -1/30 and k = 20 gives
        // the last pair, -174611/330. Each pass also zeroes the odd entry k - 1, covering 3
        // through 19.
        for (int k = 4; k < bernoulliFractions.length; k = k + 2) {
            bernoulliFractions[k - 1] = Expression.fromLong(0);
            bernoulliDoubles[k - 1] = 0;
            bernoulliFractions[k] = Expression.fromRatio(bernoulliNumerators[k], bernoulliNumerators[k + 1]);
            bernoulliDoubles[k] = bernoulliFractions[k].toDouble();
        }
    }
}
