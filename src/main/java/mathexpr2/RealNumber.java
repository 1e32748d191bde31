package mathexpr2;

// Real numbers evaluated with double arithmetic; exact subclasses override where they can.
// Angle measure: 0 = degrees, 1 = radians, otherwise gradians.
public abstract class RealNumber extends Expression
{
        @Override
        public Expression sqrt()
        {
                // Negative and infinite values give NaN.
                if (isInfinite() || isNegative()) return FloatNumber.NAN;
            return (new FloatNumber(Math.sqrt(toDouble()))).simplify();
		}

    	public Expression asinDeg() { return new FloatNumber(Math.asin(toDouble())*180.0/Math.PI).simplify(); }
    
    	public Expression asinGrad() { return new FloatNumber(Math.asin(toDouble())*200.0/Math.PI).simplify(); }
    
    	public Expression asinRad() { return new FloatNumber(Math.asin(toDouble())).simplify(); }

    	/**
    	* Converts a value in seconds of arc to the current angle measure.
    	*/
    	@Override
    	public Expression fromSeconds()
    	{
        // A degree has 3600 seconds of arc, π radians have 180·3600 = 648000, and a gradian has
        // 0.9·3600 = 3240. For example, 7200 seconds is 2 degrees.
        switch (angleMode)
        {
            case 0: return divide(new IntegerNumber(3600L));
            case 1: return divide(new IntegerNumber(648000L)).multiply(PiMultiple.PI);
            default: return divide(new IntegerNumber(3240L));
        }
    	}

    	public Expression acosDeg() { return new FloatNumber(Math.acos(toDouble())*180.0/Math.PI).simplify(); }
    
    	public Expression acosGrad() { return new FloatNumber(Math.acos(toDouble())*200.0/Math.PI).simplify(); }
    
    	public Expression acosRad() { return new FloatNumber(Math.acos(toDouble())).simplify(); }

   /**
    * Returns the arctangent of (the value of) this quantity in degrees...
    */
    public Expression atanDeg()
    {
        return new FloatNumber(Math.atan(toDouble())*180.0/Math.PI).simplify();
    }

   /**
    * Returns the arctangent of (the value of) this quantity in gradians...
    */
   public Expression atanGrad()
    {
        return new FloatNumber(Math.atan(toDouble())*200.0/Math.PI).simplify();
    }

   /**
    * Returns the arctangent of (the value of) this quantity in radians...
    */
   public Expression atanRad()
    {
        return new FloatNumber(Math.atan(toDouble())).simplify();
    }
	
	@Override
	public Expression atan()
    {
        switch (angleMode)
        {
            case 0: return atanDeg();
            case 1: return atanRad();
            default: return atanGrad();
        }
    }

    @Override
    public Expression sinRad() { return new FloatNumber(Math.sin(toDouble())).simplify(); }

    @Override
    public Expression tan() {
        switch (angleMode)
        {
            case 0: return tanDeg();
            case 1: return tanRad();
            default: return tanGrad();
        }
    }

    public Expression cosDeg() { return new FloatNumber(Math.cos((toDouble())*Math.PI/180.0)).simplify(); }
    public Expression cosGrad() { return new FloatNumber(Math.cos((toDouble())*Math.PI/200.0)).simplify(); }
    public Expression cosRad() { return new FloatNumber(Math.cos(toDouble())).simplify(); }
   
    
   @Override
   public Expression cos() {
        switch (angleMode)
        {
            case 0: return cosDeg();
            case 1: return cosRad();
            default: return cosGrad();
        }
    }
   
   public Expression sinDeg() { return new FloatNumber(Math.sin((toDouble())*Math.PI/180.0)).simplify(); }
   public Expression sinGrad() { return new FloatNumber(Math.sin((toDouble())*Math.PI/200.0)).simplify(); }
   @Override
   public Expression sin(){ 
   switch (angleMode)
    {
        case 0: return sinDeg();
        case 1: return sinRad();
        default: return sinGrad();
    }
   }
    
   public Expression tanDeg() { return new FloatNumber(Math.tan((toDouble())*Math.PI/180.0)).simplify(); }
   public Expression tanRad() { return new FloatNumber(Math.tan((toDouble()))).simplify(); }
   public Expression tanGrad() { return new FloatNumber(Math.tan((toDouble())*Math.PI/200.0)).simplify(); }

   /**
    * Converts a value in minutes of arc to the current angle measure.
    */
   @Override
   public Expression fromMinutes(){
        switch (angleMode)
        {
            case 0: return divide(new IntegerNumber(60));
            // π radians have 180·60 = 10800 minutes of arc, and a gradian has 0.9·60 = 54.
            case 1: return divide(new IntegerNumber(10800)).multiply(PiMultiple.PI);
            default: return divide(new IntegerNumber(54));
        }
   }
   
