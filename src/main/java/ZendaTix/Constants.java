/*
 * Holds the calculator's shared mutable state in static fields: the last answer, a stored X, five
 * memories, constants A to E, five double variables, two input strings with their parsed forms,
 * and fixed special values. getConstant and getConstantValue map the same symbol characters to the
 * same values, the first as mathexpr2 Expressions and the second as doubles, so a symbol added or
 * changed in one switch must be mirrored in the other. parseInputs runs FormulaParser on inputA
 * and inputB to refresh parsedA, parsedB, symbolicA and symbolicB.
 */
package ZendaTix;

import mathexpr2.Expression;
import mathexpr2.FloatNumber;
import mathexpr2.IntegerNumber;
import mathexpr2.PiMultiple;
import expr.Constant;
import expr.Expr;

public class Constants
{
    /**
     * Read by both lookups under its own symbol; it starts at IntegerNumber.ZERO, so a lookup
     * before any assignment gives zero rather than null.
     */
    public static Expression lastAnswer = IntegerNumber.ZERO;
    public static Expression storedX = IntegerNumber.ZERO;
    public static Expression memory1 = IntegerNumber.ZERO;
    public static Expression memory2 = IntegerNumber.ZERO;
    public static Expression memory3 = IntegerNumber.ZERO;
    public static Expression memory4 = IntegerNumber.ZERO;
    public static Expression memory5 = IntegerNumber.ZERO;
    /**
     * Constants A to E work like the memory slots: Expressions starting at zero, each mapped to
     * its own symbol in both lookups.
     */
    public static Expression constantA = IntegerNumber.ZERO;
    public static Expression constantB = IntegerNumber.ZERO;
    public static Expression constantC = IntegerNumber.ZERO;
    public static Expression constantD = IntegerNumber.ZERO;
    public static Expression constantE = IntegerNumber.ZERO;

    /**
     * Variables start at 1.
     */
    public static double variable1 = 1;
    /**
     * variable2 to variable5 follow variable1 as plain doubles, so getConstant wraps each with
     * Expression.fromDouble on every lookup while getConstantValue returns it unchanged.
     */
    public static double variable2 = 1;
    public static double variable3 = 1;
    public static double variable4 = 1;
    public static double variable5 = 1;

    /**
     * These final fields are mathexpr2 singletons that getConstant returns as they are;
     * getConstantValue uses Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NaN,
     * Math.PI and Math.E in their place.
     */
    public final static FloatNumber positiveInfinity = FloatNumber.POSITIVE_INFINITY;
    public final static FloatNumber negativeInfinity = FloatNumber.NEGATIVE_INFINITY;
    /**
     * notANumber is also getConstant's default for unmatched chars and the result EvalThread
     * reports when evaluation throws.
     */
    public final static FloatNumber notANumber = FloatNumber.NAN;
    /**
     * piConstant is a PiMultiple rather than a FloatNumber, so the Expression for that symbol has
     * a different type from the other fixed values.
     */
    public final static PiMultiple piConstant = PiMultiple.PI;
    public final static FloatNumber eulerConstant = FloatNumber.E;

    /**
     * parsedA and parsedB hold the FormulaBuilder expression of inputA and inputB; they start as a
     * zero Constant so they are non-null before parseInputs first succeeds.
     */
    public static Expr parsedA = new Constant(0D);
    public static Expr parsedB = new Constant(0D);
    /**
     * symbolicA and symbolicB hold the ExpressionParser root for the same inputs;
     * mathexpr.Constant is written in full because the imported Constant is expr.Constant.
     */
    public static mathexpr.ScalarFunction symbolicA = new mathexpr.Constant(0D);
    public static mathexpr.ScalarFunction symbolicB = new mathexpr.Constant(0D);

    /**
     * Source strings read by parseInputs; each starts as "0", the value the four parsed forms are
     * given at startup.
     */
    public static String inputA = "0";
    public static String inputB = "0";

