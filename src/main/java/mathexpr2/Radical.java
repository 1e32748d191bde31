/*
 * Represents an exact coefficient times the square root of an int radicand, and keeps sums,
 * products, quotients and integer powers of such values symbolic where it can. The factory methods
 * radicalOf, radicalOfProduct, rootOfInteger and rootOfFraction build a Radical only when the
 * coefficient is exact and the radicand is at most 1000. Otherwise they return an exact integer,
 * an exact fraction or a FloatNumber. Arithmetic with exact values, or with Radicals whose
 * radicand suits the case, is handled here; every other case is passed to RealNumber. The inverse
 * trigonometric overrides turn ±√2/2, ±√3/2, ±√3/3 and ±√3 into exact angles, and format, toString
 * and the String constructor handle the text forms.
 */
package mathexpr2;

import ZendaTix.CalculatorSettings;

import app.support.CrossingChecker;

import java.math.BigInteger;

// represents coefficient * √radicand with an exact coefficient
public class Radical extends RealNumber {

	// frequently used values: √3, √2/2, √3/2, √3/3
	public static final Radical SQRT3 = new Radical(new IntegerNumber(1), 3);
	/**
	 * SQRT2_HALF, SQRT3_HALF and SQRT3_THIRD carry coefficients 1/2, 1/2 and 1/3, the same values
	 * the inverse trigonometric overrides below recognise as special angles.
	 */
	public static final Radical SQRT2_HALF = new Radical(new RationalNumber(1,2), 2);
	public static final Radical SQRT3_HALF = new Radical(new RationalNumber(1,2), 3);
	public static final Radical SQRT3_THIRD = new Radical(new RationalNumber(1,3), 3);

	/**
	 * Always an ExactValue, so numerator(), denominator(), fractionParts() and exceedsExactRange()
	 * can be delegated to it; the String constructor gets it by casting the parsed expression.
	 */
	final ExactValue coefficient;
	/**
	 * The factory methods keep this at most 1000; when two Radicals are combined, it is only
	 * compared for equality or merged through radicalOfProduct.
	 */
	final int radicand;

	private Radical(ExactValue v, int radicand) {
		coefficient = v;
		this.radicand = radicand;
		// divide, multiply, add and subtract cast to Radical after checking kind '3', so every
		// constructor must set it.
		kind = '3';
	}

	// keeps an exact coefficient as Radical (radicand up to 1000),
	// otherwise falls back to FloatNumber
	static Expression radicalOf(Expression coefficient, int radicand) {
		// The coefficient is simplified before the exactness test, so one that reduces to an exact
		// value still yields a Radical. The result is not simplified here: add, subtract,
		// multiply, divide and power call simplify() on it, but negate() does not.
		coefficient = coefficient.simplify();
		// Radicands above 1000 give up exactness: radicalOf(2, 1001) gives a FloatNumber 2·√1001.
		if (coefficient.isExact() && (radicand <= 1000)) {
			return new Radical((ExactValue)coefficient, radicand);
		} else {
			return new FloatNumber(coefficient.toDouble() * Math.sqrt(radicand));
		}
	}

	@Override public double toDouble() {
		return coefficient.toDouble() * Math.sqrt(radicand);
	}

	@Override public Expression integerPart() {
		// Truncates toward zero, using ceil for negatives and floor otherwise: -1·√2 ≈ -1.414
		// gives -1.0 and √3 ≈ 1.732 gives 1.0, and each is then simplified.
		if (isInfinite() || isNaN()) {
			return FloatNumber.NAN;
		} else if (isNegative()) {
			return (new FloatNumber(Math.ceil(toDouble()))).simplify();
		} else {
			return (new FloatNumber(Math.floor(toDouble()))).simplify();
		}
	}

