/*
 * Precomputes factorials up to 200! and double factorials up to 320!! when initFactorials is
 * called; before that the arrays hold nulls and zeros.
 */
package app.support;

import java.math.BigInteger;

public class FactorialTable {

    public static double[] logFactorials = new double[201];
    public static BigInteger[] bigFactorials = new BigInteger[201];
    public static double[] factorials = new double[201];
    public static BigInteger[] doubleFactorials = new BigInteger[321];

    public static void initFactorials() {
        BigInteger factProduct = BigInteger.ONE;
        BigInteger factDoubleProduct;

        logFactorials[0] = 0;
        bigFactorials[0] = factProduct;
        factorials[0] = 1.0;
        factDoubleProduct = BigInteger.ONE;
        doubleFactorials[0] = factDoubleProduct;

        // Each n reuses the running product, so bigFactorials[n] is exact and the double and log
        // entries are derived from it.
        for (int n = 1; n < bigFactorials.length; n++) {
            factProduct = factProduct.multiply(BigInteger.valueOf(n));
            bigFactorials[n] = factProduct;
            factorials[n] = factProduct.doubleValue();
            logFactorials[n] = Math.log(factProduct.doubleValue());
        }

        factDoubleProduct = BigInteger.ONE;
        // Odd indices take the product of the odd numbers up to n: doubleFactorials[5] = 1·3·5 =
        // 15.
        for (int n = 1; n < doubleFactorials.length; n = n + 2) {
            factDoubleProduct = factDoubleProduct.multiply(BigInteger.valueOf(n));
            doubleFactorials[n] = factDoubleProduct;
        }

        factDoubleProduct = BigInteger.ONE;
        // Even indices restart from 1: doubleFactorials[6] = 2·4·6 = 48. Index 0 was set to 1
        // above.
        for (int n = 2; n < doubleFactorials.length; n = n + 2) {
            factDoubleProduct = factDoubleProduct.multiply(BigInteger.valueOf(n));
            doubleFactorials[n] = factDoubleProduct;
        }
    }
}
