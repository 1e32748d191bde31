/*
 * Represents a real number exactly as a rational coefficient times pi, and keeps it exact through
 * arithmetic with exact operands. toPiMultiple is the path most results take: it simplifies a
 * coefficient and wraps it again if it is still exact, otherwise it returns a FloatNumber of the
 * coefficient times Math.PI. Other pi multiples are recognised by kind '2' and cast to read their
 * coefficient, and any operand not handled here goes to the superclass. sinRad, cosRad and tanRad
 * return exact values for coefficients whose denominator has magnitude 1, 2, 3, 4 or 6. For those
 * coefficients they reduce the angle to whole degrees modulo 360.
 */
package mathexpr2;

import ZendaTix.CalculatorSettings;

import java.math.BigInteger;

public class PiMultiple extends RealNumber
{
  /**
   * Shared constants for common angles, built with the private constructors, such as a coefficient
   * of one half for PI_OVER_2.
   */
  public static final PiMultiple PI = new PiMultiple ();
  public static final PiMultiple PI_OVER_2 =
    new PiMultiple (RationalNumber.HALF);
  public static final PiMultiple PI_OVER_3 =
    new PiMultiple (new RationalNumber (1L, 3L));
  public static final PiMultiple PI_OVER_4 =
    new PiMultiple (new RationalNumber (1L, 4L));
  public static final PiMultiple PI_OVER_6 =
    new PiMultiple (new RationalNumber (1L, 6L));
  
  /**
   * Coefficient of pi, so the value is val times pi; a coefficient of 1/3 gives PI_OVER_3.
   */
  final ExactValue val;
  
  private PiMultiple ()
  {
    val = IntegerNumber.ONE;
    kind = '2';
  }
  
  private PiMultiple (ExactValue v)
  {
    val = v;
    kind = '2';
  }
  
  /**
   * Parses s and casts the result to ExactValue, so text that parses to a non-exact expression
   * throws ClassCastException here.
   */
  PiMultiple (String s)
  {
    val = (ExactValue) Expression.parse (s);
    kind = '2';
  }
  
  /**
   * Simplifying first lets an exact coefficient keep the result exact. An inexact coefficient of
   * 0.5 instead gives a FloatNumber of about 1.5708.
   */
  static Expression toPiMultiple (Expression e)
  {
    e = e.simplify ();
    if (e.isExact ())
      return new PiMultiple ((ExactValue) e);
    else
      return new FloatNumber (e.toDouble() * Math.PI);
  }

  @Override
  public String format (CalculatorSettings settings, int numformat)
  {
    String st = "";
    // Formats the copy returned by withPositiveDenominator, but the sign test below still checks
    // both fraction parts.
    PiMultiple x = this.withPositiveDenominator();
    
    if (x.val.numerator().compareTo (BigInteger.ZERO) == 0)
      st = "0";
    else if (settings.forceDecimal)
      st = formatDouble (toDouble(), settings);
    else
      switch (numformat)
      {
        case 0:
          st = formatDouble (toDouble(), settings);
          break;
        
        // Case 1 falls through to case 2; any other numformat leaves st as the empty string.
        case 1:
          
        case 2:
          // A whole coefficient prints as pi alone for 1, as minus pi for -1, and otherwise as the
          // number before pi, e.g. 3 gives "3" then pi.
          if (x.val.denominator().compareTo (BigInteger.ONE) == 0)
          {
            if (x.val.numerator().compareTo (BigInteger.ONE) == 0)
              st = (char) 960 /* Pi sign */ + "";
            else if (x.val.numerator().compareTo (new BigInteger ("-1")) == 0)
              st = "-" + (char) 960 /* Pi sign */;
            else
              st = x.val.numerator().toString () + (char) 960 /* Pi sign */;
          }
          else
          {
            BigInteger[] fract = x.val.fractionParts();
            // The result is negative when exactly one of the two parts is negative. The parts are
            // then printed as absolute values, so the minus sign appears only once.
            if (fract[0].compareTo (BigInteger.ZERO) < 0 ^
                fract[1].compareTo (BigInteger.ZERO) < 0)
              st = "-";
            if (x.val.numerator().abs().compareTo (BigInteger.ONE) == 0)
              st += "{" + (char) 960 /* Pi sign */ + (char) 8991 /* Frac Slash */ +
                    fract[1].abs().toString() + "}";
            else
              st += "{" + fract[0].abs().toString() +
                    (char) 960 /* Pi sign */ + (char) 8991 /* Frac Slash */ +
                    fract[1].abs().toString() + "}";
            
          }
          break;
      }
    return st;
  }