	@Override public Expression acosDeg() {
		// Only a coefficient of exactly ±1/2 hits a special case. With radicand 2 that is ±√2/2, and with
		// radicand 3 it is ±√3/2; any other coefficient goes to the general path.
		double val = (coefficient.numerator()).doubleValue() / (coefficient.denominator()).doubleValue();
		// The test compares the double quotient numerator/denominator, so any coefficient whose
		// parts divide to exactly ±0.5 qualifies.
		if ((val == 0.5) && (radicand == 2)) {
			return (new IntegerNumber(45));
		} else if ((val == 0.5)&& (radicand == 3)) {
			return (new IntegerNumber(30));
		} else if ((val == -0.5) && (radicand == 2)) {
			return (new IntegerNumber(135));
		} else if ((val == -0.5) && (radicand == 3)) {
			return (new IntegerNumber(150));
		} else {
			return super.acosDeg();
		}
	}

	/**
	 * This is the acosDeg table in grads, where a right angle is 100: 45° → 50, 30° → 100/3, 135°
	 * → 150 and 150° → 500/3.
	 */
	@Override public Expression acosGrad() {
		double val = (coefficient.numerator()).doubleValue() / (coefficient.denominator()).doubleValue();
		if ((val == 0.5)&&(radicand == 2)) {
			return (new IntegerNumber(50));
		} else if ((val == 0.5)&&(radicand == 3)) {
			return (new RationalNumber(100, 3));
		} else if ((val == -0.5)&&(radicand == 2)) {
			return (new IntegerNumber(150));
		} else if ((val == -0.5)&&(radicand == 3)) {
			return (new RationalNumber(500, 3));
		} else {
			return super.acosGrad();
		}
	}

	/**
	 * The same four cases in radians are π/4, π/6, 3π/4 and 5π/6; the last two are built by
	 * multiplying PiMultiple.PI by a fraction.
	 */
	@Override public Expression acosRad() {
		double val = (coefficient.numerator()).doubleValue() / (coefficient.denominator()).doubleValue();
		if ((val == 0.5)&&(radicand == 2)) {
			return (PiMultiple.PI_OVER_4);
		} else if ((val == 0.5)&&(radicand == 3)) {
			return (PiMultiple.PI_OVER_6);
		} else if ((val == -0.5)&&(radicand == 2)) {
			return (new RationalNumber(3, 4).multiply(PiMultiple.PI));
		} else if ((val == -0.5)&&(radicand == 3)) {
			return (new RationalNumber(5, 6).multiply(PiMultiple.PI));
		} else {
			return super.acosRad();
		}
	}

	/**
	 * arcsin of ±√2/2 is ±45° and of ±√3/2 is ±60°; negative inputs give negative angles, while
	 * acos results stay between 0 and 180.
	 */
	@Override public Expression asinDeg() {
		double val = (coefficient.numerator()).doubleValue() / (coefficient.denominator()).doubleValue();
		if ((val == 0.5)&&(radicand == 2)) {
			return (new IntegerNumber(45));
		} else if ((val == 0.5)&&(radicand == 3)) {
			return (new IntegerNumber(60));
		} else if ((val == -0.5)&&(radicand == 2)) {
			return (new IntegerNumber(-45));
		} else if ((val == -0.5)&&(radicand == 3)) {
			return (new IntegerNumber(-60));
		} else {
			return super.asinDeg();
		}
	}

	/**
	 * Grad values for ±45° and ±60° are ±50 and ±200/3.
	 */
	@Override public Expression asinGrad() {
		double val = (coefficient.numerator()).doubleValue() / (coefficient.denominator()).doubleValue();
		if ((val == 0.5)&&(radicand == 2)) {
			return (new IntegerNumber(50));
		} else if ((val == 0.5)&&(radicand == 3)) {
			return (new RationalNumber(200, 3));
		} else if ((val == -0.5)&&(radicand == 2)) {
			return (new IntegerNumber(-50));
		} else if ((val == -0.5)&&(radicand == 3)) {
			return (new RationalNumber(-200, 3));
		} else {
			return super.asinGrad();
		}
	}

