/*
 * Turns a flat token array into an Expr tree. The constructor goes through parseRoot, which either
 * wraps a trailing store operator or starts the operator chain at parseAddSub. Each binary level
 * scans right to left for its operator outside brackets and splits at the rightmost match, so
 * operators of one level group to the left. Bracketed constructs reach parseFunctionCall, which
 * picks a handler by the leading token; that handler splits the inside at top-level '⌟' separators
 * and parses each piece again from parseAddSub. All parse methods are static and keep no state of
 * their own; they only read the Constants fields named below.
 */
package ZendaTix;

import expr.Add;
import expr.Factorial;
import expr.UnitConversion;
import expr.SolveQuadratic;
import expr.Constant;
import expr.FromArcSeconds;
import expr.Combinations;
import expr.Permutations;
import expr.FromArcMinutes;
import expr.FromGradians;
import expr.Expr;
import expr.SolveLinear;
import expr.Sin;
import expr.Cos;
import expr.Tan;
import expr.Asin;
import expr.Acos;
import expr.Atan;
import expr.Ln;
import expr.Log10;
import expr.Gamma;
import expr.Multiply;
import expr.Abs;
import expr.Identity;
import expr.SolveInInterval;
import expr.Modulo;
import expr.LinearSolve;
import expr.FromDegrees;
import expr.MatrixExpr;
import expr.Mean;
import expr.StandardDeviation;
import expr.Gcd;
import expr.Lcm;
import expr.RandomInteger;
import expr.RandomBinomial;
import expr.RandomUniform;
import expr.Power;
import expr.SolveEquation;
import expr.RandomNormal;
import expr.Subtract;
import expr.LogBase;
import expr.Random;
import expr.Sqrt;
import expr.FromRadians;
import expr.Store;
import expr.Divide;
import expr.NthRoot;

import ZendaTix.Constants;
import mathexpr2.Expression;
import mathexpr2.FloatNumber;

import java.util.Arrays;

/**
 * Recursive-descent builder over a flat token array. Each parse method handles one precedence
 * level and hands tokens with no matching top-level operator to the next, tighter level:
 * parseAddSub, parseMulDiv, parseImplicit, parseModPermutation, parsePower, parseSignedFactor, parseMixedSum,
 * parsePostfix, parseFunctionCall, then parseToken.
 */
public class FormulaBuilder {
	/**
	 * Set once by the constructor and read by evaluateAtStoredX.
	 */
	public Expr expression;
	
	/**
	 * Parsing happens at construction, so any exception from a malformed token range comes out of
	 * this constructor.
	 */
	FormulaBuilder(Token[] t) {
		expression=parseRoot(t);
	}
	
	public static Expr parseSignedFactor(Token[] t) {
		if (t.length==1) 
			return parseToken(t[0]);
		int i;
		int bracketLevel=0;
		// Scanning from the right, a closer raises bracketLevel and an opener lowers it, so level
		// 0 means the token is outside every bracket. The first match found is therefore the
		// rightmost top-level '?'.
		found:
			for (i=t.length-1;i>=0;i=i-1) {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if (t[i].type=='?'&&bracketLevel==0) {
					break found;
				}
			}

		// i reaches -1 only when the loop ends without a break, meaning there is no top-level '?'.
		if (i==-1)
			return (parseMixedSum(t));
		// The left side stays at this level so repeated '?' nest to the left. The right side drops
		// to parseMixedSum.
		Expr e1=(parseSignedFactor(Arrays.copyOfRange(t,0,i)));
		Expr e2=(parseMixedSum(Arrays.copyOfRange(t,i+1,t.length)));
		return new Multiply(e1, e2);
	}

