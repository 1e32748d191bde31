/*
 * Turns an array of tokens into a ScalarFunction tree by recursive descent, with one static method
 * per precedence level. The levels run from parseSum (loosest) through ×/÷/'R', '$', the modulo
 * and permutation tokens, '^' with the suffixes, '?', '*', the angle marks and bracketed groups,
 * down to parseToken for single tokens. Most levels scan their slice right to left while tracking
 * parenthesis depth. They split at the rightmost operator outside every group, recurse on the left
 * slice at the same level and pass the right slice to the next tighter level, so operators sharing
 * a level group left to right. The constructors store the finished tree in root.
 */
package ZendaTix;

import mathexpr.Abs;
import mathexpr.Acos;
import mathexpr.Add;
import mathexpr.FromDegrees;
import mathexpr.Asin;
import mathexpr.Atan;
import mathexpr.NthRoot;
import mathexpr.CharConstant;
import mathexpr.Constant;
import mathexpr.Cos;
import mathexpr.FromArcMinutes;
import mathexpr.Divide;
import mathexpr.Factorial;
import mathexpr.FromGradians;
import mathexpr.Gamma;
import mathexpr.Ln;
import mathexpr.Log10;
import mathexpr.LogBase;
import mathexpr.Modulo;
import mathexpr.Permutations;
import mathexpr.Multiply;
import mathexpr.UnitConversion;
import mathexpr.Combinations;
import mathexpr.Power;
import mathexpr.ScalarFunction;
import mathexpr.FromArcSeconds;
import mathexpr.Sin;
import mathexpr.Sqrt;
import mathexpr.Subtract;
import mathexpr.FromRadians;
import mathexpr.Tan;
import mathexpr.VariableX;
import mathexpr.VariableY;

import java.util.Arrays;