	@Override public Expression asinRad() {
		double val = (coefficient.numerator()).doubleValue() / (coefficient.denominator()).doubleValue();
		if ((val == 0.5)&&(radicand == 2)) {
			return (PiMultiple.PI_OVER_4);
		} else if ((val == 0.5)&&(radicand == 3)) {
			return (PiMultiple.PI_OVER_3);
		} else if ((val == -0.5)&&(radicand == 2)) {
			// The negative angles come from negate(), the same call subtract uses to negate a
			// value.
			return (PiMultiple.PI_OVER_4.negate());
		} else if ((val == -0.5)&&(radicand == 3)) {
			return (PiMultiple.PI_OVER_3.negate());
		} else {
			return super.asinRad();
		}
	}

	@Override public Expression atanDeg() {
		// Scaling by 3 turns the radicand-3 cases into whole numbers: coefficient 1/3 (√3/3) gives 1 and
		// coefficient 1 (√3) gives 3. Radicand 2 has no exact arctangent here.
		double val = ((coefficient.numerator()).doubleValue()) * 3.0 / (coefficient.denominator()).doubleValue();
		if (radicand == 3) {
			if (val == 1) {
				return (new IntegerNumber(30));
			} else if (val == 3) {
				return (new IntegerNumber(60));
			} else if (val == -1) {
				return (new IntegerNumber(-30));
			} else if (val == -3) {
				return (new IntegerNumber(-60));
			} else {
				return super.atanDeg();
			}
		} else {
			return super.atanDeg();
		}
	}

	/**
	 * These are the grad forms of the four atanDeg angles: 30° = 100/3 and 60° = 200/3, with the
	 * fractions built from BigInteger strings.
	 */
	@Override public Expression atanGrad() {
		double val = ((coefficient.numerator()).doubleValue()) * 3.0 / (coefficient.denominator()).doubleValue();
		if (radicand == 3) {
			if (val == 1) {
				return (new RationalNumber(new BigInteger("100"), new BigInteger("3")));
			} else if (val == 3) {
				return (new RationalNumber(new BigInteger("200"), new BigInteger("3")));
			} else if (val == -1) {
				return (new RationalNumber(new BigInteger("-100"), new BigInteger("3")));
			} else if (val == -3) {
				return (new RationalNumber(new BigInteger("-200"), new BigInteger("3")));
			} else {
				return super.atanGrad();
			}
		} else {
			return super.atanGrad();
		}
	}

	/**
	 * The results are π/6 and π/3, negated for negative coefficients.
	 */
	@Override public Expression atanRad() {
		double val = ((coefficient.numerator()).doubleValue()) * 3.0 / (coefficient.denominator()).doubleValue();
		if (radicand == 3) {
			if (val == 1) {
				return (PiMultiple.PI_OVER_6);
			} else if (val == 3) {
				return (PiMultiple.PI_OVER_3);
			} else if (val == -1) {
				return (PiMultiple.PI_OVER_6.negate());
			} else if (val == -3) {
				return (PiMultiple.PI_OVER_3.negate());
			} else {
				return super.atanRad();
			}
		} else {
			return super.atanRad();
		}
	}

	@Override public Expression divide(Expression other) {
		// Kind '3' marks another Radical, which makes the casts below valid; any other inexact
		// divisor goes to RealNumber.
		if ((other.isExact()) || (other.kind == '3')) {
			if (other.isExact()) {
				// An exact divisor only scales the coefficient: (4√5)/2 goes through radicalOf(2,
				// 5).
				return radicalOf(coefficient.divide(other), radicand).simplify();
			} else if (radicand == ((Radical) other).radicand) {
				// Equal radicands cancel: (a√d)/(b√d) = a/b.
				return coefficient.divide(((Radical) other).coefficient).simplify();
			} else {
				// (a√d)/(b√e) is rewritten as (a/b)·(1/e)·√d·√e, because 1/√e = √e/e. For example,
				// √2/√3 becomes (1/3)·√6 after radicalOfProduct.
				return radicalOfProduct(coefficient.divide(((Radical) other).coefficient).multiply(new RationalNumber(BigInteger.ONE, BigInteger.valueOf(((Radical) other).radicand))), radicand, ((Radical) other).radicand).simplify();
			}
		} else {
			return super.divide(other);
		}
	}