   /**
    * Returns the number of combinations nCr, computed through logarithms.
    */
   @Override
   public Expression combinations(Expression rhs)
  {
      // both operands must be non-negative integers
      if (!this.isInteger() || this.isNegative() || !rhs.isInteger() || rhs.isNegative())
          return FloatNumber.NAN;
      double n = this.toDouble();
      double r = rhs.toDouble();
      // After this check 0 ≤ r ≤ n. The symmetry step then caps r at n/2, so 10C8 loops as 10C2.
      if (r > n) return FloatNumber.NAN;
      // nCr equals nC(n-r), use the smaller one
      if (r > n/2) r = n - r;
      double nchoosek = 0.0;
      if (r == 0.0) return IntegerNumber.ONE;
      // The result is n itself: 5C4 becomes 5C1, which is 5.
      if (r == 1.0) return multiply(IntegerNumber.ONE);
      // log nCr is the sum of log((n+1-k)/k). For 5C2 this is log(5/1) + log(4/2) = log 10.
      for (int k = 1; k <= r; k++)
          nchoosek += Math.log(n + 1.0 - k) - Math.log(k);
      double result = Math.exp(nchoosek);
      // Math.round returns a long, so only results below 2^63 are rounded to whole numbers. Larger
      // results keep their double value.
      if (result < Long.MAX_VALUE) result = Math.round(result);
      return (new FloatNumber(result)).simplify();
  }

   /**
    * Returns the number of permutations nPr, computed through logarithms.
    */
   @Override
   public Expression permutations(Expression rhs)
   {
	   // both operands must be non-negative integers
	   if (!isInteger() || isNegative() || !rhs.isInteger() || rhs.isNegative()) return FloatNumber.NAN;
	    double n = toDouble();
	    double r = rhs.toDouble();
	    if (r > n) return FloatNumber.NAN;
	    // The loop sums log(n+1-k) for k up to r. For 5P2 this is log 5 + log 4 = log 20.
	    double logSum = 0.0;
	    // if r == 0
	    if (r == 0.0) return IntegerNumber.ONE;
	    // if r == 1
	    if (r == 1.0) return multiply(IntegerNumber.ONE);
	    // for k = 1 to r
	    for (int k = 1; k <= r; k++)
	        // sum of log(n + 1.0 - k)
	        logSum += Math.log(n + 1.0 - k);
	    double result = Math.exp(logSum);
	    if (result < Long.MAX_VALUE) result = Math.round(result);
	    return (new FloatNumber(result)).simplify();
   }

    @Override
    public Expression power(Expression rhs)
    {
        // Infinite operands give NaN before any zero test. A zero exponent gives 1 unless the base
        // is NaN.
        if (isInfinite() || rhs.isInfinite()) return FloatNumber.NAN;
        if (rhs.isZero())
        {
            if (isNaN()) return FloatNumber.NAN;
            return IntegerNumber.ONE;
        }
        if (isZero()) return IntegerNumber.ZERO;
        if (rhs.kind == '0') return new FloatNumber(toDouble()).power(rhs);
        return new FloatNumber(Math.pow(toDouble(), rhs.toDouble())).simplify();
    }
    
    @Override
    public Expression factorial()
    {
    	// x! = Γ(x+1), so 0.5! is computed as Γ(1.5).
    	return add(IntegerNumber.ONE).gamma().simplify();
    }
    
    @Override
    public Expression gamma()
    {
    	// Lanczos coefficients
        double[] A = { 0.9999999999998099, 676.5203681218851, -1259.1392167224028, 771.3234287776531,
                -176.6150291621406, 12.507343278686905, -0.13857109526572012, 9.984369578019572E-6, 1.5056327351493116E-7 };
        // if this is less than the critical value
        if (toDouble() < 0.5)
        {
            // use the reflection formula:
            // gamma(z)*gamma(1-z) = PI/sin(PI*z)
            // so:gamma(z) = PI/(sin(PI*z)*gamma(1-z))
            PiMultiple pi = PiMultiple.PI;
            // The recursion ends because 1-z > 0.5. For example, Γ(0.25) = π/(sin(π/4)·Γ(0.75)).
            return pi.divide(multiply(pi).sinRad().multiply(IntegerNumber.ONE.subtract(this).gamma()));
        }
        // otherwise use the Lanczos approximation on this minus one
        Expression zee = subtract(IntegerNumber.ONE);
        Expression sum = new FloatNumber(A[0]);
        // With zee = this-1, t = zee + 7.5. The result √(2π)·t^(zee+0.5)·e^(-t)·sum is Γ(this),
        // using the nine coefficients above.
        Expression tee = zee.add(new IntegerNumber(9)).subtract(new RationalNumber(3L, 2L));
        for (int k = 1; k < 9; k++)
        {
            sum = sum.add(new FloatNumber(A[k]).divide(zee.add(new IntegerNumber(k))));
        }
        return PiMultiple.PI.multiply(IntegerNumber.TWO).sqrt().multiply(tee.power(zee.add(RationalNumber.HALF))).
            multiply(FloatNumber.E.power(tee.negate())).multiply(sum);
    }
    