  @Override
  public boolean isInfinite()
  {
    return val.isInfinite ();
  }

  @Override
  public boolean isNaN()
  {
    return val.isNaN ();
  }

  @Override
  public boolean isInteger()
  {
    return false;
  }

  @Override
  public boolean isReal()
  {
    return true;
  }

  @Override
  public boolean isZero()
  {
    return val.isZero ();
  }

  /**
   * Negative when numerator and denominator have opposite signs; 1/-2 and -1/2 are both negative,
   * -1/-2 is not.
   */
  @Override
  public boolean isNegative()
  {
    return (val.numerator().compareTo (BigInteger.ZERO) < 0 ^
            val.denominator().compareTo (BigInteger.ZERO) < 0);
  }

  @Override
  public String toString ()
  {
    // The text is "2" followed by the coefficient's own string form.
    return "2" + val.toString ();
  }

  @Override
  public double toDouble ()
  {
    return val.toDouble() * Math.PI;
  }

  @Override
  public Expression simplify ()
  {
    // A zero coefficient collapses to the plain integer zero rather than zero times pi.
    if (isZero())
      return IntegerNumber.ZERO;
    else if (isInteger())
      return new FloatNumber (toDouble());
    else
      return this;
  }

  @Override
  public Expression negate ()
  {
    // Routed through toPiMultiple so the negated coefficient is simplified before being wrapped.
    return toPiMultiple (val.negate());
  }

  @Override
  public Expression multiply (Expression other)
  {
    // An exact factor keeps the coefficient exact: (1/3)pi times 3 gives coefficient 1, i.e. pi.
    if (other.isExact())
      return toPiMultiple (val.multiply (other)).simplify();
    else
      return super.multiply (other);
  }

  @Override
  public Expression divide (Expression other)
  {
    // When both operands are pi multiples the pi factors cancel, and the result is a plain ratio.
    // For example (1/2)pi divided by (1/4)pi gives 2.
    if (other.isExact() || other.kind == '2')
    {
      if (other.isExact())
        return toPiMultiple (val.divide (other)).simplify();
      else
        return val.divide (((PiMultiple) other).val).simplify();
    }
    else
      return super.divide (other);
  }

  @Override
  public Expression add (Expression other)
  {
    // Only two pi multiples combine exactly, by adding their coefficients. A zero operand returns
    // the other operand unchanged.
    if (other.kind == '2')
    {
      if (other.isZero())
        return this;
      else if (this.isZero())
        return other;
      else
        return toPiMultiple (val.add (((PiMultiple) other).val)).simplify();
    }
    else
      return super.add (other);
  }

  @Override
  public Expression subtract (Expression other)
  {
    if (other.kind == '2')
    {
      // With this at zero the result is the other operand negated, not the other operand itself.
      if (other.isZero())
        return this;
      else if (this.isZero())
        return other.negate();
      else
        return toPiMultiple (val.subtract (((PiMultiple) other).val)).simplify();
    }
    else
      return super.subtract (other);
  }

  @Override
  public Expression power (Expression other)
  {
    // An exponent of kind '4' is read as an IntegerNumber. Exponent zero gives 1, or NaN when this
    // is infinite, and exponent 1 returns this. Any other exponent is applied in floating point,
    // so pi squared becomes a FloatNumber.
    if (other.kind == '4')
    {
      if (!this.isNaN() && !other.isNaN())
      {
        if (other.isZero())
        {
          if (this.isInfinite())
            return FloatNumber.NAN;
          else
            return IntegerNumber.ONE;
        }
        else
        {
          return (((IntegerNumber) other).value.compareTo (BigInteger.ONE) == 0 ?
                  this : new FloatNumber (this.toDouble()).power(other)).simplify();
        }
      }
      else
        return FloatNumber.NAN;
    }
    else
      return super.power (other);
  }

