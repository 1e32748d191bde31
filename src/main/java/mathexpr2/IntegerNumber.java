/*
 * Represents an exact whole number held in a BigInteger and tagged with kind '4', and gives exact
 * results for arithmetic, powers, roots, trigonometric functions and factorials where it can.
 * Results come back as integers, rationals, radicals or pi multiples. Arithmetic methods look at
 * the operand's kind character and cast it to the matching class. Operands that are not exact, and
 * arguments with no exact answer, go to the inherited double-based methods. Nearly every result is
 * passed through simplify(), which turns any integer whose magnitude exceeds magnitudeLimit into a
 * FloatNumber, so results stay exact only up to 20 digits.
 */
package mathexpr2;

import ZendaTix.CalculatorSettings;
import app.support.FactorialTable;

import java.math.BigInteger;

/**
 * Instances never change: value is final, so every operation builds a new object or returns a
 * shared constant.
 */
public class IntegerNumber extends ExactValue
{
    final BigInteger value;
    /**
     * Shared instances that many methods return directly instead of allocating a new integer.
     */
    public static final IntegerNumber ONE = new IntegerNumber(1L);
    public static final IntegerNumber TWO = new IntegerNumber(2L);
	public static final IntegerNumber ZERO = new IntegerNumber(0L);
	// integers larger than this in magnitude are turned into floating point numbers
	static final BigInteger magnitudeLimit = new BigInteger("99999999999999999999");
    
    /**
     * Each constructor sets kind to '4', which the arithmetic methods test before casting an
     * operand to IntegerNumber. No constructor checks the magnitude; only simplify() applies the
     * limit.
     */
    IntegerNumber(BigInteger bigInt) { value=bigInt; kind='4'; }
    IntegerNumber(long longValue) { value = BigInteger.valueOf(longValue); kind='4'; }
    /**
     * The BigInteger parser throws NumberFormatException if the text is not a valid integer.
     */
    IntegerNumber(String text) { value = new BigInteger(text); kind='4'; }
    
    public IntegerNumber asInteger() { return this; }

    public ExactValue asExact() { asInteger(); return this; }
    
    @Override
    public double toDouble()
    {
        return value.doubleValue();
    }
    
    @Override
    public Expression simplify()
    {
        // The limit is twenty nines, so 99999999999999999999 stays exact, while 10^20 becomes the
        // double 1.0E20.
        if (exceedsExactRange()) return new FloatNumber(toDouble());
        return this;
    }
    
    // These are mainly to help in output formatting.
    @Override
    public BigInteger numerator() { return value; }
    @Override
    public BigInteger denominator() { return BigInteger.ONE; }

    public BigInteger getValue()
    {
		return value;
	}
    
    @Override
    public BigInteger[] fractionParts() { return new BigInteger[]{value, BigInteger.ONE}; }

    @Override
    public ExactValue withPositiveDenominator() { return this; }

    @Override
    public boolean isWhole() { return true; }
    
    @Override
    public String toString()
    {
        // The kind character is put before the digits, so 42 prints as "442".
        return "" +kind +value.toString() ;
    }
    
    @Override
    public Expression add(Expression rhs)
    {
        // Operands that are not exact use the superclass's arithmetic.
        if (!rhs.isExact())
            return super.add(rhs);
        // since zero is the identity we can just return the other operand
        if (rhs.isZero()) return this;
        // Returns the operand itself, which may be a RationalNumber, unchanged.
        if (this.isZero()) return rhs;
        if (rhs.kind == '4')
        {
            IntegerNumber nrhs = (IntegerNumber)rhs;
            return new IntegerNumber(this.value.add(nrhs.value)).simplify();
        }
        // Any other exact operand is treated as a fraction, and the sum is put over its
        // denominator: 2 + 3/4 becomes (2·4+3)/4 = 11/4.
        RationalNumber nrhs = (RationalNumber)rhs;
        return new RationalNumber(this.value.multiply(nrhs.denominator).add(nrhs.numerator),nrhs.denominator).simplify();
    }
    