	/**
	 * These return the coefficient's parts only; the √radicand factor is not part of them.
	 */
	public BigInteger[] fractionParts() {
		return coefficient.fractionParts();
	}

	public BigInteger denominator() {
		return coefficient.denominator();
	}

	@Override public Expression multiply(Expression other) {
		if ((other.isExact()) || (other.kind == '3')) {
			if (other.isExact()) {
				return radicalOf(coefficient.multiply(other), radicand).simplify();
			} else {
				if (radicand == ((Radical) other).radicand) {
					// √d·√d = d, so equal radicands give a plain exact value: 2√3·5√3 = 10·3 = 30.
					return coefficient.multiply(((Radical) other).coefficient).multiply(new IntegerNumber(radicand)).simplify();
				} else {
					// Different radicands are merged into one root: √2·√3 gives gcd 1 and
					// therefore √6.
					return radicalOfProduct(coefficient.multiply(((Radical) other).coefficient), radicand, ((Radical) other).radicand).simplify();
				}
			}
		} else {
			return super.multiply(other);
		}
	}

	public BigInteger numerator() {
		return coefficient.numerator();
	}

	@Override public boolean isInteger(){
		// This returns false for every Radical, whatever its coefficient or radicand.
		return false;
	}

	@Override public Expression simplify() {
		// A singular coefficient or radicand 0 collapses to zero. An irrational coefficient cannot stay symbolic,
		// so it becomes a double.
		if (isZero()) {
			return IntegerNumber.ZERO;
		}
		// The zero test runs first, so a zero value stays IntegerNumber.ZERO even when the
		// coefficient exceeds the exact range.
		if (exceedsExactRange()) {
			return new FloatNumber(toDouble());
		}
		return this;
	}

	public Radical normalizedRoot() {
		// Only the coefficient is rebuilt and the radicand is copied; format() works on this copy
		// rather than on this.
		return new Radical(coefficient.withPositiveDenominator(), radicand);
	}

	public boolean exceedsExactRange(){
		return coefficient.exceedsExactRange();
	}

	@Override public Expression power(Expression other) {
		// Kind '4' is cast to IntegerNumber below, so only integer exponents take the exact path;
		// any other exponent goes to RealNumber.
		if (other.kind == '4') {
			if ((isNaN()) || (other.isNaN())) {
				return FloatNumber.NAN;
			} else if (other.isZero()) {
				// x^0 is 1 unless the base is infinite, which gives NaN; NaN on either side has
				// already returned NaN.
				return (isInfinite()) ? FloatNumber.NAN : IntegerNumber.ONE;
			} else {
				Expression res = FloatNumber.NAN;
				// other is an integer here, and 1 returns this unchanged. An even value leaves no
				// root factor. An odd value keeps √radicand with radicand.power((|other|-1)/2) outside
				// it. A negative odd value is inverted.
				if (((IntegerNumber) other).value.compareTo(BigInteger.ONE) == 0) {
					res = this;
				} else if (((IntegerNumber) other).value.remainder(new BigInteger("2")).compareTo(BigInteger.ZERO) == 0) {
					// For even n, (a√d)^n = a^n·d^(n/2): (2√3)^2 = 4·3 = 12, and for n = -2 the
					// halved exponent -1 gives a^-2·d^-1.
					res = coefficient
						.power(other)
						.multiply(
							new IntegerNumber(BigInteger.valueOf(radicand))
								.power(other.divide(IntegerNumber.TWO))
						);
				} else {
					// For odd n, (a√d)^|n| = a^|n|·d^((|n|-1)/2)·√d; for (√2)^3, p = 1 and q =
					// 2^1, which gives 2√2.
					Expression p = coefficient.power(other.abs());
					Expression q = (new IntegerNumber(BigInteger.valueOf(radicand)))
						.power(
							new IntegerNumber(
								(((IntegerNumber) other).value
									.abs()
									.subtract(BigInteger.ONE)
									.divide(BigInteger.valueOf(2))
								)
							)
						);
					// A negative odd exponent builds the positive power first and then divides one
					// by it: (√2)^-3 = 1/(2√2).
					res = other.isNegative() ? (IntegerNumber.ONE).divide(radicalOf(p.multiply(q), radicand)) : radicalOf(p.multiply(q), radicand);
				}
				return res.simplify();
			}
		} else {
			return super.power(other);
		}
	}