  @Override
  public Expression sinRad ()
  {
    // Only these denominators map onto the 30 and 45 degree angles in the table below; any other
    // coefficient is left to the superclass.
    if (val.denominator().abs().compareTo (BigInteger.ONE) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("2")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("3")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("4")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("6")) == 0)
    {
      // Converts the coefficient to degrees. Since 180 is divisible by 1, 2, 3, 4 and 6, the
      // division is exact, and BigInteger.mod always returns a value in 0 to 359. For example,
      // -1/6 gives -30, which becomes 330, so the sine is -1/2.
      int n = val.numerator().multiply (new BigInteger ("180")).divide (val.denominator())
         .mod (new BigInteger ("360")).intValue();
        
      // Only multiples of 30 and 45 degrees can occur, so after the other cases the final branch
      // can only be 270.
      if (n == 0 || n == 180)
        return IntegerNumber.ZERO;
      else if (n == 30 || n == 150)
        return RationalNumber.HALF;
      else if (n == 45 || n == 135)
        return Radical.SQRT2_HALF;
      else if (n == 60 || n == 120)
        return Radical.SQRT3_HALF;
      else if (n == 90)
        return IntegerNumber.ONE;
      else if (n == 210 || n == 330)
        return RationalNumber.HALF.negate();
      else if (n == 225 || n == 315)
        return Radical.SQRT2_HALF.negate();
      else if (n == 240 || n == 300)
        return Radical.SQRT3_HALF.negate();
      else  // n == 270
        return IntegerNumber.ONE.negate();
    }
    else
      return super.sinRad();
  }

  @Override
  public Expression cosRad ()
  {
    if (val.denominator().abs().compareTo (BigInteger.ONE) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("2")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("3")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("4")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("6")) == 0)
    {
      // Same angle reduction as in sinRad: 5/6 gives 150 and -1/3 gives 300.
      int n = val.numerator().multiply (new BigInteger ("180")).divide (val.denominator())
         .mod (new BigInteger ("360")).intValue();
        
      // Each pair of angles shares a cosine because they are mirror images about the horizontal
      // axis, e.g. 60 and 300 both give 1/2.
      if (n == 0)
        return IntegerNumber.ONE;
      else if (n == 30 || n == 330)
        return Radical.SQRT3_HALF;
      else if (n == 45 || n == 315)
        return Radical.SQRT2_HALF;
      else if (n == 60 || n == 300)
        return RationalNumber.HALF;
      else if (n == 90 || n == 270)
        return IntegerNumber.ZERO;
      else if (n == 120 || n == 240)
        return RationalNumber.HALF.negate();
      else if (n == 135 || n == 225)
        return Radical.SQRT2_HALF.negate();
      else if (n == 150 || n == 210)
        return Radical.SQRT3_HALF.negate();
      else  // n == 180
        return IntegerNumber.ONE.negate();
    }
    else
      return super.cosRad();
  }

  @Override
  public Expression tanRad ()
  {
    if (val.denominator().abs().compareTo (BigInteger.ONE) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("2")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("3")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("4")) == 0 || 
        val.denominator().abs().compareTo (new BigInteger ("6")) == 0)
    {
      // Same angle reduction as in sinRad. The angles 90 and 270 map to signed infinities instead
      // of an exact value.
      int n = val.numerator().multiply (new BigInteger ("180")).divide (val.denominator())
         .mod (new BigInteger ("360")).intValue();
        
      // Tangent repeats every 180 degrees, so each pair differs by 180; 5/4 gives 225 degrees and
      // returns 1.
      if (n == 0 || n == 180)
        return IntegerNumber.ZERO;
      else if (n == 30 || n == 210)
        return Radical.SQRT3_THIRD;
      else if (n == 45 || n == 225)
        return IntegerNumber.ONE;
      else if (n == 60 || n == 240)
        return Radical.SQRT3;
      else if (n == 90)
        return FloatNumber.POSITIVE_INFINITY;
      else if (n == 270)
        return FloatNumber.NEGATIVE_INFINITY;
      else if (n == 120 || n == 300)
        return Radical.SQRT3.negate();
      else if (n == 135 || n == 315)
        return IntegerNumber.ONE.negate();
      else // n == 150 || n ==  330
        return Radical.SQRT3_THIRD.negate();
    }
    else
      return super.tanRad();
  }

  @Override
  public Expression integerPart ()
  {
    // Truncates toward zero: ceil for negatives and floor otherwise. For example -pi/2, about
    // -1.57, gives -1.
    if (isInfinite() || isNaN())
      return FloatNumber.NAN;
    else if (isNegative())
      return new FloatNumber (Math.ceil (this.toDouble())).simplify();
    else
      return new FloatNumber (Math.floor (this.toDouble())).simplify();
  }
  
  public PiMultiple withPositiveDenominator ()
  {
    // Wraps the normalised coefficient in a new instance; this instance is left unchanged.
    return new PiMultiple (val.withPositiveDenominator());
  }
  
  public boolean hasWholeCoefficient ()
  {
    // True when the value is a whole-number multiple of pi, such as 2pi or -pi.
    return val.isWhole();
  }
  
}
