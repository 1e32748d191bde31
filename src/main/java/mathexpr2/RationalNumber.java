/*
 * Implements exact fraction arithmetic on a BigInteger numerator and denominator. Every
 * constructor routes through normalize, so a stored denominator is never negative and both parts
 * are reduced by their gcd. Arithmetic dispatches on the other operand's kind character and ends
 * in simplify. simplify returns an IntegerNumber for whole values within
 * IntegerNumber.magnitudeLimit, or a FloatNumber when a part passes MAX_SAFE_VALUE or the value is
 * infinite or NaN. Otherwise it returns the fraction. Trigonometric overrides give exact results
 * for a few special arguments and defer the rest to the superclass, and power tries exact integer
 * roots before falling back to floating point.
 */
package mathexpr2;

import ZendaTix.CalculatorSettings;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * Exact fraction tagged kind '0'. A zero denominator encodes special values: n/0 with n≠0 reports
 * isInfinite, and 0/0 reports isNaN.
 */
public class RationalNumber extends ExactValue {
	final BigInteger numerator, denominator;
	/**
	 * 15 nines. A numerator or denominator above this in magnitude makes exceedsExactRange true,
	 * and simplify then yields a FloatNumber.
	 */
	static final BigInteger MAX_SAFE_VALUE = new BigInteger("999999999999999");

	/**
	 * Moves the sign to the numerator and divides both parts by their gcd: (4, -6) becomes (-4, 6)
	 * and then -2/3. For a nonzero n, n/0 reduces to 1/0 or -1/0, because gcd(n, 0) is |n|.
	 */
	private BigInteger[] normalize(BigInteger num, BigInteger den) {
		if (den.compareTo(BigInteger.ZERO) < 0) {
			num = num.negate();
			den = den.negate();
		}

		BigInteger _num, _den;
		// gcd(0, 0) is 0, so the division throws ArithmeticException and the catch stores 0/0, the
		// NaN encoding.
		try {
			BigInteger gcd = num.gcd(den);

			_num = num.divide(gcd);
			_den = den.divide(gcd);

		} catch (Exception e) {
			_num = BigInteger.ZERO;
			_den = BigInteger.ZERO;
		}

		return new BigInteger[] { _num, _den };
	}

	@Override
	public double toDouble() {
		// The special cases come first because toBigDecimal divides by the denominator, and
		// BigDecimal division by zero throws ArithmeticException.
		if (this.isInfinite())
			return this.isNegative() ? Double.NEGATIVE_INFINITY
					: Double.POSITIVE_INFINITY;
		if (this.isNaN()) {
			return Double.NaN;
		}
		return this.toBigDecimal().doubleValue();		
	}
	
	// Integer part, truncated toward zero
	@Override
	public Expression integerPart() {
		if (this.isInfinite() || this.isNaN())
			return FloatNumber.NAN;		
		// BigInteger.divide truncates toward zero, so -7/2 gives -3.
		return new IntegerNumber(this.numerator.divide(this.denominator)).simplify();
	}	


	@Override
	public Expression acosDeg() {
		// Only a value of exactly ±1/2 gets an exact answer, since arccos 1/2 is 60 degrees. For
		// n/0 the quotient is infinite or NaN, so, like any other value, it goes to the
		// superclass.
		double fracValue = this.numerator.doubleValue()/this.denominator.doubleValue();
		if (fracValue== 0.5)
			return new IntegerNumber(60);
		if (fracValue== -0.5)
			return new IntegerNumber(120);
		return super.acosDeg();		
	}

	@Override
	public Expression acosGrad() {
		double fracValue = this.numerator.doubleValue()/this.denominator.doubleValue();
		// In grads, 60 and 120 degrees are 200/3 and 400/3.
		if (fracValue== 0.5)
			return new RationalNumber(200,3);
		if (fracValue== -0.5)
			return new RationalNumber(400,3);
		return super.acosGrad();		
	}

	@Override
	public Expression acosRad() {
		double fracValue = this.numerator.doubleValue()/this.denominator.doubleValue();
		if (fracValue== 0.5)
			return PiMultiple.PI_OVER_3;		
		if (fracValue== -0.5)
			return new RationalNumber(2L,3L).multiply(PiMultiple.PI);
		return super.acosRad();		
	}

