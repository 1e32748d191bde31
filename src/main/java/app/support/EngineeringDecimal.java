/*
 * Extends BigDecimal with two formats that print a mantissa, "×10^", an exponent and a trailing
 * "¿". toScientificString keeps one leading digit; toEngineeringString keeps one to three so that
 * the exponent is a multiple of three. Both strip trailing zeros first and work from the unscaled
 * digits and the scale. round and stripTrailingZeros are overridden to return this class, so the
 * formatters can be called on their results.
 */
package app.support;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class EngineeringDecimal extends BigDecimal {

    /**
     * new BigDecimal(double) keeps the exact binary value, so 0.1 arrives with dozens of digits
     * unless it is rounded first.
     */
    public EngineeringDecimal(double val) {
        super(val);
    }

    public String toScientificString() {
        BigDecimal stripped = stripTrailingZeros();
        String unscaled = stripped.unscaledValue().abs().toString();

        String mantissa, fraction;
        if (unscaled.length() == 1) {
            mantissa = new BigInteger(unscaled).toString();
            fraction = "";
        } else {
            mantissa = new BigInteger(unscaled.substring(0, 1)).toString();
            fraction = "." + unscaled.substring(1);
        }

        // Decimal exponent of the leading digit: 1234.5 strips to digits 12345 at scale 1, giving
        // 5 - 1 - 1 = 3 and "1.2345×10^3¿".
        int exp = unscaled.length() - stripped.scale() - 1;
        String expPart = BigInteger.valueOf(exp).toString();

        String res = "×10^" + expPart + "¿";
        // Digits come from the absolute unscaled value, so the sign is restored here from the
        // number itself.
        if (signum() < 0) {
            return "-" + mantissa + fraction + res;
        }
        return mantissa + fraction + res;
    }

    @Override
    public String toEngineeringString() {
        BigDecimal stripped = stripTrailingZeros();
        String unscaled = stripped.unscaledValue().abs().toString();

        int exp = unscaled.length() - stripped.scale() - 1;
        // Java's % keeps the sign, so exponent -2 yields -2 and is moved to 1. 0.012 (digits 12,
        // scale 3, exp -2) then prints "12×10^-3¿".
        int exp3 = exp % 3;
        if (exp3 < 0) exp3 += 3;

        String mantissa = "";
        String fraction = "";

        if (exp3 == 0) {
            if (unscaled.length() == 1) {
                mantissa = new BigInteger(unscaled).toString();
                fraction = "";
            } else {
                mantissa = new BigInteger(unscaled.substring(0, 1)).toString();
                fraction = "." + unscaled.substring(1);
            }
        }

        if (exp3 == 1) {
            if (unscaled.length() <= 2) {
                if (unscaled.length() == 1) {
                    mantissa = new BigInteger(unscaled).toString() + "0";
                }
                if (unscaled.length() == 2) {
                    mantissa = new BigInteger(unscaled).toString();
                }
            } else {
                mantissa = new BigInteger(unscaled.substring(0, 2)).toString();
                fraction = "." + unscaled.substring(2);
            }
        }

        // Short digit strings are padded with zeros to fill the mantissa: 100 strips to digit 1 at
        // scale -2, exp 2, and prints "100×10^0¿".
        if (exp3 == 2) {
            if (unscaled.length() <= 3) {
                if (unscaled.length() == 1) {
                    mantissa = new BigInteger(unscaled).toString() + "00";
                }
                if (unscaled.length() == 2) {
                    mantissa = new BigInteger(unscaled).toString() + "0";
                }
                if (unscaled.length() == 3) {
                    mantissa = new BigInteger(unscaled).toString();
                }
            } else {
                mantissa = new BigInteger(unscaled.substring(0, 3)).toString();
                fraction = "." + unscaled.substring(3);
            }
        }

        String expPart = BigInteger.valueOf(exp - exp3).toString();
        String res = "×10^" + expPart + "¿";
        if (signum() < 0) {
            return "-" + mantissa + fraction + res;
        }
        return mantissa + fraction + res;
    }

    public EngineeringDecimal(BigInteger val, int scale) {
        super(val, scale);
    }

    @Override
    public EngineeringDecimal round(MathContext mc) {
        BigDecimal r = super.round(mc);
        return new EngineeringDecimal(r.unscaledValue(), r.scale());
    }

    @Override
    public EngineeringDecimal stripTrailingZeros() {
        BigDecimal s = super.stripTrailingZeros();
        return new EngineeringDecimal(s.unscaledValue(), s.scale());
    }
}