    /**
     * Maps a symbol char to its value, or returns NaN for any char not listed, as getConstantValue
     * does. Memory, variable and last-answer cases read their field at call time, so later
     * assignments are seen.
     */
    public static Expression getConstant(char symbol)
    {
        // Any char without a case keeps this NaN, the same value the NaN symbol's own case
        // returns.
        Expression retVal = notANumber;

        switch (symbol)
        {
            case '\u03c0':
                retVal = piConstant;
                break;
            case '\u221e':
                retVal = positiveInfinity;
                break;
            case '\ue882':
                retVal = lastAnswer;
                break;
            case '\ue91c':
                retVal = negativeInfinity;
                break;
            case '\ue94a':
                retVal = eulerConstant;
                break;
            case '\ue9e0':
                retVal = notANumber;
                break;
            case '\ue8ba':
                retVal = memory1;
                break;
            case '\ue8bb':
                retVal = memory2;
                break;
            case '\ue8bc':
                retVal = memory3;
                break;
            case '\ue8bd':
                retVal = memory4;
                break;
            case '\ue8be':
                retVal = memory5;
                break;
            //physical constants
            case '\ue8c5':
                // Physical constants are built from double literals with Expression.fromDouble on
                // each call; each literal must stay equal to the one in the matching
                // getConstantValue case.
                retVal = Expression.fromDouble(299792458.0);
                break;
            case '\ue8c6':
                retVal = Expression.fromDouble(6.67408E-11);
                break;
            case '\ue8c7':
                retVal = Expression.fromDouble(6.62607004E-34);
                break;
            case '\ue8c8':
                retVal = Expression.fromDouble(1.0545718E-34);
                break;
            case '\ue8c9':
                retVal = Expression.fromDouble(1.602176565E-19);
                break;
            case '\ue8ca':
                retVal = Expression.fromDouble(1.3806488E-23);
                break;
            case '\ue8cb':
                retVal = Expression.fromDouble(8.3144621);
                break;
            case '\ue8cc':
                retVal = Expression.fromDouble(6.02214129E23);
                break;
            case '\ue8cd':
                retVal = Expression.fromDouble(1.256637061E-6);
                break;
            case '\ue8ce':
                retVal = Expression.fromDouble(8.854187817E-12);
                break;
            case '\ue8cf':
                retVal = Expression.fromDouble(8987551787.0);
                break;
            case '\ue8d0':
                retVal = Expression.fromDouble(96485.3365);
                break;
            case '\ue8d1':
                retVal = Expression.fromDouble(1.660538921E-27);
                break;
            case '\ue8d2':
                retVal = Expression.fromDouble(9.10938291E-31);
                break;
            case '\ue8d3':
                retVal = Expression.fromDouble(1.672621777E-27);
                break;
            case '\ue8d4':
                retVal = Expression.fromDouble(1.67492747E-27);
                break;
            case '\ue8d5':
                retVal = Expression.fromDouble(5.670373E-8);
                break;
            case '\ue8d6':
                retVal = Expression.fromDouble(0.0028977721);
                break;
            case '\ue8d7':
                retVal = Expression.fromDouble(10973731.568539);
                break;
            case '\ue8d8':
                retVal = Expression.fromDouble(9.27400968E-24);
                break;
            case '\ue8d9':
                retVal = Expression.fromDouble(9.80665);
                break;
            case '\ue8da':
                retVal = Expression.fromDouble(376.730313461);
                break;
            case '\ue8db':
                retVal = Expression.fromDouble(2.067833758E-15);
                break;
            case '\ue8dc':
                retVal = Expression.fromDouble(5.2917721092E-11);
                break;
            case '\ue8dd':
                retVal = Expression.fromDouble(0.0072973525698);
                break;
            case '\ue8de':
                retVal = Expression.fromDouble(5.05078353E-27);
                break;
            case '\uea02':
                retVal = constantA;
                break;
            case '\uea03':
                retVal = constantB;
                break;
            case '\uea04':
                retVal = constantC;
                break;
            case '\uea05':
                retVal = constantD;
                break;
            case '\uea06':
                retVal = constantE;
                break;
            // Variables are the only slots stored as doubles, so only this switch has to convert
            // them into Expressions.
            case '\uea5f':
                retVal = Expression.fromDouble(variable1);
                break;
            case '\uea60':
                retVal = Expression.fromDouble(variable2);
                break;
            case '\uea61':
                retVal = Expression.fromDouble(variable3);
                break;
            case '\uea62':
                retVal = Expression.fromDouble(variable4);
                break;
            case '\uea63':
                retVal = Expression.fromDouble(variable5);
                break;
        }

        return retVal;
    }