	@Override
	public Expression asinDeg() {
		// arcsin ±1/2 is ±30 degrees, which is ±100/3 grad or ±pi/6, matching the sibling
		// overrides.
		double fracValue = this.numerator.doubleValue()/this.denominator.doubleValue();
		if (fracValue== 0.5)
			return new IntegerNumber(30);
		if (fracValue== -0.5)
			return new IntegerNumber(-30);
		return super.asinDeg();		
	}

	@Override
	public Expression asinGrad() {
		double fracValue = this.numerator.doubleValue()/this.denominator.doubleValue();
		if (fracValue== 0.5)
			return new RationalNumber(100,3);
		if (fracValue== -0.5)
			return new RationalNumber(-100,3);
		return super.asinGrad();		
	}

	@Override
	public Expression asinRad() {
		double fracValue = this.numerator.doubleValue()/this.denominator.doubleValue();
		if (fracValue== 0.5)
			return PiMultiple.PI_OVER_6;		
		if (fracValue== -0.5)
			return PiMultiple.PI_OVER_6.negate();
		return super.asinRad();		
	}

	// Exact results for grad angles that map to multiples of 30 degrees
	@Override
	public Expression cosGrad() {
		// BigInteger.mod never returns a negative value, so negative angles wrap: -100/3 truncates
		// to -30 degrees and then becomes 330. Angles whose degree value is not among the eight
		// listed, such as 0 or 90, fall through to the superclass.
		if (((this.denominator.abs().compareTo(BigInteger.ONE)==0)||(this.denominator.abs().compareTo(new BigInteger("3"))==0))
				&& this.numerator.multiply(new BigInteger("90")).mod(this.denominator.multiply(new BigInteger("100"))).signum()==0) {
			// Grad to whole degrees as n×90/d/100 mod 360: 100/3 gives 30 and 400/3 gives 120.
			// Only denominators 1 and 3 are tried, and only where both divisions are exact.
			int val=(this.numerator.multiply(new BigInteger("90")).divide(this.denominator)).divide(new BigInteger("100")).mod(new BigInteger("360")).intValue();
			// Cosine is positive for 30/330 and 60/300 and negative for 120/240 and 150/210, so
			// the latter return negations.
			if ((val==30) || val==330)
				return Radical.SQRT3_HALF;
			if ((val==60) || val==300)
				return HALF;					
			if ((val==120) || val==240)
				return HALF.negate();
			if ((val==150) || val==210)
				return Radical.SQRT3_HALF.negate();
			
		}
		return super.cosGrad();		
	}

	@Override
	public Expression sinGrad() {
		// Uses the same test and degree conversion as cosGrad; sine is positive for 30 to 150 and
		// negative for 210 to 330, hence the negations.
		if (((this.denominator.abs().compareTo(BigInteger.ONE)==0)||(this.denominator.abs().compareTo(new BigInteger("3"))==0))
				&& this.numerator.multiply(new BigInteger("90")).mod(this.denominator.multiply(new BigInteger("100"))).signum()==0) {
			int val=(this.numerator.multiply(new BigInteger("90")).divide(this.denominator)).divide(new BigInteger("100")).mod(new BigInteger("360")).intValue();
			if ((val==30) || val==150)
				return HALF;
			if ((val==60) || val==120)
				return Radical.SQRT3_HALF;					
			if ((val==210) || val==330)
				return HALF.negate();
			if ((val==240) || val==300)
				return Radical.SQRT3_HALF.negate();			
		}
		return super.sinGrad();				
	}

	@Override
	public Expression tanGrad() {
		// Uses the same test as cosGrad; tangent repeats every 180 degrees, so each result serves
		// two angles 180 apart, such as 30 and 210.
		if (((this.denominator.abs().compareTo(BigInteger.ONE)==0)||(this.denominator.abs().compareTo(new BigInteger("3"))==0))
				&& this.numerator.multiply(new BigInteger("90")).mod(this.denominator.multiply(new BigInteger("100"))).signum()==0) {
			int val=(this.numerator.multiply(new BigInteger("90")).divide(this.denominator)).divide(new BigInteger("100")).mod(new BigInteger("360")).intValue();
			if ((val==30) || val==210)
				return Radical.SQRT3_THIRD;
			if ((val==60) || val==240)
				return Radical.SQRT3;					
			if ((val==120) || val==300)
				return Radical.SQRT3.negate();
			if ((val==150) || val==330)
				return Radical.SQRT3_THIRD.negate();			
		}
		return super.tanGrad();				
	}
	