	@Override public Expression subtract(Expression other) {
		// Only equal radicands combine, as (a−b)√d; anything else takes the general path.
		if ((other.kind == '3') && (radicand == ((Radical) other).radicand)) {
			if (other.isZero()) {
				return this;
			} else if (isZero()) {
				// Computes 0 − other, expressed through negate().
				return other.negate();
			} else {
				// 3√2 − √2 gives radicalOf(2, 2), and √2 − √2 gives a zero coefficient that
				// simplify() turns into IntegerNumber.ZERO.
				return radicalOf(coefficient.subtract(((Radical) other).coefficient), radicand).simplify();
			}
		} else {
			return super.subtract(other);
		}
	}

	@Override public boolean isInfinite() {
		// Infiniteness, sign and NaN are all decided by the coefficient alone.
		return coefficient.isInfinite();
	}

	@Override public boolean isNegative(){
		return coefficient.isNegative();
	}

	@Override public boolean isNaN(){
		return coefficient.isNaN();
	}

	@Override public boolean isZero(){
		// A zero radicand makes the value zero whatever the coefficient is.
		return coefficient.isZero() || (radicand == 0);
	}

	@Override public String toString(){
		// Matches the "<coefficient>=<radicand>" layout the String constructor parses, behind a leading
		// '3'.
		return "3" + coefficient.toString() + "=" + radicand;
	}

	@Override
	public String format(CalculatorSettings settings, int formatMode) {
		// forceDecimal takes precedence over formatMode. Mode 0 prints the double, modes 1 and 2
		// print the symbolic root, and any other mode leaves this empty string as the result.
		String result = "";
		Radical normRad = normalizedRoot();
		// A zero coefficient prints as 0 before any mode check.
		if (normRad.coefficient.numerator().compareTo(BigInteger.ZERO) == 0) {
			result = "0";
		} else {
			if (settings.forceDecimal) {
				result = formatDouble(toDouble(), settings);
			} else {
				switch (formatMode) {
				case 1:
				case 2:
					// The root text is √, the radicand and a trailing '@', so radicand 5 gives
					// "√5@"; every symbolic form below embeds this piece.
					String rootSign = "√" + Integer.toString(normRad.radicand) + "@";
					if (normRad.denominator().compareTo(BigInteger.ONE) == 0) {
						if (normRad.numerator().compareTo(BigInteger.ONE) == 0) {
							// √n
							result = rootSign;
						} else if (normRad.numerator().compareTo(new BigInteger("-1")) == 0) {
							// -√n
							result = "-" + rootSign;
						} else {
							// k√n
							result = normRad.numerator().toString()
								+ rootSign;
						}
					} else {
						BigInteger[] nd = normRad.fractionParts();
						if ((nd[0].compareTo(BigInteger.ZERO) < 0) ^ (nd[1].compareTo(BigInteger.ZERO) < 0)) {
							result += "-";
						}
						if (normRad.numerator().abs().compareTo(BigInteger.ONE) == 0) {
							// √n / q
							result += "{"
								+ rootSign
								+ "\u231f"
								+ nd[1].abs().toString()
								+ "}";
						} else {
							// k√n / q
							result += "{"
								+ nd[0].abs().toString()
								+ rootSign
									+ "\u231f"
								+ nd[1].abs().toString()
								+ "}";
						}
					}
					break;
				case 0:
					result = formatDouble(toDouble(), settings);
					break;
				}
			}
		}
		return result;
	}