	/**
	 * Splits at the rightmost top-level token of either of two private-use types: the first builds
	 * Modulo and the second builds Permutations. The left side recurses at this level and the
	 * right side goes to parsePower, so [a, op, b, op, c] becomes op(op(a,b),c).
	 */
	public static Expr parseModPermutation(Token[] t) {
		if (t.length==1) 
			return parseToken(t[0]);
		int i;
		int bracketLevel=0;
		boolean plus=false;
		found:
			for (i=t.length-1;i>=0;i=i-1) {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if ((t[i].type=='\uE9DC')&&bracketLevel==0) {
					plus=true;
					break found;
				}
				if ((t[i].type=='\uE9DD')&&bracketLevel==0) {
					plus=false;
					break found;
				}
			}

		if (i==-1)
			return (parsePower(t));
		if (plus) {
			Expr e1=(parseModPermutation(Arrays.copyOfRange(t,0,i)));
			Expr e2=(parsePower(Arrays.copyOfRange(t,i+1,t.length)));
			return new Modulo(e1, e2);
		}
		Expr e1=(parseModPermutation(Arrays.copyOfRange(t,0,i)));
		Expr e2=(parsePower(Arrays.copyOfRange(t,i+1,t.length)));
		return new Permutations(e1, e2);
	}
	
	/**
	 * Splits at the rightmost top-level '+' or U+2212 minus sign; an ASCII '-' is not matched at
	 * this level. Example: a − b + c finds '+' first, which gives Add(Subtract(a,b), c). If the
	 * operator is the first token, the left range is empty and parsing it fails as described at
	 * parseFunctionCall.
	 */
	public static Expr parseAddSub(Token[] t) {
		if (t.length==1) 
			return( parseToken(t[0]));
		int i;
		int bracketLevel=0;
		boolean plus=false;
		found:
			for (i=t.length-1;i>=0;i=i-1) {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if ((t[i].type=='+')&&bracketLevel==0) {
					plus=true;
					break found;
				}
				if ((t[i].type=='\u2212')&&bracketLevel==0) {
					plus=false;
					break found;
				}
			}

		if (i==-1)
			return (parseMulDiv(t));
		if (plus) {
			Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
			Expr e2=(parseMulDiv(Arrays.copyOfRange(t,i+1,t.length)));
			return new Add(e1, e2);
		}
		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		Expr e2=(parseMulDiv(Arrays.copyOfRange(t,i+1,t.length)));
		return new Subtract(e1, e2);
	}

	/**
	 * Only the tokens left of the chosen character are parsed; any tokens after it are not read.
	 * Example: [30, °, 15] gives FromDegrees(30), and 15 is dropped.
	 */
	public static Expr parsePostfix(Token[] t) {
		if (t.length==1) 
			return( parseToken(t[0]));
		int i;
		int bracketLevel=0;
		found:
			for (i=t.length-1;i>=0;i=i-1)   {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if (ExpressionChars.isDegreeOrQuote(t[i].type)&&bracketLevel==0) {
					break found;
				}
			}

		if (i==-1)
			return (parseFunctionCall(t));
		// The left side stays at this level, so stacked postfix marks wrap from the inside out: x
		// then two marks becomes mark2(mark1(x)).
		Expr e1=(parsePostfix(Arrays.copyOfRange(t,0,i)));
		// Any degree/quote character other than the two listed builds a FromArcSeconds.
		return switch(t[i].type) {
		case 176 -> new FromDegrees(e1);
		case 8217 -> new FromArcMinutes(e1);
		default -> new FromArcSeconds(e1);
		};
	}

	/**
	 * Unlike the binary levels, this scan runs left to right and uses the
	 * isOpeningGroup/isClosingGroup pair, raising the level on an opener. It stops at the first
	 * top-level '⌟', so any later separators stay inside vars.
	 */
	public static Expr parseSolveEquation(Token[] t) {
		int i;
		int bracketLevel=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		// Coefficient and variable tokens are passed to SolveEquation unparsed. With no separator,
		// coeffs is empty and vars holds every token after the first.
		Token[] coeffs=Arrays.copyOfRange(t,0,i);
		i=i+1;
		Token[] vars=Arrays.copyOfRange(t,i,t.length);
		return new SolveEquation(coeffs, vars);
	}