public class ExpressionParser {
    /**
     * Root of the finished tree; it is public and not final, so callers read it or replace it
     * directly.
     */
    public ScalarFunction root;
    ExpressionParser(ScalarFunction root_in) {
        root = root_in;
    }
    /**
     * Parses the whole array as a sum, the loosest level; every split below works on copies from
     * Arrays.copyOfRange, so the parser never writes to the caller's array.
     */
    ExpressionParser(Token[] tokens) {
        root = parseSum(tokens);
    }
    /**
     * copy() stores root.simplify() while clone() stores root.copy(), so choose based on whether
     * the simplified form is wanted.
     */
    public ExpressionParser copy() {
        return new ExpressionParser(root.simplify());
    }
    /**
     * Overrides Object.clone without calling super.clone, so no CloneNotSupportedException can
     * arise and the class needs no Cloneable marker.
     */
    @Override
    public ExpressionParser clone() {
        return new ExpressionParser(root.copy());
    }
    public static ScalarFunction parseSum(Token[] tokens) {
        // A one-token slice goes straight to parseToken, the same shortcut that every level takes
        // before scanning.
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        boolean found = false;
        int i = tokens.length-1;
        // Scanning backwards, a closing paren raises the level and an opening one lowers it, both
        // before the operator test; in 2 × (3 + 4) the '+' is seen at level 1 and skipped.
        int nestLevel = 0;
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (tokens[i].type == '+' && nestLevel == 0) {
                found = true;
                break;
            }
            // A minus leaves found false, which is how the branches below choose Subtract over
            // Add.
            if (tokens[i].type == '\u2212' && nestLevel == 0) {
                break;
            }
            i--;
        }
        // i is -1 only when the loop ran off the front without a break.
        if (i == -1) {
            return parseMultiplicative(tokens);
        } else if (found) {
            // Arrays.copyOfRange excludes index i, so the operator token itself lands in neither
            // slice.
            ScalarFunction left = parseSum(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parseMultiplicative(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Add(left, right);
        } else {
            ScalarFunction left = parseSum(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parseMultiplicative(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Subtract(left, right);
        }
    }
    
    /**
     * '×', '÷' and 'R' share one level, so 8 ÷ 4 × 2 is (8 ÷ 4) × 2 = 4. For 'R', the part before
     * the token becomes the first Combinations argument.
     */
    public static ScalarFunction parseMultiplicative(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        int i = tokens.length-1;
        int nestLevel = 0;
        int SymbolUsed = 4;  // 0 means a ×, 1 means a ÷,  2 means nCr, 4 means nothing
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (tokens[i].type == '\u00d7' && nestLevel == 0) {
                SymbolUsed = 0;
                break;
            }
            if (tokens[i].type == '\u00f7' && nestLevel == 0) {
                SymbolUsed = 1;
                break;
            }
            if (tokens[i].type == 'R' && nestLevel == 0) {
                SymbolUsed = 2;
                break;
            }
            i--;
        }
        if (i == -1) {
            return parseImplicit(tokens);
        } else if (SymbolUsed == 0) {
            ScalarFunction left = parseMultiplicative(Arrays.copyOfRange(tokens, 0, i));
            // The right operand goes to parseImplicit, so a '$' product binds tighter than ×/÷: 6
            // ÷ 2 $ 3 gives Divide(6, Multiply(2, 3)) = 1.
            ScalarFunction right = parseImplicit(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Multiply(left, right);
        } else if (SymbolUsed == 1) {
            ScalarFunction left = parseMultiplicative(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parseImplicit(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Divide(left, right);
        } else {
            ScalarFunction left = parseMultiplicative(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parseImplicit(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Combinations(left, right);
        }
    }

    /**
     * Joins the sides of the rightmost top-level '$' with Multiply, grouping left to right; it
     * binds tighter than ×/÷ and looser than the modulo and permutation tokens handled by
     * parseModPermutation.
     */
    public static ScalarFunction parseImplicit(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        int i = tokens.length-1;
        int nestLevel = 0;
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (tokens[i].type == '$' && nestLevel == 0) {
                break;
            }
            i--;
        }
        if (i == -1) {
            return parseModPermutation(tokens);
        } else {
            ScalarFunction left = parseImplicit(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parseModPermutation(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Multiply(left, right);
        }
    }
    public static ScalarFunction parseModPermutation(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        boolean found = false;
        int i = tokens.length-1;
        int nestLevel = 0;
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (tokens[i].type == '\ue9dc' && nestLevel == 0) {
                found = true;
                break;
            }
            if (tokens[i].type == '\ue9dd' && nestLevel == 0) {
                break;
            }
            i--;
        }
        if (i == -1) {
            return parsePower(tokens);
        } else if (found) {
            ScalarFunction left = parseModPermutation(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parsePower(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Modulo(left, right);
        } else {
            ScalarFunction left = parseModPermutation(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parsePower(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Permutations(left, right);
        }
    }

    /**
     * '^' and the suffix tokens are tested in the same scan, so whichever sits rightmost at level
     * 0 splits first: a '!' after a power wraps the whole power, while a '^' after 3 ! takes
     * Factorial(3) as its base.
     */
    public static ScalarFunction parsePower(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        boolean found = false;
        int i = tokens.length-1;
        int nestLevel = 0;
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (tokens[i].type == '^' && nestLevel == 0) {
                found = true;
                break;
            }
            // a suffix operator other than the angle marks
            if (ExpressionChars.isSuffixChar(tokens[i].type) && !ExpressionChars.isDegreeOrQuote(tokens[i].type) && nestLevel == 0) {
                break;
            }
            i--;
        }
        if (i == -1) {
            return parseSignedFactor(tokens);
        } else if (found) {
            // The base recurses at this level, so suffixes and earlier '^' tokens in it are
            // handled again here.
            ScalarFunction left = parsePower(Arrays.copyOfRange(tokens, 0, i));
            // the right side keeps the '^' token, which opens its group
            ScalarFunction right = parseSignedFactor(Arrays.copyOfRange(tokens, i, tokens.length));
            return new Power(left, right, false, 0.0, 0.0);
        } else {
            // The suffix applies to every token before it, which is parsed again at this level, so
            // 5 ! ! becomes Factorial(Factorial(5)).
            ScalarFunction left = parsePower(Arrays.copyOfRange(tokens, 0, i));
            switch (tokens[i].type) {
                case '\ue8e0': return new FromGradians(left);
                case '!': return new Factorial(left);
                case '\ue8e1': return new FromRadians(left);
                // A '%' suffix divides by a constant 100, so 5 % evaluates as 5 ÷ 100 = 0.05.
                case '%': return new Divide(left,new Constant(100));
                // Any other suffix char becomes a UnitConversion keyed by that char.
                default: return new UnitConversion(left, tokens[i].type);
            }
        }
    }

    /**
     * A top-level '?' joins its sides with Multiply at a level tighter than '^' and the suffixes;
     * the left side recurses here and the right side goes to parseMixedSum.
     */
    public static ScalarFunction parseSignedFactor(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        int i = tokens.length-1;
        int nestLevel = 0;
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (tokens[i].type == '?' && nestLevel == 0) {
                break;
            }
            i--;
        }
        if (i == -1) {
            return parseMixedSum(tokens);
        } else {
            ScalarFunction left = parseSignedFactor(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parseMixedSum(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Multiply(left, right);
        }
    }

    /**
     * A top-level '*' joins its sides with Add, not Multiply, at a level tighter than '?'. So 30 °
     * * 15 ’ splits into parsePostfix(30 °) and parsePostfix(15 ’), which gives
     * Add(FromDegrees(30), FromArcMinutes(15)).
     */
    public static ScalarFunction parseMixedSum(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        int i = tokens.length-1;
        int nestLevel = 0;
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (tokens[i].type == '*' && nestLevel == 0) {
                break;
            }
            i--;
        }
        if (i == -1) {
            return parsePostfix(tokens);
        } else {
            ScalarFunction left = parseMixedSum(Arrays.copyOfRange(tokens, 0, i));
            ScalarFunction right = parsePostfix(Arrays.copyOfRange(tokens, i+1, tokens.length));
            return new Add(left, right);
        }
    }
    /**
     * Wraps everything before the rightmost top-level angle mark (any char that isDegreeOrQuote
     * accepts); the left part recurses here, so stacked marks nest outward from the left.
     */
    public static ScalarFunction parsePostfix(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        int i = tokens.length-1;
        int nestLevel = 0;
        while (i>=0) {
            if (ExpressionChars.isOpenParen(tokens[i].type)) {
                nestLevel--;
            }
            if (ExpressionChars.isCloseParen(tokens[i].type)) {
                nestLevel++;
            }
            if (ExpressionChars.isDegreeOrQuote(tokens[i].type) && nestLevel == 0) {
                break;
            }
            i--;
        }
        if (i == -1) {
            return parseBracketed(tokens);
        } else {
            ScalarFunction left = parsePostfix(Arrays.copyOfRange(tokens, 0, i));
            switch (tokens[i].type) {
                case '\u00b0': return new FromDegrees(left);
                case '\u2019': return new FromArcMinutes(left);
                // Any other mark that isDegreeOrQuote accepts becomes a FromArcSeconds.
                default: return new FromArcSeconds(left);
            }
        }
    }

    /**
     * Reached for slices of two or more tokens with no top-level operator of any looser level. The
     * first token picks the construct and the last token is taken as its closer, so both are
     * dropped before the inside is parsed; ( 2 + 3 ) yields parseSum(2 + 3). The '^' case is the
     * exponent slice handed over by parsePower.
     */
    public static ScalarFunction parseBracketed(Token[] tokens) {
        if (tokens.length==1) {
            return parseToken(tokens[0]);
        }
        switch (tokens[0].type) {
            case '(': return parseSum(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            case '^': return parseSum(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            case '{': return parseFraction(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            case '\u221a': return parseSqrt(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            case '\ue93e': return parseNthRoot(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            case '&': return parseAbs(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            case '\ue93f': return parseLogBase(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            // This and the other function cases skip two leading tokens, the function token and
            // the one after it, so the argument runs from index 2 up to the last token, exclusive.
            case '\ue874':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Sin(middle);
            }
            case '\ue875':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Cos(middle);
            }
            case '\ue876':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Tan(middle);
            }
            case '\ue877':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Asin(middle);
            }
            case '\ue878':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Acos(middle);
            }
            case '\ue879':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Atan(middle);
            }
            case '\ue880':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Ln(middle);
            }
            case '\ue881':{
                ScalarFunction middle = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Log10(middle);
            }
            case '\ue959':
                return parseApplied1(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            case '\u0393':{
                ScalarFunction left = parseSum(Arrays.copyOfRange(tokens, 2, tokens.length-1));
                return new Gamma(left);
            }
            case '\ue95a':
                return parseApplied2(Arrays.copyOfRange(tokens, 1, tokens.length-1));
            // An unrecognised first token yields a NaN constant instead of throwing.
            default: return new Constant(Double.NaN);
        }
    }
    public static ScalarFunction parseLogBase(Token[] tokens) {
        boolean found = false;
        int i = 0;
        int nestLevel = 0;
        while (i<tokens.length) {
            if (ExpressionChars.isOpeningGroup(tokens[i].type)) {
                nestLevel++;
            }
            if (ExpressionChars.isClosingGroup(tokens[i].type)) {
                nestLevel--;
            }
            if (tokens[i].type == '\u231f' && nestLevel==0) {
                found = true;
                break;
            }
            i++;
        }
        if (found==false) {
            i = 0;
        }
        ScalarFunction left = parseSum(Arrays.copyOfRange(tokens, 0, i));
        ScalarFunction right = parseSum(Arrays.copyOfRange(tokens, i+1, tokens.length));
        return new LogBase(left, right);
    }
    public static ScalarFunction parseAbs(Token[] tokens) {
        ScalarFunction middle = parseSum(tokens);
        return new Abs(middle);
    }
    /**
     * Uses the same first-separator split as parseLogBase, with the part before the
     * separator becoming the dividend.
     */
    public static ScalarFunction parseFraction(Token[] tokens) {
        boolean found = false;
        int i = 0;
        int nestLevel = 0;
        while (i<tokens.length) {
            if (ExpressionChars.isOpeningGroup(tokens[i].type)) {
                nestLevel++;
            }
            if (ExpressionChars.isClosingGroup(tokens[i].type)) {
                nestLevel--;
            }
            if (tokens[i].type == '\u231f' && nestLevel==0) {
                found = true;
                break;
            }
            i++;
        }
        if (found==false) {
            i = 0;
        }
        ScalarFunction left = parseSum(Arrays.copyOfRange(tokens, 0, i));
        ScalarFunction right = parseSum(Arrays.copyOfRange(tokens, i+1, tokens.length));
        return new Divide(left, right);
    }
    /**
     * Uses the same split again, and the two parts feed an NthRoot.
     */
    public static ScalarFunction parseNthRoot(Token[] tokens) {
        boolean found = false;
        int i = 0;
        int nestLevel = 0;
        while (i<tokens.length) {
            if (ExpressionChars.isOpeningGroup(tokens[i].type)) {
                nestLevel++;
            }
            if (ExpressionChars.isClosingGroup(tokens[i].type)) {
                nestLevel--;
            }
            if (tokens[i].type == '\u231f' && nestLevel==0) {
                found = true;
                break;
            }
            i++;
        }
        if (found==false) {
            i = 0;
        }
        ScalarFunction left = parseSum(Arrays.copyOfRange(tokens, 0, i));
        ScalarFunction right = parseSum(Arrays.copyOfRange(tokens, i+1, tokens.length));
        return new NthRoot(left, right, false, 0.0, 0);
    }
    public static ScalarFunction parseSqrt(Token[] tokens) {
        ScalarFunction middle = parseSum(tokens);
        return new Sqrt(middle);
    }
    /**
     * Parses the group's contents as a sum, then returns the result of
     * Constants.symbolicA.substitute, called with that tree and a fresh VariableY; parseApplied2
     * does the same with symbolicB.
     */
    public static ScalarFunction parseApplied1(Token[] tokens) {
        ScalarFunction left = parseSum(tokens);
        return Constants.symbolicA.substitute(left,new VariableY());
    }
    public static ScalarFunction parseApplied2(Token[] tokens) {
        ScalarFunction left = parseSum(tokens);
        return Constants.symbolicB.substitute(left, new VariableY());
    }

    /**
     * Maps the one-token leaves: two codes become the X and Y variables, five codes become a
     * CharConstant holding the token's char, and every other token becomes a Constant built from
     * the Token object itself.
     */
    public static ScalarFunction parseToken(Token token) {
        switch(token.type) {
            case '\ue8e7': return new VariableX();
            case '\ue900': return new VariableY();
            case '\uea5f': return new CharConstant(token.type);
            case '\uea60': return new CharConstant(token.type);
            case '\uea61': return new CharConstant(token.type);
            case '\uea62': return new CharConstant(token.type);
            case '\uea63': return new CharConstant(token.type);
            default: return new Constant(token);
        }
    }
}