    @Override
    public Expression subtract(Expression rhs)
    {
        if (!rhs.isExact())
            return super.subtract(rhs);
    	// since zero is the identity we can just return the other operand
        if (rhs.isZero()) return this;
        // 0 − x is returned as x.negate(), so the operand keeps its own type.
        if (this.isZero()) return rhs.negate();
        if (rhs.kind == '4')
        {
            IntegerNumber nrhs = (IntegerNumber)rhs;
            return new IntegerNumber(this.value.subtract(nrhs.value)).simplify();
        }
        RationalNumber nrhs = (RationalNumber)rhs;
        // Works like add, with the numerator subtracted: 2 − 3/4 becomes (8−3)/4 = 5/4.
        return new RationalNumber(this.value.multiply(nrhs.denominator).subtract(nrhs.numerator),nrhs.denominator).simplify();
    }

    @Override
    public Expression divide(Expression rhs)
    {
        // Kind '3' is let through even though it is not exact, so that it reaches the Radical
        // branch below instead of the superclass.
        if (!rhs.isExact() && rhs.kind != '3')
            return super.divide(rhs);
        char rhsKind = rhs.kind;
        if (rhsKind == '0')
        {
            RationalNumber nrhs = (RationalNumber)rhs;
            // Dividing by a/b multiplies by b/a: 3 ÷ 2/5 builds 15/2.
            return new RationalNumber(this.value.multiply(nrhs.denominator), nrhs.numerator).simplify();
        }
        if (rhsKind == '4')
        {
            IntegerNumber nrhs = (IntegerNumber)rhs;
            // The quotient is built as a fraction, and RationalNumber.simplify() decides its final
            // form.
            return new RationalNumber(this.value, nrhs.value).simplify();
        }
        Radical radical = (Radical)rhs;
        // Moves the root out of the denominator: n/(c√r) is rebuilt as (n/c)·(1/r) on the same
        // radicand, so 6/(2√3) gives coefficient 3·(1/3) = 1 on radicand 3.
        return Radical.radicalOf(divide(radical.coefficient).multiply(new RationalNumber(1L, radical.radicand)), radical.radicand).simplify();
    }

    @Override
    public Expression multiply(Expression rhs)
    {
        // Kinds '0', '1', '2', '4' and '5' are handled explicitly. Any other kind is cast to
        // Radical, so only a Radical may reach the default case.
        switch (rhs.kind)
        {
            case '0':
            {
                RationalNumber nrhs = (RationalNumber)rhs;
                return new RationalNumber(this.value.multiply(nrhs.numerator), nrhs.denominator).simplify();
            }
            case '1':
                // A float operand makes the product a double, so the exact form is lost.
                return new FloatNumber(toDouble() * rhs.toDouble()).simplify();
            case '2':
                // Multiplies by the value inside the PiMultiple and wraps the product back as a
                // multiple of pi.
                return PiMultiple.toPiMultiple(multiply(((PiMultiple)rhs).val)).simplify();
            case '4':
            {
                IntegerNumber nrhs = (IntegerNumber)rhs;
                return new IntegerNumber(this.value.multiply(nrhs.value)).simplify();
            }
            case '5':
                // A matrix multiplies each of its entries by this value.
                return rhs.multiply(this);
            default:
            {
                Radical radical = (Radical)rhs;
                // Only the coefficient is scaled; the radicand stays the same.
                return Radical.radicalOf(multiply(radical.coefficient), radical.radicand).simplify();
            }
        }
    }

    @Override
    public Expression mod(Expression rhs)
    {
        if (rhs.kind == '4')
        {
            // A zero divisor returns NaN here; otherwise BigInteger.remainder would throw
            // ArithmeticException.
            if (rhs.isZero()) return FloatNumber.NAN;
            IntegerNumber nrhs = (IntegerNumber)rhs;
            // remainder takes the sign of the dividend, so -7 mod 3 gives -1, not 2.
            return new IntegerNumber(this.value.remainder(nrhs.value)).simplify();
        }
        // For other operands the result is this − integerPart(this/rhs)·rhs, so the sign depends
        // on how integerPart rounds.
        return subtract(divide(rhs).integerPart().multiply(rhs)).simplify();
    }

    // gamma(n) = (n-1)!
    @Override
    public Expression gamma()
    {
        // gamma(5) becomes 4! = 24. gamma(0) asks for (-1)!, which factorial() returns as NaN.
        return subtract(ONE).factorial();
    }