	/**
	 * Rounds to 20 significant digits with MathContext's default HALF_UP, so 1/3 becomes
	 * 0.33333333333333333333; a zero denominator throws.
	 */
	public BigDecimal toBigDecimal() {
		return new BigDecimal(this.numerator).divide(
				new BigDecimal(this.denominator), new MathContext(20));
	}
	
	@Override
	public boolean isReal() {
		return !this.isMixed();
	}
	
	/**
	 * Returns the whole part, remainder and denominator from truncating division, so 7/3 gives [2,
	 * 1, 3] and -7/3 gives [-2, -1, 3].
	 */
	public BigInteger[] toMixedParts() {
		return new BigInteger[]{this.numerator.divide(this.denominator),this.numerator.remainder(this.denominator),this.denominator};
	}

	public boolean isMixed() {
		// True only when both the whole part and the remainder are nonzero: 7/3 is mixed, while
		// 1/3 and 6/1 are not. A zero denominator throws ArithmeticException.
		return this.numerator.divide(this.denominator).compareTo(BigInteger.ZERO) != 0 && this.numerator.remainder(this.denominator).compareTo(BigInteger.ZERO) != 0;
	}

	@Override
	public boolean isInfinite() {
		return this.denominator.compareTo(BigInteger.ZERO) == 0
				&& this.numerator.compareTo(BigInteger.ZERO) != 0;
	};

	@Override
	public boolean isInteger() {
		return this.denominator.abs().compareTo(BigInteger.ONE) == 0;
	};

	@Override
	public boolean isWhole() {
		return this.denominator.compareTo(BigInteger.ONE) == 0;
	}

	@Override
	public boolean isZero() {
		return this.numerator.compareTo(BigInteger.ZERO) == 0
				&& this.denominator.compareTo(BigInteger.ZERO) != 0;
	};

	@Override
	public boolean isNaN() {
		return this.denominator.compareTo(BigInteger.ZERO) == 0
				&& this.numerator.compareTo(BigInteger.ZERO) == 0;
	};

	@Override
	public boolean isNegative() {
		// XOR of the two signs; normalize leaves the denominator non-negative, so this is the
		// numerator's sign, making -1/0 negative and 0/0 not.
		return this.numerator.compareTo(BigInteger.ZERO) < 0 ^ this.denominator
				.compareTo(BigInteger.ZERO) < 0;
	};

	@Override
	public BigInteger numerator() {
		return this.numerator;
	};
	
	@Override
	public BigInteger denominator() {
		return this.denominator;

	};
	
	/**
	 * Both numeric constructors normalize before storing, so new RationalNumber(2, -4) holds -1/2.
	 */
	RationalNumber(BigInteger num, BigInteger den) {
		
		BigInteger[] parts = this.normalize(num, den);
		
		this.numerator = parts[0];
		this.denominator = parts[1];
		this.kind = '0';
	};
	
	@Override
	public RationalNumber withPositiveDenominator()  {
		if (this.denominator.compareTo(BigInteger.ZERO) < 0) {
			return new RationalNumber(this.numerator.negate(), this.denominator.negate());
		} else {
			return this;
		}
	}
	
        @Override
	public Expression negate() {		
		return new RationalNumber(this.numerator.negate(), this.denominator);
	}
	
	RationalNumber(long num, long den) {		
		BigInteger[] parts = this.normalize(BigInteger.valueOf(num), BigInteger.valueOf(den));		
		this.numerator = parts[0];
		this.denominator = parts[1];
		this.kind = '0';
	};

	public static final RationalNumber HALF = new RationalNumber(1l, 2l);

