package mathexpr2;

import java.math.BigInteger;

/**
 * An abstract exact real value given by a numerator and a denominator.
 * 
 * Types implementing this class include:
 *   {@link IntegerNumber}
 *   {@link RationalNumber}
 */
public abstract class ExactValue extends RealNumber
{
  public abstract BigInteger numerator ();
  
  /**
   * Callers combine the signs of numerator and denominator, so a negative denominator counts
   * toward the sign.
   */
  public abstract BigInteger denominator ();
  
  public abstract ExactValue withPositiveDenominator ();
  
  public abstract BigInteger[] fractionParts ();  // numerator and denominator parts
  
  public abstract boolean isWhole ();
  
  public abstract boolean exceedsExactRange ();  // too large to stay exact
}