    @Override
    public Expression negate()
    {
        // No simplify() is needed, since negating does not change the magnitude checked against
        // the limit.
        return new IntegerNumber(value.negate());
    }

    @Override
    public Expression integerPart() { return this; }
    
    @Override
    public boolean isZero() { return value.compareTo(BigInteger.ZERO) == 0; }
    @Override
    public boolean isNegative() { return value.compareTo(BigInteger.ZERO) < 0; }
    @Override
    public boolean isNaN() { return false; }
    // values beyond the limit cannot stay exact
    @Override
    public boolean exceedsExactRange() {return value.abs().compareTo(magnitudeLimit) > 0; }
    @Override
    public boolean isInteger() { return true; }
    @Override
    public boolean isInfinite() { return false; }
    @Override
    public boolean isReal() { return true; }

    @Override
    public Expression power(Expression rhs)
    {
        if (!rhs.isExact())
            return super.power(rhs);
    	// if either operand is + or -infinity return NaN
        if (this.isInfinite() || rhs.isInfinite()) return FloatNumber.NAN;
        // a zero exponent gives one unless the base is NaN
        if (rhs.isZero())
        {
            if (this.isNaN()) return FloatNumber.NAN;
            return IntegerNumber.ONE;
        }
        Expression answer = null;
        // the exponent is either rational or an integer
        if (rhs.kind != '4')
        {
        	// From here on the exponent is a fraction p/q. The cases below use its numerator and
        	// denominator separately.
        	RationalNumber nrhs = (RationalNumber)rhs;
            // special values use the double method
            if (this.isNaN() || this.isZero() || this.isInfinite() ||rhs.isNaN() || rhs.isZero() || rhs.isInfinite())
                return (new FloatNumber(Math.pow(this.toDouble(), rhs.toDouble()))).simplify();
            // so if the denominator is 2
            if(nrhs.denominator.abs().compareTo(new BigInteger("2")) == 0)
            {
            	// take the square root, raise it to the numerator and, if the exponent was negative, return one over it
            	answer = this.sqrt().power(new IntegerNumber(nrhs.numerator.abs()));
            	// A negative exponent takes the reciprocal of the result: 4^(-3/2) = 1/(√4)^3 =
            	// 1/8.
            	if (rhs.isNegative()) answer = IntegerNumber.ONE.divide(answer);
            }
            else
            {
            	// if the denominator is above 70 then convert to float and use double power method.
            	if(nrhs.denominator.abs().compareTo(new BigInteger("70")) > 0)
            		answer =  new FloatNumber(this.toDouble()).power(rhs);
            	else
            	{
            		// Set when an odd root is taken of a negative base, so the root can be found
            		// on the magnitude and its sign restored afterwards: (-8)^(1/3) = -2.
            		boolean conjugated = false;
            		if (this.isNegative())
            		{
            			// an even root of a negative number is not real
            			if (nrhs.denominator.remainder(BigInteger.valueOf(2L)).compareTo(BigInteger.ZERO) == 0)
            			{
            				// A negative base with an even denominator, such as (-4)^(1/2), stops
            				// here with NaN.
            				answer = FloatNumber.NAN;
            				return (answer).simplify();
            			}
                    
            			conjugated = true;
            		}
            		// here we estimate the root using double power method
            		BigInteger baseRoot = BigInteger.valueOf((long)Math.pow(this.value.abs().doubleValue(),1.0/ (nrhs.denominator.abs()).doubleValue()));
            		// The double estimate is truncated by the cast, so it must be checked exactly.
            		// For 125 with q = 3, an estimate of 4.999… truncates to 4, and 4^3 = 64 fails
            		// the test. The next line then tries 5, and 5^3 = 125 passes. intValue() is
            		// exact here because q is at most 70.
            		boolean isRoot = (baseRoot.pow(nrhs.denominator.abs().intValue()).compareTo(this.value.abs()) == 0);
            		// the estimate may be one too small
            		if (!isRoot) isRoot = ((baseRoot = baseRoot.add(BigInteger.ONE)).pow(nrhs.denominator.abs().intValue()).compareTo(this.value.abs()) == 0);
            		// if the root is exact then. . .
            		if (isRoot)
            		{
            			// For (-8)^(2/3), the root 2 is negated to -2 and then squared, giving 4.
            			Expression this2 = new IntegerNumber(baseRoot);
            			if (conjugated) this2 = this2.negate();
            			answer = this2.power(new IntegerNumber(nrhs.numerator.abs()));
            			// As in the square-root case, a negative exponent gives the reciprocal of
            			// the exact power.
            			if (rhs.isNegative()) answer = IntegerNumber.ONE.divide(answer);
            		}
            		// otherwise use double method.
            		else answer =  (new FloatNumber(this.toDouble())).power(rhs);
            	}
            	
            }
        }
        else
        {
        	// The digit check below estimates the length of the result as floor(|e|·log10|b| + 1).
        	// For 2^64 this is 20, so 18446744073709551616 stays exact; for 10^20 it is 21, so the
        	// result is computed with doubles.
        	IntegerNumber nrhs = (IntegerNumber)rhs;
            // special values use the double method
            if (this.isNaN() || this.isZero() || this.isInfinite() ||rhs.isNaN() || rhs.isZero() || rhs.isInfinite())
                return (new FloatNumber(Math.pow(this.toDouble(), rhs.toDouble()))).simplify();
            // if the result would have more than 20 digits or the exponent does not fit an int
            if (Math.floor(nrhs.value.abs().doubleValue()*Math.log10(this.value.abs().doubleValue())+1.0) > 20.0
                || nrhs.value.abs().compareTo(BigInteger.valueOf(0x7fffffffL)) > 0)
                // use double powers function
                answer = (new FloatNumber(Math.pow(this.toDouble(), rhs.toDouble())));
            else
            {
            	// A negative integer exponent gives a fraction: 2^-3 becomes 1/8. intValue() is
            	// exact because larger exponents were sent to the double branch above.
            	answer =  (rhs.isNegative()? new RationalNumber(BigInteger.ONE,this.value.pow(nrhs.value.abs().intValue())):
            	new IntegerNumber(this.value.pow(nrhs.value.abs().intValue())));
            }
        }
        
        // Exact answers still pass through simplify(), so any result above the magnitude limit
        // becomes a float.
        return answer.simplify();
    }