	@Override
	public boolean exceedsExactRange() {
		return this.numerator.abs().compareTo(MAX_SAFE_VALUE) > 0
				|| this.denominator.abs().compareTo(MAX_SAFE_VALUE) > 0;
	}
	
	
	RationalNumber(String v) {
		int slash = 0;
		int endBracket = 0;		
		for (int i = 1; i < v.length(); i++) {
			if (v.charAt(i)=='\u231f')
				slash=i;
			if (v.charAt(i)=='}') {
				endBracket=i;
			}			
		}

		BigInteger[] parts = this.normalize(new BigInteger(v.substring(1, slash)),
				new BigInteger(v.substring(slash+1, endBracket)));
		
		this.numerator = parts[0];
		this.denominator = parts[1];
		this.kind = '0';
	};
        @Override
	public String format(CalculatorSettings settings,int precision) {
                
                RationalNumber absValue=this.withPositiveDenominator();
                
                int val=absValue.numerator().compareTo(BigInteger.ZERO);
                
                // A zero numerator returns "0" before the mode is checked, so every precision
                // prints zero.
                if(val==0)
                    return "0";
                
                // Mode 0 prints a decimal via formatDouble, mode 1 an improper fraction and mode 2
                // a mixed number; any other precision yields an empty string.
                if(precision != 0 && precision != 1 && precision != 2)
                    return "";
                
                String res="";
                
                if(precision == 0)
                    res= formatDouble(this.toDouble(), settings);
                
                if(precision == 1){
                    if(absValue.denominator().compareTo(BigInteger.ONE)==0)
                        res= absValue.numerator().toString();
                    else{
                        BigInteger[] fraction=absValue.fractionParts();
                        if((fraction[0].compareTo(BigInteger.ZERO)<0)^(fraction[1].compareTo(BigInteger.ZERO)<0))
                            res= "-";
                        res+= "{" + fraction[0].abs().toString() + "\u231f" + fraction[1].abs().toString()+"}";
                    }
                }
                
                if(precision == 2){
                    if(absValue.denominator().compareTo(BigInteger.ONE)==0)
                        res= absValue.numerator().toString();
                    else{
                        BigInteger[] fraction=absValue.toMixedParts();
                        if (fraction[0].compareTo(BigInteger.ZERO)!=0)
                            res="" + fraction[0].toString() + "{" + fraction[1].abs().toString() + "\u231f" + fraction[2].abs().toString() + "}";
                        else
                            // A proper fraction has no whole part and prints as in mode 1.
                            res=format(settings, 1);
                    }
                    
                }
                
                return res;
	}

	@Override
	public String toString() {
		return String.valueOf('0') + "{" + this.numerator.toString() + "\u231f" + this.denominator.toString() + "}";
	}
	
	@Override
	public BigInteger[] fractionParts() {
		return new BigInteger[]{this.numerator,this.denominator};
	}	
	
	@Override
	public Expression add(Expression b) {
		// Non-exact operands go to the superclass; exact ones are either kind '4' or cast to
		// RationalNumber.
		if (!b.isExact())
			return super.add(b);
		
		// Adding zero returns the other operand as is, without simplify.
		if (b.isZero())
			return this;
		
		if (this.isZero())
			return b;

		if (b.kind=='4') {
			IntegerNumber num = (IntegerNumber) b;
			// Scales the integer to this denominator: 1/3 + 2 is (1 + 2·3)/3 = 7/3.
			return new RationalNumber(
					this.numerator.add(num.value.multiply(
							this.denominator)), this.denominator).simplify();
		}

		RationalNumber frac =  (RationalNumber) b;
		// Cross-multiplies and lets normalize reduce the result: 1/2 + 1/6 is (6 + 2)/12, stored
		// as 2/3.
		return new RationalNumber(
				this.numerator.multiply(frac.denominator).add(
						frac.numerator.multiply(this.denominator)),
				this.denominator.multiply(frac.denominator)).simplify();
		
		
	}

	@Override
	public Expression divide(Expression b) {
		if (b.isExact() || b.kind=='3') {
			switch (b.kind) {
			case '0':
				RationalNumber frac =  (RationalNumber) b;
				// Multiplies by the reciprocal: (1/2)/(3/4) is 4/6, stored as 2/3.
				return new RationalNumber(
						this.numerator.multiply(frac.denominator),
						this.denominator.multiply(frac.numerator)).simplify();
			case '3':
				Radical rad = (Radical) b;				
				// Divides this by the radical's coefficient and by its radicand, then rebuilds a
				// radical with the same radicand; for c·√r this matches a/(c√r) = a√r/(c·r).
				return Radical
						.radicalOf(
								this.divide(rad.coefficient).multiply(
                                                                        new RationalNumber(1L, rad.radicand)),
								rad.radicand).simplify();
			default:				
				IntegerNumber num = (IntegerNumber) b;
				// Dividing by the integer 0 sets the denominator to 0, so normalize gives ±1/0 and
				// simplify returns a FloatNumber infinity.
				return new RationalNumber(this.numerator, this.denominator
						.multiply(num.value)).simplify();
			}
		} else {
			return super.divide(b);
		}
	}