	@Override public boolean isReal() {
		return true;
	}

	@Override public Expression negate() {
		// Only the coefficient changes sign, and the radicalOf result is returned without
		// simplify().
		return radicalOf(coefficient.negate(), radicand);
	}

	// parses "<coefficient>=<radicand>"; a coefficient in braces ends with '}'
	Radical(String str) {
		final char mark = '}';
		final char divisor = '=';
		boolean hasDivisor = false;
		int delimPos = 0;
		// When the first '}' is at index k, the coefficient is parsed from characters 0..k, brace
		// included, and the radicand from index k+2 onward; without a brace the string is split at
		// the first '='.
		for (int i = 0; i < str.length();i++){
			if (str.charAt(i) == mark) {
				// delimPos moves past the '}' onto the '=' that must follow, so both branches
				// below read the radicand after delimPos.
				delimPos = ++i;
				break;
			}
			if (str.charAt(i) == divisor) {
				hasDivisor = true;
				delimPos = i;
				break;
			}
		}
		if (hasDivisor) {
			coefficient = (ExactValue)Expression.parse(str.substring(0, delimPos));
			radicand = Integer.parseInt(str.substring(delimPos + 1));
		} else {
			coefficient = (ExactValue)Expression.parse(str.substring(0, delimPos));
			radicand = Integer.parseInt(str.substring(delimPos + 1));
		}
		// The kind is set after the fields, as in the private constructor, so the arithmetic
		// methods' casts hold for parsed values as well.
		kind = '3';
	}

	// coefficient * √radicand * √otherRadicand, reduced by the gcd of both radicands
	private static Expression radicalOfProduct(Expression coefficient, int radicand, int otherRadicand) {
		// The coefficient is simplified first, so exactness is judged on the reduced value.
		coefficient = coefficient.simplify();
		if (coefficient.isExact()) {
			final int commonFactor = CrossingChecker.gcd(radicand, otherRadicand);
			// Computes d·e/g²: for radicands 6 and 10, g = 2, newRadicand = 15 and the coefficient is
			// doubled, because √60 = 2√15. With both radicands at most 1000, the int product stays
			// at or below 1000000.
			final int newRadicand = radicand * otherRadicand / (commonFactor * commonFactor);
			// One factor of g leaves the root: √(d·e) = √(g²·(d·e/g²)) = g·√(d·e/g²).
			coefficient = coefficient.multiply(new IntegerNumber(BigInteger.valueOf(commonFactor)));
			// A merged radicand above 1000 falls back to a double: √991·√997 = √988027 becomes a
			// FloatNumber.
			if (coefficient.isExact() && (newRadicand <= 1000)) {
				return new Radical((ExactValue)coefficient, newRadicand);
			} else {
				return new FloatNumber(coefficient.toDouble() * Math.sqrt(newRadicand));
			}
		} else {
			// With an inexact coefficient, no gcd reduction happens and both roots are taken as
			// doubles.
			return new FloatNumber(coefficient.toDouble() * Math.sqrt(radicand) * Math.sqrt(otherRadicand));
		}
	}