    @Override
    public Expression sqrt()
    {
        // Non-negative integers get an exact root from Radical.rootOfInteger; negative ones give
        // NaN.
        if (!isInfinite() && !isNegative()) return Radical.rootOfInteger(this).simplify();
        return FloatNumber.NAN;
    }

    // exact results for common arguments
    @Override
    public Expression acosDeg()
    {
        // Values from -10 to 10 are tested for 0, 1 and -1 to give exact angles; other values in
        // that range go to the superclass, whose Math.acos gives NaN when |x| > 1. Values outside
        // the range return NaN at once, and inside it intValue() is exact.
        if (!(toDouble() < -10.0) && !(toDouble() > 10.0))
        {
            int intValue = value.intValue();
            if (intValue == 0) return new IntegerNumber(90L);
            if (intValue == 1) return ZERO;
            if (intValue == -1) return new IntegerNumber(180L);
            return super.acosDeg();
        }
        return FloatNumber.NAN;
    }

    @Override
    public Expression acosGrad()
    {
        // Same tests as acosDeg, with answers in gradians: a right angle is 100 and a half turn is
        // 200.
        if (!(toDouble() < -10.0) && !(toDouble() > 10.0))
        {
            int intValue = value.intValue();
            if (intValue == 0) return new IntegerNumber(100L);
            if (intValue == 1) return ZERO;
            if (intValue == -1) return new IntegerNumber(200L);
            return super.acosGrad();
        }
        return FloatNumber.NAN;
    }

    @Override
    public Expression acosRad()
    {
        if (toDouble() < -10.0 || toDouble() > 10.0) return FloatNumber.NAN;
        // The value is held as a double, so the tests compare against 0.0, 1.0 and -1.0.
        double number = value.intValue();
        // Gives exact multiples of pi instead of the doubles from Math.acos.
        if (number == 0.0) return PiMultiple.PI_OVER_2;
        if (number == 1.0) return ZERO;
        if (number == -1.0) return PiMultiple.PI;
        return super.acosRad();
    }