	@Override
	public Expression multiply(Expression b) {
		// Dispatches on the operand's kind; any kind not listed is cast to RationalNumber.
		switch (b.kind) {
		case '3':
			Radical rad = (Radical) b;				
			return Radical.radicalOf(this.multiply(rad.coefficient), rad.radicand).simplify();
		case '4':
			IntegerNumber integer = (IntegerNumber) b;
			return new RationalNumber(this.numerator.multiply(integer.value),
					this.denominator).simplify();
		case '2':
			PiMultiple pimult = (PiMultiple) b;			
			// Multiplies by pimult.val and rewraps the product with toPiMultiple.
			return PiMultiple.toPiMultiple(this.multiply(pimult.val)).simplify();
		case '1':
			return (new FloatNumber(this.toDouble() * b.toDouble())).simplify();
		case '5':
			// A matrix multiplies each of its entries by this value.
			return b.multiply(this);
		default:
			RationalNumber frac = (RationalNumber) b;
			// 2/3 times 9/4 is 18/12, which normalize reduces to 3/2.
			return new RationalNumber(
					this.numerator.multiply(frac.numerator),
					this.denominator.multiply(frac.denominator)).simplify();
		}
	}

	@Override
	public Expression simplify() {
		// n/0 and 0/0 fail isInteger and reach the FloatNumber branch as ±Infinity or NaN. A part
		// above MAX_SAFE_VALUE also goes there, so 1 over 10^16 becomes about 1e-16.
		if (this.isInteger()) {
			if (this.numerator.abs().compareTo(IntegerNumber.magnitudeLimit) <= 0)
				return new IntegerNumber(this.withPositiveDenominator().numerator);
		}
		if (this.exceedsExactRange() || this.isInfinite() || this.isNaN()) {
			return new FloatNumber(this.toDouble());
		}
		if (this.isZero()) {
			return IntegerNumber.ZERO;
		}
		return this.withPositiveDenominator();
		
	}
	
	
	@Override
	public Expression subtract(Expression b) {
		// Mirrors add: 1/2 - 1 is (1 - 1·2)/2 = -1/2, and 0 - b returns b negated.
		if (b.isExact()) {
			if (b.isZero())
				return this;			
			if (this.isZero())
				return b.negate();
			if (b.kind == '4') {
				IntegerNumber num = (IntegerNumber) b;				
				return new RationalNumber(this.numerator.subtract(
						num.value.multiply(this.denominator)),
						this.denominator).simplify();
			}
			RationalNumber frac = (RationalNumber) b;
			return new RationalNumber(
					this.numerator.multiply(frac.denominator).subtract(frac.numerator.multiply(this.denominator))
					, this.denominator.multiply(frac.denominator)).simplify();
		} else {
			return super.subtract(b);
		}

	}
	