    public static double getConstantValue(char symbol)
    {
        // Unmatched chars return Double.NaN, matching getConstant's default.
        double retVal = Double.NaN;

        switch (symbol)
        {
            case '\u03c0':
                retVal = Math.PI;
                break;
            case '\u221e':
                retVal = Double.POSITIVE_INFINITY;
                break;
            case '\ue882':
                retVal = lastAnswer.toDouble();
                break;
            case '\ue91c':
                retVal = Double.NEGATIVE_INFINITY;
                break;
            case '\ue94a':
                retVal = Math.E;
                break;
            case '\ue9e0':
                retVal = Double.NaN;
                break;
            case '\ue8ba':
                retVal = memory1.toDouble();
                break;
            case '\ue8bb':
                retVal = memory2.toDouble();
                break;
            case '\ue8bc':
                retVal = memory3.toDouble();
                break;
            case '\ue8bd':
                retVal = memory4.toDouble();
                break;
            case '\ue8be':
                retVal = memory5.toDouble();
                break;
            //physical constants
            case '\ue8c5':
                // Same literals as the getConstant cases, written as plain doubles; the lowercase
                // e in one of them is read by Java exactly like E.
                retVal = 299792458.0;
                break;
            case '\ue8c6':
                retVal = 6.67408E-11;
                break;
            case '\ue8c7':
                retVal = 6.62607004E-34;
                break;
            case '\ue8c8':
                retVal = 1.0545718E-34;
                break;
            case '\ue8c9':
                retVal = 1.602176565E-19;
                break;
            case '\ue8ca':
                retVal = 1.3806488E-23;
                break;
            case '\ue8cb':
                retVal = 8.3144621;
                break;
            case '\ue8cc':
                retVal = 6.02214129E23;
                break;
            case '\ue8cd':
                retVal = 1.256637061e-6;
                break;
            case '\ue8ce':
                retVal = 8.854187817E-12;
                break;
            case '\ue8cf':
                retVal = 8987551787.0;
                break;
            case '\ue8d0':
                retVal = 96485.3365;
                break;
            case '\ue8d1':
                retVal = 1.660538921E-27;
                break;
            case '\ue8d2':
                retVal = 9.10938291E-31;
                break;
            case '\ue8d3':
                retVal = 1.672621777E-27;
                break;
            case '\ue8d4':
                retVal = 1.67492747E-27;
                break;
            case '\ue8d5':
                retVal = 5.670373E-8;
                break;
            case '\ue8d6':
                retVal = 0.0028977721;
                break;
            case '\ue8d7':
                retVal = 10973731.568539;
                break;
            case '\ue8d8':
                retVal = 9.27400968E-24;
                break;
            case '\ue8d9':
                retVal = 9.80665;
                break;
            case '\ue8da':
                retVal = 376.730313461;
                break;
            case '\ue8db':
                retVal = 2.067833758E-15;
                break;
            case '\ue8dc':
                retVal = 5.2917721092E-11;
                break;
            case '\ue8dd':
                retVal = 0.0072973525698;
                break;
            case '\ue8de':
                retVal = 5.05078353E-27;
                break;
            case '\uea02':
                retVal = constantA.toDouble();
                break;
            case '\uea03':
                retVal = constantB.toDouble();
                break;
            case '\uea04':
                retVal = constantC.toDouble();
                break;
            case '\uea05':
                retVal = constantD.toDouble();
                break;
            case '\uea06':
                retVal = constantE.toDouble();
                break;
            case '\uea5f':
                retVal = variable1;
                break;
            case '\uea60':
                retVal = variable2;
                break;
            case '\uea61':
                retVal = variable3;
                break;
            case '\uea62':
                retVal = variable4;
                break;
            case '\uea63':
                retVal = variable5;
                break;
        }

        return retVal;
    }

    /**
     * The four forms are assigned only once both inputs parse in both parsers, so a failure keeps
     * all four old forms together instead of mixing old and new ones.
     */
    public static void parseInputs()
    {
        // All four parses run before any field is written, so inputA and inputB are each tokenized
        // twice, once per parser.
        try
        {
            // tokenize reads CalculatorSettings.autoBracket and hiddenMultiplier, so calling
            // parseInputs again after those change can give different parsed forms from the same
            // inputs.
            Expr exactA = FormulaParser.parseExact(inputA).expression;
            Expr exactB = FormulaParser.parseExact(inputB).expression;

            // The graph parser runs only after both exact parses succeed; an exact-parse failure
            // skips it entirely.
            mathexpr.ScalarFunction graphA = FormulaParser.parseGraphFunction(inputA).root;
            mathexpr.ScalarFunction graphB = FormulaParser.parseGraphFunction(inputB).root;
            parsedA = exactA; parsedB = exactB; symbolicA = graphA; symbolicB = graphB;
        }
        catch (Exception e) { }
    }
}