    @Override
    public Expression asinDeg()
    {
        if (!(toDouble() < -10.0) && !(toDouble() > 10.0))
        {
            int intValue = value.intValue();
            if (intValue == 0) return ZERO;
            if (intValue == 1) return new IntegerNumber(90L);
            if (intValue == -1) return new IntegerNumber(-90L);
            return super.asinDeg();
        }
        return FloatNumber.NAN;
    }

    @Override
    public Expression asinGrad()
    {
        if (!(toDouble() < -10.0) && !(toDouble() > 10.0))
        {
            int intValue = value.intValue();
            if (intValue == 0) return ZERO;
            if (intValue == 1) return new IntegerNumber(100L);
            if (intValue == -1) return new IntegerNumber(-100L);
            return super.asinGrad();
        }
        return FloatNumber.NAN;
    }

    @Override
    public Expression asinRad()
    {
        // Same range and tests as acosRad; the exact answers are 0 and ±pi/2.
        if (toDouble() < -10.0 || toDouble() > 10.0) return FloatNumber.NAN;
        double number = value.intValue();
        if (number == 0.0) return ZERO;
        if (number == 1.0) return PiMultiple.PI_OVER_2;
        if (number == -1.0) return PiMultiple.PI_OVER_2.negate();
        return super.asinRad();
    }

    @Override
    public Expression atanDeg()
    {
        // The range is open, and values outside it go to the superclass instead of returning NaN,
        // since arctangent is defined for every real number.
        if (toDouble() > -10.0 && toDouble() < 10.0)
        {
            int intValue = value.intValue();
            if (intValue == 0) return ZERO;
            if (intValue == 1) return new IntegerNumber(45L);
            if (intValue == -1) return new IntegerNumber(-45L);
        }
        return super.atanDeg();
    }

    @Override
    public Expression atanGrad()
    {
        if (toDouble() > -10.0 && toDouble() < 10.0)
        {
            int intValue = value.intValue();
            if (intValue == 0) return ZERO;
            if (intValue == 1) return new IntegerNumber(50L);
            if (intValue == -1) return new IntegerNumber(-50L);
        }
        return super.atanGrad();
    }

    @Override
    public Expression atanRad()
    {
        if (toDouble() > -10.0 && toDouble() < 10.0)
        {
            int intValue = value.intValue();
            if (intValue == 0) return ZERO;
            if (intValue == 1) return PiMultiple.PI_OVER_4;
            if (intValue == -1) return PiMultiple.PI_OVER_4.negate();
        }
        return super.atanRad();
    }

    @Override
    public Expression cosDeg()
    {
        // BigInteger.mod always returns a non-negative result, so -30 becomes 330 and gives √3/2.
        // Even very large values reduce into 0–359 before intValue().
        int degrees = value.mod(BigInteger.valueOf(360L)).intValue();
        if (degrees == 0) return ONE;
        if (degrees == 30 || degrees == 330) return Radical.SQRT3_HALF;
        if (degrees == 45 || degrees == 315) return Radical.SQRT2_HALF;
        if (degrees == 60 || degrees == 300) return RationalNumber.HALF;
        if (degrees == 90 || degrees == 270) return ZERO;
        if (degrees == 120 || degrees == 240) return RationalNumber.HALF.negate();
        if (degrees == 135 || degrees == 225) return Radical.SQRT2_HALF.negate();
        if (degrees == 150 || degrees == 210) return Radical.SQRT3_HALF.negate();
        if (degrees == 180) return ONE.negate();
        return super.cosDeg();
    }

    @Override
    public Expression cosGrad()
    {
        // A full turn is 400 gradians, so the exact cases are multiples of 50 (an eighth of a
        // turn).
        int gradians = value.mod(BigInteger.valueOf(400L)).intValue();
        if (gradians == 0) return ONE;
        if (gradians == 50 || gradians == 350) return Radical.SQRT2_HALF;
        if (gradians == 100 || gradians == 300) return ZERO;
        if (gradians == 150 || gradians == 250) return Radical.SQRT2_HALF.negate();
        if (gradians == 200) return ONE.negate();
        return super.cosGrad();
    }