	// square root of an integer: exact integer, Radical or FloatNumber
	static Expression rootOfInteger(IntegerNumber n) {
		if (n.isNegative()) {
			// A negative input has no real square root and yields NaN.
			return FloatNumber.NAN;
		} else {
			BigInteger value = n.getValue();
		    // At a million and above, the truncated double root and the next integer are both
		    // tested as exact roots, which absorbs a rounding error of one. A value that is not a
		    // perfect square becomes a FloatNumber, without any square factor being extracted.
		    if (value.compareTo(BigInteger.valueOf(1000000)) >= 0) {
		    	BigInteger root = BigInteger.valueOf((long)Math.sqrt(n.value.abs().doubleValue()));
		        boolean isExact = (root.pow(2).compareTo(n.value.abs()) == 0);
		        if (!isExact) {
		        	root = root.add(BigInteger.ONE);
		        	isExact = (root.pow(2).compareTo(n.value.abs()) == 0);
		        }
		        if (isExact) {
		        	return new IntegerNumber(root);
		        } else {
		        	return new FloatNumber(Math.sqrt(n.toDouble()));
		        }
		    } else {
		    	boolean isExact = false;
		    	int root = 0;

		      	int start = 0;
		      	int end = 1000;
		    	// Binary search over 0..1000, which covers every value below a million. It stops
		    	// either with root² = value or with root as the smallest integer whose square
		    	// exceeds value. For 12 the midpoints run 500, 250, 125, 62, 31, 15, 7, 3, 5, 4,
		    	// 3, and root then becomes 4.
		    	while (true) {
		    		root = (start+end)/2;
		    		int cmp = value.compareTo(BigInteger.valueOf(root*root));
		    	    if (cmp == 0) {
		    	    	isExact = true;
		    	    	break;
		    	    } else {
		    	        if (cmp < 0) {
		    	        	if (start != root) {
		    	        		end = root;
		    	        	} else {
		    	        		break;
		    	        	}
		    	        } else {
		    	        	if (start != root) {
		    	        		start = root;
		    	        	} else {
		    	        		root++;
		    	        		break;
		    	        	}
		    	        }
		    	    }
		    	}
		    	if (isExact) {
		    		// A perfect square below a million, such as 144, returns its integer root, 12.
		    		return new IntegerNumber(BigInteger.valueOf(root));
		    	} else {
		    		// Counting down from there finds the largest square r² dividing value first,
		    		// which leaves the smallest cofactor: 12 gives 2√3. A cofactor above 1000
		    		// cannot be a Radical radicand, so it becomes a FloatNumber.
		    		while (root > 1) {
		    	        if (value.remainder(BigInteger.valueOf(root*root)).compareTo(BigInteger.ZERO) == 0) {
		    				BigInteger q = value.divide(BigInteger.valueOf(root*root));
		    				if (q.compareTo(BigInteger.valueOf(1000)) > 0) {
		        		        return new FloatNumber(Math.sqrt(n.toDouble()));
		    				} else {
		    	        		return new Radical(new IntegerNumber(BigInteger.valueOf(root)), q.intValue());
		    				}
		    			}
		    	        --root;
		    		}

		    		// When the count-down reaches 1 without finding a square factor, value itself
		    		// becomes the radicand if it fits: 2 gives √2, while 1001 gives a FloatNumber.
		    		if (value.compareTo(BigInteger.valueOf(1000)) > 0) {
		    	        return new FloatNumber(Math.sqrt(n.toDouble()));
		    		} else {
		    	        return new Radical(new IntegerNumber(BigInteger.ONE), value.intValue());
		    		}
		    	}
		    }
		}
	}