	// Square root of this fraction; negative values give NaN
	@Override
	public Expression sqrt() {
		if (this.isNaN()) {
			return FloatNumber.NAN;
		} else if (this.isNegative()) {
			return FloatNumber.NAN;
		} else {
			return Radical.rootOfFraction(this).simplify();				
		}
	}
	
	
	// Raises this fraction to the power b, keeping the result exact when possible
	@Override
	public Expression power(Expression b) {
		// Non-exact exponents go to the superclass; x^0 is 1 except for n/0, which gives NaN.
		if (!b.isExact())
			return super.power(b);

		if (this.isNaN() || b.isNaN())
			return FloatNumber.NAN;

		if (b.isZero()) {
			if (this.isInfinite()) {
				return FloatNumber.NAN;
			} else {
				return IntegerNumber.ONE;
			}
		}

		IntegerNumber intPow;
		Expression e;
		if (b.kind == '4') {			
			intPow = (IntegerNumber) b;
			// numlog and denlog estimate each part's digit count after raising. (2/3)^10 gives 4
			// and 5 digits and stays exact as 1024/59049. (2/3)^50 estimates 16 and 24, which is
			// over 15, so it falls back to Math.pow.
			double numlog= Math.floor(1+intPow.value.abs().doubleValue()*Math.log10(this.numerator.abs().doubleValue()));
			double denlog= Math.floor(1+intPow.value.abs().doubleValue()*Math.log10(this.denominator.abs().doubleValue()));
			// An exponent beyond int range also falls back, since BigInteger.pow takes an int.
			if ((numlog>15)|| (denlog>15) || intPow.value.abs().compareTo(BigInteger.valueOf(Integer.MAX_VALUE))>0) {
				e=new FloatNumber(Math.pow(this.toDouble(), b.toDouble()));
			}else if (b.isNegative()) {				
				// A negative exponent swaps the parts, so (2/3)^-2 is 9/4. For a zero base this
				// leaves a zero denominator, which simplify turns into infinity.
				e=new RationalNumber(
						this.denominator.pow(intPow.value.abs().intValue()),
						this.numerator.pow(intPow.value.abs().intValue()));
			}else {
				e=new RationalNumber(
						this.numerator.pow(intPow.value.abs().intValue()),
						this.denominator.pow(intPow.value.abs().intValue()));			
			}			
		} else {
			RationalNumber b1 = (RationalNumber) b;
			// Zero, infinite or NaN operands skip the exact attempts and use Math.pow directly.
			if (this.isInfinite() || this.isZero() || this.isNaN()
					|| b.isInfinite() || b.isZero() || b.isNaN()) {
				e = new FloatNumber(Math.pow(this.toDouble(), b.toDouble()));
			} else if (b1.denominator.abs().compareTo(new BigInteger("2")) == 0) {
				// A half-integer exponent goes through sqrt: (4/9)^(3/2) is (2/3)^3 = 8/27,
				// inverted when the exponent is negative.
				e = this.sqrt().power(new IntegerNumber(b1.numerator.abs()));
				if (b.isNegative()) {
					e = IntegerNumber.ONE.divide(e);
				}
			} else if (b1.denominator.abs().compareTo(new BigInteger("70"))>0) {				
				// Roots of degree above 70 are not tried exactly; FloatNumber.power still takes
				// the real odd root of a negative base.
				e = new FloatNumber(this.toDouble()).power(b);
			} else {
				
				boolean negSquare=false;
				BigInteger num;
				BigInteger den;
				if (this.isNegative()) {
					if (b1.denominator.remainder(BigInteger.valueOf(2)).compareTo(
							BigInteger.ZERO) == 0) {
						// If denominator is even=> this is (-a)^(odd/even) is
						// non real					
						return FloatNumber.NAN.simplify();
					} else {
						// For an odd root the sign is set aside here and restored on the root
						// before raising it.
						negSquare=true;						
					}
				}


				// Check if result is rational using integer roots between 1 and 70				

				num = BigInteger
						.valueOf((long) (Math.pow(this.numerator.abs()
								.doubleValue(),
								1 / b1.denominator.abs().doubleValue())));
				den = BigInteger
						.valueOf((long) (Math.pow(this.denominator.abs()
								.doubleValue(),
								1 / b1.denominator.abs().doubleValue())));
				
				boolean numisOk = false, denisOk = false;
				
				// The candidates come from truncating Math.pow, which can fall just short, such as
				// a cube root of 125 computed as 4.999..., so each part tests the candidate and
				// the candidate plus one.
				if (num.pow(b1.denominator.abs().intValue()).compareTo(
						this.numerator.abs()) == 0) {
					numisOk = true;
				} else if ((num = num.add(BigInteger.ONE)).pow(
						b1.denominator.abs().intValue()).compareTo(
						this.numerator.abs()) == 0) {
					numisOk = true;
				}
				
				if (den.pow(b1.denominator.abs().intValue()).compareTo(
						this.denominator.abs()) == 0) {
					denisOk = true;
				} else if ((den = den.add(BigInteger.ONE)).pow(
						b1.denominator.abs().intValue()).compareTo(
						this.denominator.abs()) == 0) {
					denisOk = true;
				}

				if (numisOk && denisOk) { 
					// For example, (-8/27)^(2/3) finds roots 2 and 3, giving 2/3, which is negated
					// to -2/3 and squared to 4/9; a negative exponent would invert that.
					e = new RationalNumber(num, den);
					if (negSquare)
						e=e.negate();										
					e=e.power(new IntegerNumber(b1.numerator.abs()));					
					if (b.isNegative()) {
						e=IntegerNumber.ONE.divide(e);						
					}
				} else {
					// Without an exact root for both parts, the result is computed in floating
					// point.
					e = new FloatNumber(this.toDouble()).power(b);

				}
			}
		}

		// The final simplify applies to every result built above, so a whole exact result becomes
		// an IntegerNumber.
		return e.simplify();
	}

}