    @Override
    public Expression sinDeg()
    {
        // Reduced as in cosDeg. The table follows the signs of sine in each quadrant: 210 and 330
        // give -1/2.
        int degrees = value.mod(BigInteger.valueOf(360L)).intValue();
        if (degrees == 0 || degrees == 180) return ZERO;
        if (degrees == 30 || degrees == 150) return RationalNumber.HALF;
        if (degrees == 45 || degrees == 135) return Radical.SQRT2_HALF;
        if (degrees == 60 || degrees == 120) return Radical.SQRT3_HALF;
        if (degrees == 90) return ONE;
        if (degrees == 210 || degrees == 330) return RationalNumber.HALF.negate();
        if (degrees == 225 || degrees == 315) return Radical.SQRT2_HALF.negate();
        if (degrees == 240 || degrees == 300) return Radical.SQRT3_HALF.negate();
        if (degrees == 270) return ONE.negate();
        return super.sinDeg();
    }

    @Override
    public Expression sinGrad()
    {
        // As in cosGrad, a full turn is 400 gradians and the exact cases are multiples of 50.
        int gradians = value.mod(BigInteger.valueOf(400L)).intValue();
        if (gradians == 0 || gradians == 200) return ZERO;
        if (gradians == 50 || gradians == 150) return Radical.SQRT2_HALF;
        if (gradians == 100) return ONE;
        if (gradians == 250 || gradians == 350) return Radical.SQRT2_HALF.negate();
        if (gradians == 300) return ONE.negate();
        return super.sinGrad();
    }

    @Override
    public Expression tanDeg()
    {
        int degrees = value.mod(BigInteger.valueOf(360L)).intValue();
        if (degrees == 0 || degrees == 180) return ZERO;
        if (degrees == 30 || degrees == 210) return Radical.SQRT3_THIRD;
        if (degrees == 45 || degrees == 225) return ONE;
        if (degrees == 60 || degrees == 240) return Radical.SQRT3;
        // Tangent at 90 and 270 degrees returns signed infinity rather than the huge finite value
        // the double formula gives.
        if (degrees == 90) return FloatNumber.POSITIVE_INFINITY;
        if (degrees == 270) return FloatNumber.NEGATIVE_INFINITY;
        if (degrees == 120 || degrees == 300) return Radical.SQRT3.negate();
        if (degrees == 135 || degrees == 315) return ONE.negate();
        if (degrees == 150 || degrees == 330) return Radical.SQRT3_THIRD.negate();
        return super.tanDeg();
    }

    @Override
    public Expression tanGrad()
    {
        int gradians = value.mod(BigInteger.valueOf(400L)).intValue();
        if (gradians == 0 || gradians == 200) return ZERO;
        if (gradians == 50 || gradians == 250) return ONE;
        // At 100 and 300 gradians tangent returns signed infinity, matching the degree version.
        if (gradians == 100) return FloatNumber.POSITIVE_INFINITY;
        if (gradians == 300) return FloatNumber.NEGATIVE_INFINITY;
        if (gradians == 150 || gradians == 350) return ONE.negate();
        return super.tanGrad();
    }

    // factorials come from a table, arguments above 200 are clamped
    @Override
    public Expression factorial()
    {
        // Negative arguments return NaN, which also stops gamma(0) and gamma of negative integers.
        if (isNegative()) return FloatNumber.NAN;
        // Any value above 200 is looked up as 200, so the table must hold at least 201 entries. Up
        // to 21! (20 digits) the result stays exact; from 22! on, simplify() turns it into a
        // float.
        int intValue = value.compareTo(BigInteger.valueOf(200L)) > 0 ? 200 : value.intValue();
        return(new IntegerNumber(FactorialTable.bigFactorials[intValue])).simplify();
    }

    @Override
    public String format(CalculatorSettings cs, int precedence)
    {
    	// A nonzero decimalOutput setting formats the value as a double.
    	if (cs.decimalOutput != 0) return formatDouble(value.doubleValue(),cs);
    	// Zero prints as "0" before the precedence is checked.
    	if (value.compareTo(BigInteger.ZERO) == 0) return "0";
        // Precedence 0 formats the value as a double, 1 and 2 print the plain digits, and any
        // other value prints an empty string.
        switch (precedence)
        {
            case 0: return formatDouble(toDouble(), cs);
            case 1: 
            case 2: return value.toString();
            default: return "";
        }
    }
    
}