    @Override
    public Expression abs()
    {
        if (isNegative())
            return negate();
        return this;
    }
    
    @Override
    public Expression mod(Expression operand) 
    {
    	// A zero divisor gives NaN. Otherwise the result is this - intpart(this/operand)*operand.
    	if (operand.isZero()) return FloatNumber.NAN;
    	return subtract(divide(operand).integerPart().multiply(operand)).simplify();
	}

    // logarithm of this to the base given by the argument
    @Override
    public Expression logBase(Expression base) 
    {
    	// Change of base: log base 2 of 8 = ln 8 / ln 2 = 3.
    	return ln().divide(base.ln());
	}
    
    @Override
    public Expression asin() {
        switch (angleMode)
        {
            case 0: return asinDeg();
            case 1: return asinRad();
            default: return asinGrad();
        }
    }

    @Override
    public Expression divide(Expression rhs) 
    {
    	return new FloatNumber(toDouble()/rhs.toDouble()).simplify();
	}

    @Override
    public Expression multiply(Expression rhs) 
    {
    	// A matrix operand multiplies each of its entries by this value.
    	if (rhs.kind == '5') return rhs.multiply(this);
    	return new FloatNumber(toDouble()*rhs.toDouble()).simplify();
	}

    @Override
    public Expression add(Expression rhs) 
    {
      // since zero is the identity we can just return the other operand
      if (rhs.isZero()) return this;
      // Returning the other operand unchanged keeps an exact operand exact.
      if (this.isZero()) return rhs;
      // make a double out of both terms and add them
      return new FloatNumber(toDouble() + rhs.toDouble()).simplify();
	}

    @Override
    public Expression subtract(Expression rhs) 
    {
      if (rhs.isZero()) return this;
      if (this.isZero()) return rhs.negate();
      //make a double out of both terms and subtract them
      return new FloatNumber(toDouble() - rhs.toDouble()).simplify();
	}
    
    /**
     * Converts a value in gradians to the current angle measure.
     */
    @Override
    public Expression fromGradians() 
    { 
        switch (angleMode)
        {
            // Gradians convert to degrees as ×9/10, so 100 gradians is 90 degrees.
            case 0: return this.divide(new IntegerNumber(10L)).multiply(new IntegerNumber(9L));
            case 1: return this.divide(new IntegerNumber(200L)).multiply(PiMultiple.PI);
            default: return this;
        }
    }
    
    /**
     * Converts a value in degrees to the current angle measure.
     */
    @Override
    public Expression fromDegrees() 
    {
        switch (angleMode)
        {
            case 0: return this;
            // 90 degrees becomes 90/180·π, which is π/2 for an exact value.
            case 1: return this.divide(new IntegerNumber(180L)).multiply(PiMultiple.PI);
            default: return this.divide(new IntegerNumber(9L)).multiply(new IntegerNumber(10L));
        }
    }
    
    @Override
    public Expression ln()
    {
        if (isInfinite() || isNegative()) return FloatNumber.NAN;
        if (isZero()) return FloatNumber.NEGATIVE_INFINITY;
        return new FloatNumber(Math.log(toDouble())).simplify();
    }
	
	@Override
	public Expression log10()
	{
        if (isInfinite() || isNegative()) return FloatNumber.NAN;
        if (isZero()) return FloatNumber.NEGATIVE_INFINITY;
        return new FloatNumber(Math.log10(toDouble())).simplify();
    }
    
    @Override
    public Expression acos() {
        switch (angleMode)
        {
            case 0: return acosDeg();
            case 1: return acosRad();
            default: return acosGrad();
        }
    }

    /**
     * Returns the root of this value with the given index.
     */
	@Override
	public Expression root(Expression index)
	{
        // The index is inverted first. For an integer index 3, ONE.divide gives 1/3, so 27 root 3
        // follows the exact rational-power path and gives 3.
        return this.power(IntegerNumber.ONE.divide(index));
    }
	
    /**
     * Converts a value in radians to the current angle measure.
     */
    @Override
    public Expression fromRadians() {
        switch (angleMode)
        {
            // π/2 radians divided by π and multiplied by 180 gives 90 degrees.
            case 0: return divide(PiMultiple.PI).multiply(new
                    IntegerNumber(180L));
            case 1: return this;
            default: return divide(PiMultiple.PI).multiply(new
                    IntegerNumber(200L));
        }
    }
}