	/**
	 * Expects at least three top-level '⌟' separators, which split the tokens into four pieces.
	 * The first two pieces stay as raw tokens, and the third and fourth are parsed. With fewer
	 * than three separators, a copyOfRange range runs backwards and throws
	 * IllegalArgumentException.
	 */
	public static Expr parseSolveInInterval(Token[] t) {
		int i;
		int bracketLevel=0;
		int first=0;
		int second=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			// Checks run in this order: the 1st separator sets second, the 2nd sets first, and the
			// 3rd breaks with i at its index. Zero stands for "not yet found", so a separator at
			// index 0 is not recorded.
			if (t[i].type=='⌟'&&bracketLevel==0&&first!=0) {
				break;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&second!=0&&first==0) {
				first=i;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&second==0)
				second=i;
		}
		if (i==t.length)
			i=0; //separator not found

		// Example: [x, ⌟, y, ⌟, 1, ⌟, 5] gives second=1, first=3 and i=5. That yields
		// varsPrev=[x], vars=[y], stop from [1] and start from [5]. Note that stop is the third
		// piece and is passed first.
		Token[] varsPrev=Arrays.copyOfRange(t,0,second);
		second=second+1;
		Token[] vars=Arrays.copyOfRange(t,second,first);
		first=first+1;
		Expr stop=(parseAddSub(Arrays.copyOfRange(t,first,i)));
		i=i+1;
		Expr start=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		
		return new SolveInInterval(stop, start, varsPrev, vars);
	}
	
	//the '*' operator
	public static Expr parseMixedSum(Token[] t) {
		if (t.length==1) 
			return parseToken(t[0]);
		int i;
		int bracketLevel=0;
		found:
			for (i=t.length-1;i>=0;i=i-1) {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if ((t[i].type=='*')&&bracketLevel==0) {
					break found;
				}

			}
		if (i==-1)
			return parsePostfix(t);
		Expr e1=(parseMixedSum(Arrays.copyOfRange(t,0,i)));
		Expr e2=(parsePostfix(Arrays.copyOfRange(t,i+1,t.length)));
		return new Add(e1, e2);
	}

	/**
	 * Both operands are parsed from parseAddSub, and the first piece becomes the numerator of the
	 * Divide.
	 */
	public static Expr parseFraction(Token[] t) {
		int i;
		int bracketLevel=0;
		// Two-operand split at the first top-level '⌟'; parseLogBase, parseRandomBinomial, parseRandomInteger,
		// parseRandomNormal, parseRandomUniform and parseNthRoot use the same scheme.
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		// When no separator exists, i becomes 0, so the numerator range is empty and parsing it
		// fails as described at parseFunctionCall. Only the first separator splits the tokens; any
		// later ones stay in the denominator.
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		i=i+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new Divide(e1, e2);
	}
	
	public static Expr parseFunctionCall(Token[] t) {
		if (t.length==1)
			return parseToken(t[0]);
		// The first token selects the construct and the last token is dropped as its closer. The Γ
		// and sin to log (U+E874 to U+E881) cases skip two leading tokens instead of one. An unknown leading token
		// yields a NaN constant. An empty token range that falls through every level to this point
		// fails on t[0] with ArrayIndexOutOfBoundsException, so each operand slot needs at least
		// one token.
		return switch(t[0].type) {
		case 0x26 -> parseAbs(Arrays.copyOfRange(t,1,t.length-1));
		case 0x28 -> parseAddSub(Arrays.copyOfRange(t,1,t.length-1));
		// One case builds a multi-row matrix through parseMatrixRows, and the other builds a
		// single row through parseMatrix.
		case 0x5B -> parseMatrixRows(Arrays.copyOfRange(t,1,t.length-1));
		case 0x5E -> parseAddSub(Arrays.copyOfRange(t,1,t.length-1));
		case 0x7B -> parseFraction(Arrays.copyOfRange(t,1,t.length-1));
		case 0xA3 -> parseMatrix(Arrays.copyOfRange(t,1,t.length-1));
		case 0x393 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Gamma(e1);}
		case 0x221A -> parseSqrt(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE874 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Sin(e1);}
		case 0xE875 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Cos(e1);}
		case 0xE876 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Tan(e1);}
		case 0xE877 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Asin(e1);}
		case 0xE878 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Acos(e1);}
		case 0xE879 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Atan(e1);}
		case 0xE880 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Ln(e1);}
		case 0xE881 -> {Expr e1=(parseAddSub(Arrays.copyOfRange(t,2,t.length-1)));
		yield new Log10(e1);}
		case 0xE891 -> parseRandomInteger(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE892 -> parseRandomBinomial(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE893 -> parseRandomNormal(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE895 -> parseRandomUniform(Arrays.copyOfRange(t,1,t.length-1));
		// These four cases wrap the single-row MatrixExpr from parseMatrix, so their arguments
		// follow parseMatrix's form where each element ends with '⌟'.
		case 0xE8BF -> new Mean(parseMatrix(Arrays.copyOfRange(t,1,t.length-1)));
		case 0xE8C2 -> new StandardDeviation(parseMatrix(Arrays.copyOfRange(t,1,t.length-1)));
		case 0xE905 -> new Gcd(parseMatrix(Arrays.copyOfRange(t,1,t.length-1)));
		case 0xE906 -> new Lcm(parseMatrix(Arrays.copyOfRange(t,1,t.length-1)));
		case 0xE93E -> parseNthRoot(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE93F -> parseLogBase(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE959 -> parseParsedA(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE95A -> parseParsedB(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE9C4 -> parseSolveLinear(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE9C5 -> parseSolveQuadratic(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE9C7 -> parseLinearSystem(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE9C9 -> parseSolveInInterval(Arrays.copyOfRange(t,1,t.length-1));
		case 0xE9CA -> parseSolveEquation(Arrays.copyOfRange(t,1,t.length-1));
		default -> new Constant(Constants.notANumber);
		};
	}

	/**
	 * The result depends on whichever function Constants.parsedA holds when this runs.
	 */
	public static Expr parseParsedA(Token[] t) {
		Expr e=parseAddSub(t);
		return Constants.parsedA.substitute(e);
	}

	/**
	 * Same as parseParsedA, using Constants.parsedB; the argument is fully parsed before
	 * substitution.
	 */
	public static Expr parseParsedB(Token[] t) {
		Expr e=parseAddSub(t);
		return Constants.parsedB.substitute(e);
	}

	/**
	 * Splits at the rightmost top-level '$' into Multiply. This level sits between parseMulDiv and
	 * parseModPermutation, so [a, $, b, $, c] gives Multiply(Multiply(a,b), c).
	 */
	public static Expr parseImplicit(Token[] t) {
		if (t.length==1) 
			return parseToken(t[0]);
		int i;
		int bracketLevel=0;
		found:
			for (i=t.length-1;i>=0;i=i-1) {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if ((t[i].type=='$')&&bracketLevel==0) {
					break found;
				}
			}

		if (i==-1)
			return (parseModPermutation(t));
		Expr e1=(parseImplicit(Arrays.copyOfRange(t,0,i)));
		Expr e2=(parseModPermutation(Arrays.copyOfRange(t,i+1,t.length)));
		return new Multiply(e1, e2);
	}

	/**
	 * Expects at least two top-level separators, which give three operands in token order. Fewer
	 * than two gives an empty or backwards range, and parsing fails with an exception.
	 */
	public static Expr parseSolveLinear(Token[] t) {
		int i;
		int bracketLevel=0;
		int second=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			// The 1st separator sets second, and the 2nd breaks with i at its index. Separators
			// after the 2nd stay in the third operand.
			if (t[i].type=='⌟'&&bracketLevel==0&&second!=0) {
				break;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&second==0) {
				second=i;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,second)));
		second=second+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,second,i)));    
		i=i+1;
		Expr e3=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new SolveLinear(e1, e2, e3);
	}

	//parses a single row of the form t1⌟t2⌟t3⌟
	public static Expr parseMatrix(Token[] t) {
		int firstIndex;
		int size=0;
		int bracketLevel=0;
		for (firstIndex=0;firstIndex<t.length;firstIndex++) {
			if (ExpressionChars.isOpeningGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[firstIndex].type=='⌟'&&bracketLevel==0) {
				size=size+1;
			}
			// The count stops at the first unmatched closer. The break at secondIndex==size keeps
			// the second loop from writing past that count.
			if (bracketLevel<0) {
				break;
			}
		}

		Expr[][] rows=new Expr[1][size];
		bracketLevel=0;
		int secondIndex=0;
		int firstSplit=0;
		outsideloop:
		for (firstIndex=0;firstIndex<t.length;firstIndex=firstIndex+1) {
			if (ExpressionChars.isOpeningGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[firstIndex].type=='⌟'&&bracketLevel==0) {
				// Example: [1, ⌟, 2, ⌟] gives size 2, and the row becomes {1, 2}.
				rows[0][secondIndex]=parseAddSub(Arrays.copyOfRange(t,firstSplit,firstIndex));
				firstSplit=firstIndex+1;
				secondIndex=secondIndex+1;
				if (secondIndex==size) {
					break outsideloop;
				}
			}
		}
		
		return new MatrixExpr(rows);
	}

	public static Expr parseLogBase(Token[] t) {
		int i;
		int bracketLevel=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		i=i+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new LogBase(e1, e2);
	}

	/**
	 * Builds the rows-by-columns array in three passes. Rows are counted by '>' at level 0.
	 * Columns are one plus the '⌟' found at level 0 from index 1 onward, counted until the level
	 * first goes negative.
	 */
	public static Expr parseMatrixRows(Token[] t) {
		int firstIndex;
		int firstRepresent=0;
		int bracketLevel=0;
		for (firstIndex=0;firstIndex<t.length;firstIndex++) {
			if (ExpressionChars.isOpeningGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[firstIndex].type=='>'&&bracketLevel==0) {
				firstRepresent=firstRepresent+1;
			}
		}

		bracketLevel=0;
		int secondRepresent=1;
		// Starting at index 1 skips token 0, and the break at a negative level limits the count to
		// the span before the first unmatched closer.
		for (firstIndex=1;firstIndex<t.length;firstIndex++) {
			if (ExpressionChars.isOpeningGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[firstIndex].type=='⌟'&&bracketLevel==0) {
				secondRepresent=secondRepresent+1;
			}
			if (bracketLevel<0) {
				break;
			}
		}

		// A row with fewer cells than the column count leaves null entries. A row with more cells
		// throws ArrayIndexOutOfBoundsException.
		Expr[][] rows=new Expr[firstRepresent][secondRepresent];
		bracketLevel=0;
		int row=0;
		int secondIndex=0;
		// Starts at 1 because token 0 is never part of a cell.
		int firstSplit=1;
		for (firstIndex=0;firstIndex<t.length;firstIndex=firstIndex+1) {
			if (ExpressionChars.isOpeningGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[firstIndex].type)) {
				bracketLevel=bracketLevel-1;
			}
			// A '>' at level 0 ends the last cell of a row. The next cell starts two tokens later,
			// so the token right after each '>' is skipped.
			if (t[firstIndex].type=='>'&&bracketLevel==0) {
				rows[row][secondIndex]=parseAddSub(Arrays.copyOfRange(t,firstSplit,firstIndex));
				firstSplit=firstIndex+2;
				row=row+1;
				secondIndex=0;
			}
			// Cell separators count only at level 1, one level deeper than the row ends.
			if ((t[firstIndex].type=='⌟')&&bracketLevel==1) {
				rows[row][secondIndex]=parseAddSub(Arrays.copyOfRange(t,firstSplit,firstIndex));
				firstSplit=firstIndex+1;
				secondIndex=secondIndex+1;
			}
		}
		
		return new MatrixExpr(rows);
	}

	//multiplication by '\u00D7', division by '\u00F7' and 'R'
	public static Expr parseMulDiv(Token[] t) {
		if (t.length==1) 
			return parseToken(t[0]);
		// The initial 4 is never read, because the switch runs only after a break, and every break
		// sets opsFound. The default branch is therefore reached only for 'R', which builds
		// Combinations.
		int opsFound=4;
		int i;
		int bracketLevel=0;
		found:
			for (i=t.length-1;i>=0;i=i-1) {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if ((t[i].type=='×')&&bracketLevel==0) {
					opsFound=0;
					break found;
				}
				if ((t[i].type=='÷')&&bracketLevel==0) {
					opsFound=1;
					break found;
				}
				if ((t[i].type=='R')&&bracketLevel==0) {
					opsFound=2;
					break found;
				}

			}
		if (i==-1)
			return parseImplicit(t);
		Expr e1;
		Expr e2;
		switch (opsFound) {
		case 0:    
			e1=(parseMulDiv(Arrays.copyOfRange(t,0,i)));
			e2=(parseImplicit(Arrays.copyOfRange(t,i+1,t.length)));
			return new Multiply(e1,e2);
		case 1:    
			e1=(parseMulDiv(Arrays.copyOfRange(t,0,i)));
			e2=(parseImplicit(Arrays.copyOfRange(t,i+1,t.length)));
			return new Divide(e1,e2);
		default: 
			e1=(parseMulDiv(Arrays.copyOfRange(t,0,i)));
			e2=(parseImplicit(Arrays.copyOfRange(t,i+1,t.length)));
			return new Combinations(e1,e2);
		}
	}

	/**
	 * Splits at the rightmost top-level '^' or suffix character, so a^b^c becomes
	 * Power(Power(a,b), c). Degree and quote marks are excluded here and left for parsePostfix.
	 */
	public static Expr parsePower(Token[] t) {
		if (t.length==1) 
			return parseToken(t[0]);
		boolean power=true;
		int i;
		int bracketLevel=0;
		found:
			for (i=t.length-1;i>=0;i=i-1) {
				if (ExpressionChars.isOpenParen(t[i].type)) {
					bracketLevel=bracketLevel-1;
				}
				if (ExpressionChars.isCloseParen(t[i].type)) {
					bracketLevel=bracketLevel+1;
				}
				if ((t[i].type=='^')&&bracketLevel==0) {
					power=true;
					break found;
				}
				if (ExpressionChars.isSuffixChar(t[i].type)&&!ExpressionChars.isDegreeOrQuote(t[i].type)&&bracketLevel==0) {
					power=false;
					break found;
				}
			}

		if (i==-1)
			return(parseSignedFactor(t));
		Expr e1=(parsePower(Arrays.copyOfRange(t,0,i)));
		if (power) {
			// This range starts at i, so the '^' token leads it. After falling through to
			// parseFunctionCall, that token's case drops the '^' and the range's last token, then
			// parses what lies between them.
			Expr e2=(parseSignedFactor(Arrays.copyOfRange(t,i,t.length)));
			return(new Power(e1,e2));
		}
		switch (t[i].type) {
		case 0xE8E0:   
			return new FromGradians(e1);
		case 0xE8E1:  
			return new FromRadians(e1);
		// Example: [5, %] becomes Divide(5, 100).
		case '%': return new Divide(e1, new Constant(FloatNumber.fromLong(100L)));
		case '!': return new Factorial(e1);
		}
		// Any other suffix character is handed to UnitConversion as a char.
		return new UnitConversion(e1, t[i].type);
	}

	/**
	 * Expects three top-level separators, which give four operands in token order. With fewer, a
	 * range runs backwards or is empty, and parsing throws.
	 */
	public static Expr parseSolveQuadratic(Token[] t) {
		int i;
		int bracketLevel=0;
		int first=0;
		int second=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&second!=0) {
				break;
			}
			// Here the second-separator check comes before the first-separator check. A single
			// separator therefore sets only first; in the reverse order, it would also set second
			// to the same index.
			if (t[i].type=='⌟'&&bracketLevel==0&&first!=0&&second==0) {
				second=i;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&first==0) {
				first=i;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,first)));
		first=first+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,first,second)));
		second=second+1;
		Expr e3=(parseAddSub(Arrays.copyOfRange(t,second,i)));   
		i=i+1;
		Expr e4=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new SolveQuadratic(e1,e2,e3,e4);
	}

	public static Expr parseRandomBinomial(Token[] t) {
		int i;
		int bracketLevel=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		i=i+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new RandomBinomial(e1, e2);
	}

	public static Expr parseRandomInteger(Token[] t) {
		int i;
		int bracketLevel=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		i=i+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new RandomInteger(e1, e2);
	}

	public static Expr parseRandomNormal(Token[] t) {
		int i;
		int bracketLevel=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		i=i+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new RandomNormal(e1, e2);
	}

	public static Expr parseRandomUniform(Token[] t) {
		int i;
		int bracketLevel=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		i=i+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new RandomUniform(e1, e2);
	}

	public static Expr parseNthRoot(Token[] t) {
		int i;
		int bracketLevel=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			if (t[i].type=='⌟'&&bracketLevel==0) {
				break;
			}
		}
		if (i==t.length)
			i=0; //separator not found

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,i)));
		i=i+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,i,t.length)));
		return new NthRoot(e1, e2);
	}

	/**
	 * Needs at least five top-level separators for the six operands. With fewer, an unset index
	 * stays 0, a range runs backwards, and copyOfRange throws IllegalArgumentException.
	 */
	public static Expr parseLinearSystem(Token[] t) {
		int i;
		int bracketLevel=0;
		int separator1=0;
		int separator2=0;
		int separator3=0;
		int separator4=0;
		int separator5=0;
		for (i=0;i<t.length;i=i+1) {
			if (ExpressionChars.isOpeningGroup(t[i].type)) {
				bracketLevel=bracketLevel+1;
			}
			if (ExpressionChars.isClosingGroup(t[i].type)) {
				bracketLevel=bracketLevel-1;
			}
			// The checks run from separator5 down to separator1, so each separator fills exactly
			// one slot. There is no break, so separator5 ends at the last top-level separator, and
			// any extra separators stay inside the fifth operand.
			if (t[i].type=='⌟'&&bracketLevel==0&&separator4!=0) {
				separator5=i;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&separator3!=0&&separator4==0) {
				separator4=i;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&separator2!=0&&separator3==0) {
				separator3=i;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&separator1!=0&&separator2==0) {
				separator2=i;
			}
			if (t[i].type=='⌟'&&bracketLevel==0&&separator1==0) {
				separator1=i;
			}
		}

		Expr e1=(parseAddSub(Arrays.copyOfRange(t,0,separator1)));
		separator1=separator1+1;
		Expr e2=(parseAddSub(Arrays.copyOfRange(t,separator1,separator2)));  
		separator2=separator2+1;
		Expr e3=(parseAddSub(Arrays.copyOfRange(t,separator2,separator3)));
		separator3=separator3+1;      
		Expr e4=(parseAddSub(Arrays.copyOfRange(t,separator3,separator4))); 
		separator4=separator4+1;
		Expr e5=(parseAddSub(Arrays.copyOfRange(t,separator4,separator5)));
		separator5=separator5+1;
		Expr e6=(parseAddSub(Arrays.copyOfRange(t,separator5,t.length)));
		return new LinearSolve(e1, e2, e3, e4, e5, e6);
	}

	//parses an expression of the form √(a)
	public static Expr parseSqrt(Token[] t) {
		Expr e1=parseAddSub(t);
		return new Sqrt(e1);
	}

	/**
	 * The store check is made only here, on the final token; store operators elsewhere get no
	 * special handling at this point. The tokens before the operator go to Store unparsed.
	 */
	public static Expr parseRoot(Token[] t) {
		if (t.length==1)
			return(parseToken(t[0]));
		char ch=t[t.length-1].type;
		if (ExpressionChars.isStoreOperator(ch)) {
			Token[] store=Arrays.copyOfRange(t,0,t.length-1);
			return new Store(store, ch);
		}
		return parseAddSub(t);
	}
	
	/**
	 * Evaluation always uses Constants.storedX.
	 */
	public Expression evaluateAtStoredX() {
		return expression.evaluate(Constants.storedX);
	}
	
	public static Expr parseAbs(Token[] t) {
		Expr e1=parseAddSub(t);
		return new Abs(e1);
	}
	
	/**
	 * Every level's single-token shortcut ends here, so a lone token of any type not listed
	 * becomes a Constant built from the whole token.
	 */
	public static Expr parseToken(Token t) { 
		return switch (t.type) { 
			case 0xE8E7 -> new Identity();
			case 0xE890 -> new Random();
			default-> new Constant(t);
		};
	}
}
