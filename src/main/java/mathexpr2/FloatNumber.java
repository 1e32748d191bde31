/*
 * Wraps a double as a real value tagged kind '1'. Its predicates follow IEEE rules on value.
 * integerPart, power and mod build a new FloatNumber and pass it through simplify, which turns
 * whole values under 1e9 in magnitude back into IntegerNumber. Arctangents of ±infinity and powers
 * with a rational exponent get special handling before deferring to RealNumber.
 */
package mathexpr2;

import ZendaTix.CalculatorSettings;

import java.math.BigInteger;

public class FloatNumber extends RealNumber {
	final double value;

        @Override
	public double toDouble() {
		return this.value;
	}

	public static final FloatNumber NAN = new FloatNumber(Double.NaN);
	public static final FloatNumber POSITIVE_INFINITY = new FloatNumber(
			Double.POSITIVE_INFINITY);
	public static final FloatNumber NEGATIVE_INFINITY = new FloatNumber(
			Double.NEGATIVE_INFINITY);

	public static final FloatNumber E = new FloatNumber(Math.E);

	@Override
	public boolean isReal() {
		return true;
	}
	
	@Override
	public boolean isInfinite() {
		// True for ±infinity, matching RationalNumber, where n/0 reports isInfinite.
		return Double.isInfinite(this.value);
	};

	@Override
	public boolean isZero() {
		return this.value == 0;
	};

	@Override
	public boolean isNaN() {
		return Double.isNaN(this.value);
	};

	@Override
	public boolean isNegative() {
		return this.value < 0;
	};

	@Override
	public boolean isInteger() {
		// NaN and ±infinity give NaN for % 1, so they never count as integers.
		return this.value % 1 == 0;
	};

	FloatNumber(String v) {
		value = Double.parseDouble(v);	
				
		this.kind = '1';
	};

	FloatNumber(double v) {
		this.value = v;
		this.kind = '1';
	}

	@Override
	public String toString() {
		return String.valueOf('1') + this.value;
	}

	// Integer part, truncated toward zero
	@Override
	public Expression integerPart() {
		if (this.isInfinite() || this.isNaN())
			return NAN;		
		// ceil for negatives truncates toward zero: -2.7 gives -2, while 2.7 floors to 2.
		if (this.isNegative())
			return new FloatNumber(Math.ceil(value)).simplify();
		return new FloatNumber(Math.floor(value)).simplify();
	}	

	@Override
	public Expression atanDeg() {
		// Infinite arguments return the exact limit before RealNumber is asked.
		if (value==Double.POSITIVE_INFINITY)
			return new IntegerNumber(90);
		if (value==Double.NEGATIVE_INFINITY)
			return new IntegerNumber(-90);
		return super.atanDeg();
	}

	@Override
	public Expression atanGrad() {
		if (value==Double.POSITIVE_INFINITY)
			return new IntegerNumber(100);
		if (value==Double.NEGATIVE_INFINITY)
			return new IntegerNumber(-100);
		return super.atanGrad();
	}

	@Override
	public Expression atanRad() {
		if (value==Double.POSITIVE_INFINITY)
			return PiMultiple.PI_OVER_2;		
		if (value==Double.NEGATIVE_INFINITY)
			return PiMultiple.PI_OVER_2.negate();
		return super.atanRad();		
	}

	@Override
	public Expression negate() {		
		return new FloatNumber(-value);
	}
	
	@Override
	public String format(CalculatorSettings settings,int precision) {
                // precision has no effect: both branches print zero as "0" and otherwise defer to
                // formatDouble.
                if(precision == 0){
                    return this.value==0 ? "0" : formatDouble(value,settings);
                }
		return this.value==0 ? "0" : formatDouble(value,settings);			
	}

        @Override
	public Expression simplify() {
		// Whole values under 1e9 in magnitude become IntegerNumber, so 5.0 yields 5 while 3e9
		// stays a FloatNumber.
		if (Math.abs(this.value) < 1e9 && this.value % 1 == 0) {
			return new IntegerNumber((long) this.value);
		} else if (this.isZero()) {
			return IntegerNumber.ZERO;
		} else {
			return this;
		}
	}
	

	
	// Raises this value to the power b
	@Override
	public Expression power(Expression b) {
		// Only rational exponents (kind '0') are handled here; every other kind goes to
		// RealNumber.
		if (b.kind != '0')
			return super.power(b);
		if (this.isNaN() || b.isNaN())
			return NAN;
		// x^0 is 1 except for ±infinity, which gives NaN, as in RationalNumber.power.
		if (b.isZero()) {
			if (this.isInfinite()) {
				return NAN;
			} else {
				return IntegerNumber.ONE;
			}
		}
		RationalNumber frac = (RationalNumber) b;

		FloatNumber res;
		// Math.pow returns NaN for a negative base with a non-integer exponent, so odd-root
		// exponents of negative values take the else branch; even denominators stay NaN and whole
		// exponents go straight to Math.pow.
		if (this.value>=0 || frac.denominator.remainder(new BigInteger("2")).compareTo(
                        BigInteger.ZERO) == 0||frac.denominator.compareTo(BigInteger.ONE)==0) {
			res = new FloatNumber(Math.pow(this.value, b.toDouble()));
		} else {
			// Takes the real odd root first, then the power: (-8)^(2/3) gives root -2 and result
			// 4.
			double root = -Math.pow(-this.value, 1 / frac.denominator.doubleValue());			
			res = new FloatNumber(Math.pow(root, frac.numerator.doubleValue()));
		}
		
		return res.simplify();
	}

	@Override
	public Expression mod(Expression b) {
		// Java % keeps the dividend's sign: -7.5 mod 2 gives -1.5.
		return new FloatNumber(this.value % b.toDouble()).simplify();
	}

}