	// square root of a fraction: exact fraction, Radical or FloatNumber
	static Expression rootOfFraction(RationalNumber r) {
		// A negative fraction yields NaN, as in rootOfInteger.
		if (r.isNegative()) {
			return FloatNumber.NAN;
		} else {
			BigInteger den = r.denominator();
			BigInteger num = r.numerator();
			// √(n/d) = √(n·d)/d, so only the product needs a root, and d becomes the denominator.
			// For 2/9 the product is 18 = 3²·2, giving (3/9)·√2.
			BigInteger value = num.multiply(den);
		    // For large products, the numerator and denominator roots are tested separately with
		    // the same truncate-and-try-next check; the result is exact only when both are perfect
		    // squares.
		    if (value.compareTo(BigInteger.valueOf(1000000)) >= 0) {
		    	BigInteger rootNum = BigInteger.valueOf((long)Math.sqrt(r.numerator.abs().doubleValue()));
		    	BigInteger rootDen = BigInteger.valueOf((long)Math.sqrt(r.denominator.abs().doubleValue()));
		        boolean isExactNum = (rootNum.pow(2).compareTo(r.numerator.abs()) == 0);
		        if (!isExactNum) {
		        	rootNum = rootNum.add(BigInteger.ONE);
		        	isExactNum = (rootNum.pow(2).compareTo(r.numerator.abs()) == 0);
		        }
		        boolean isExactDen = (rootDen.pow(2).compareTo(r.denominator.abs()) == 0);
		        if (!isExactDen) {
		        	rootDen = rootDen.add(BigInteger.ONE);
		        	isExactDen = (rootDen.pow(2).compareTo(r.denominator.abs()) == 0);
		        }

		        if (isExactNum && isExactDen) {
		        	return new RationalNumber(rootNum, rootDen);
		        } else {
		        	return new FloatNumber(Math.sqrt(r.toDouble()));
		        }
		    } else {
		    	boolean isExact = false;
		    	int root = 0;
		      	int start = 0;
		      	int end = 1000;
		    	// This is the same search as in rootOfInteger, applied to n·d.
		    	while (true) {
		    		root = (start+end)/2;
		    		int cmp = value.compareTo(BigInteger.valueOf(root*root));
		    	    if (cmp == 0) {
		    	    	isExact = true;
		    	    	break;
		    	    } else {
		    	        if (cmp < 0) {
		    	        	if (start != root) {
		    	        		end = root;
		    	        	} else {
		    	        		break;
		    	        	}
		    	        } else {
		    	        	if (start != root) {
		    	        		start = root;
		    	        	} else {
		    	        		root++;
		    	        		break;
		    	        	}
		    	        }
		    	    }
		    	}

		    	if (isExact) {
		    		// value = r² gives √(n/d) = r/d; for 1/4 the product is 4 and root is 2, so
		    		// the result is built as RationalNumber(2, 4).
		    		return new RationalNumber(BigInteger.valueOf(root), den);
		    	} else {
		    		while (root > 1) {
		    	        if (value.remainder(BigInteger.valueOf(root*root)).compareTo(BigInteger.ZERO) == 0) {
		    				BigInteger q = value.divide(BigInteger.valueOf(root*root));
		    				if (q.compareTo(BigInteger.valueOf(1000)) > 0) {
		        		        return new FloatNumber(Math.sqrt(r.toDouble()));
		    				} else {
		    	        		return new Radical(new RationalNumber(BigInteger.valueOf(root), den), q.intValue());
		    				}
		    			}
		    	        --root;
		    		}

		    		if (value.compareTo(BigInteger.valueOf(1000)) > 0) {
		    	        return new FloatNumber(Math.sqrt(r.toDouble()));
		    		} else {
		    	        // With no square factor, 1/2 becomes (1/2)·√2, the same shape as
		    	        // SQRT2_HALF.
		    	        return new Radical(new RationalNumber(BigInteger.ONE, den), value.intValue());
		    		}
		    	}
		    }
		}
	}

	@Override public Expression add(Expression other) {
		// Only equal radicands add symbolically: a√d + b√d = (a+b)√d.
		if ((other.kind == '3') && (radicand == ((Radical) other).radicand)) {
			if (other.isZero()) {
				return this;
			} else if (isZero()) {
				// Unlike subtract, a zero receiver returns other unchanged, since 0 + x = x.
				return other;
			} else {
				return radicalOf(coefficient.add(((Radical) other).coefficient), radicand).simplify();
			}
		} else {
			return super.add(other);
		}
	}

}
