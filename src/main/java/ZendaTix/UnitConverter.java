/*
 * Converts a value between units keyed by a single char code, with two parallel overloads: one
 * builds a mathexpr2 Expression and the other works on a double. Both hold the same code-to-factor
 * entries, and each code has a partner that undoes it: most pairs scale by one factor, and two
 * pairs shift, one of them also scaling. The code is tested against every entry with independent
 * if statements, so it is not a switch; because the codes are distinct, at most one branch runs,
 * and an unknown code returns the input untouched. A change to one overload needs the matching
 * change in the other.
 */
package ZendaTix;

import mathexpr2.Expression;

public class UnitConverter {
    /**
     * Each branch computes from input, not from result, so branches never compound; with no match
     * the method returns the very input reference it was given.
     */
    public static Expression convert(char inunit, Expression input) {
        Expression result = input;
        if (inunit=='\ue967') {
            result = input.multiply(Expression.fromDouble(0.0254));
        }
        if (inunit=='\ue968') {
            result = input.divide(Expression.fromDouble(0.0254));
        }
        if (inunit=='\ue969') {
            result = input.multiply(Expression.fromDouble(0.3048));
        }
        if (inunit=='\ue96a') {
            result = input.divide(Expression.fromDouble(0.3048));
        }
        if (inunit=='\ue96b') {
            result = input.multiply(Expression.fromDouble(0.9144));
        }
        if (inunit=='\ue96c') {
            result = input.divide(Expression.fromDouble(0.9144));
        }
        if (inunit=='\ue96d') {
            result = input.multiply(Expression.fromDouble(1609.344));
        }
        if (inunit=='\ue96e') {
            result = input.divide(Expression.fromDouble(1609.344));
        }
        if (inunit=='\ue96f') {
            // Whole-number factors go through fromLong and fractional ones through fromDouble.
            result = input.multiply(Expression.fromLong(1852));
        }
        if (inunit=='\ue970') {
            result = input.divide(Expression.fromLong(1852));
        }
        if (inunit=='\ue971') {
            result = input.multiply(Expression.fromDouble(1.496e11));
        }
        if (inunit=='\ue972') {
            result = input.divide(Expression.fromDouble(1.496e11));
        }
        if (inunit=='\ue973') {
            result = input.multiply(Expression.fromDouble(3.086e16));
        }
        if (inunit=='\ue974') {
            result = input.divide(Expression.fromDouble(3.086e16));
        }
        // From here on, some pairs list the dividing code first; the order of the tests does not
        // matter, because only one code can match.
        if (inunit=='\ue976') {
            result = input.divide(Expression.fromDouble(4046.86));
        }
        if (inunit=='\ue975') {
            result = input.multiply(Expression.fromDouble(4046.86));
        }
        if (inunit=='\ue978') {
            result = input.divide(Expression.fromDouble(4.54609));
        }
        if (inunit=='\ue977') {
            result = input.multiply(Expression.fromDouble(4.54609));
        }
        if (inunit=='\ue97a') {
            result = input.divide(Expression.fromDouble(3.785411784));
        }
        if (inunit=='\ue979') {
            result = input.multiply(Expression.fromDouble(3.785411784));
        }
        if (inunit=='\ue97c') {
            result = input.divide(Expression.fromLong(1000));
        }
        if (inunit=='\ue97b') {
            result = input.multiply(Expression.fromLong(1000));
        }
        if (inunit=='\ue97d') {
            result = input.multiply(Expression.fromDouble(0.44704));
        }
        if (inunit=='\ue97e') {
            result = input.divide(Expression.fromDouble(0.44704));
        }
        if (inunit=='\ue97f') {
            result = input.multiply(Expression.fromDouble(0.277778));
        }
        if (inunit=='\ue980') {
            result = input.divide(Expression.fromDouble(0.277778));
        }
        if (inunit=='\ue982') {
            result = input.divide(Expression.fromDouble(0.0283495));
        }
        if (inunit=='\ue981') {
            result = input.multiply(Expression.fromDouble(0.0283495));
        }
        if (inunit=='\ue984') {
            result = input.divide(Expression.fromDouble(0.453592));
        }
        if (inunit=='\ue983') {
            result = input.multiply(Expression.fromDouble(0.453592));
        }
        if (inunit=='\ue986') {
            result = input.divide(Expression.fromDouble(133.322387415));
        }
        if (inunit=='\ue985') {
            result = input.multiply(Expression.fromDouble(133.322387415));
        }
        if (inunit=='\ue988') {
            result = input.divide(Expression.fromDouble(6894.76));
        }
        if (inunit=='\ue987') {
            result = input.multiply(Expression.fromDouble(6894.76));
        }
        if (inunit=='\ue98a') {
            result = input.divide(Expression.fromLong(101325));
        }
        if (inunit=='\ue989') {
            result = input.multiply(Expression.fromLong(101325));
        }
        if (inunit=='\ue98c') {
            result = input.divide(Expression.fromDouble(1.60218e-19));
        }
        if (inunit=='\ue98b') {
            result = input.multiply(Expression.fromDouble(1.60218e-19));
        }
        if (inunit=='\ue98d') {
            result = input.multiply(Expression.fromDouble(4.184));
        }
        if (inunit=='\ue98e') {
            result = input.divide(Expression.fromDouble(4.184));
        }
        if (inunit=='\ue98f') {
            result = input.multiply(Expression.fromDouble(745.7));
        }
        if (inunit=='\ue990') {
            result = input.divide(Expression.fromDouble(745.7));
        }
        if (inunit=='\ue991') {
            // The affine pair keeps 5/9 and 9/5 as fromRatio values and subtracts 32 before
            // scaling: 212 gives 180, then 100, and the partner maps 100 to 180, then to 212.
            result = input.subtract(Expression.fromLong(32)).multiply(Expression.fromRatio(5,9));
        }
        if (inunit=='\ue992') {
            result = input.multiply(Expression.fromRatio(9,5)).add(Expression.fromLong(32));
        }
        if (inunit=='\ue993') {
            // These two only shift by 273.15 without scaling: 300 becomes 26.85, and the partner
            // restores 300.
            result = input.subtract(Expression.fromDouble(273.15));
        }
        if (inunit=='\ue994') {
            result = input.add(Expression.fromDouble(273.15));
        }
        return result;
    }
    /**
     * Holds the same entries as the Expression overload in plain double arithmetic. A NaN input
     * stays NaN, and a very large input divided by a tiny factor such as 1.60218e-19 can overflow
     * to Infinity.
     */
    public static double convert(char inunit, double input) {
        double result;
        result = input;
        if (inunit=='\ue967') {
            result = input * 0.0254;
        }
        if (inunit=='\ue968') {
            result = input / 0.0254;
        }
        if (inunit=='\ue969') {
            result = input * 0.3048;
        }
        if (inunit=='\ue96a') {
            result = input / 0.3048;
        }
        if (inunit=='\ue96b') {
            result = input * 0.9144;
        }
        if (inunit=='\ue96c') {
            result = input / 0.9144;
        }
        if (inunit=='\ue96d') {
            result = input * 1609.344;
        }
        if (inunit=='\ue96e') {
            result = input / 1609.344;
        }
        
        if (inunit=='\ue96f') {
            result = input * 1852;
        }
        if (inunit=='\ue970') {
            result = input / 1852;
        }
        if (inunit=='\ue971') {
            result = input * 1.496e11;
        }
        if (inunit=='\ue972') {
            result = input / 1.496e11;
        }
        // At 3.086e16 per unit, multiplying any input above about 5.8e291 exceeds the double range
        // and gives Infinity.
        if (inunit=='\ue973') {
            result = input * 3.086e16;
        }
        if (inunit=='\ue974') {
            result = input / 3.086e16;
        }
        
        
        if (inunit=='\ue976') {
            result = input / 4046.86;
        }
        if (inunit=='\ue975') {
            result = input * 4046.86;
        }
        if (inunit=='\ue978') {
            result = input / 4.54609;
        }
        if (inunit=='\ue977') {
            result = input * 4.54609;
        }
        if (inunit=='\ue97a') {
            result = input / 3.785411784;
        }
        if (inunit=='\ue979') {
            result = input * 3.785411784;
        }
        if (inunit=='\ue97c') {
            result = input / 1000;
        }
        if (inunit=='\ue97b') {
            result = input * 1000;
        }
        if (inunit=='\ue97d') {
            result = input * 0.44704;
        }
        if (inunit=='\ue97e') {
            result = input / 0.44704;
        }
        if (inunit=='\ue97f') {
            result = input * 0.277778;
        }
        if (inunit=='\ue980') {
            result = input / 0.277778;
        }
        if (inunit=='\ue982') {
            result = input / 0.0283495;
        }
        if (inunit=='\ue981') {
            result = input * 0.0283495;
        }
        if (inunit=='\ue984') {
            result = input / 0.453592;
        }
        if (inunit=='\ue983') {
            result = input * 0.453592;
        }
        
        
        if (inunit=='\ue986') {
            result = input / 133.322387415;
        }
        if (inunit=='\ue985') {
            result = input * 133.322387415;
        }
        if (inunit=='\ue988') {
            result = input / 6894.76;
        }
        if (inunit=='\ue987') {
            result = input * 6894.76;
        }
        if (inunit=='\ue98a') {
            result = input / 101325;
        }
        if (inunit=='\ue989') {
            result = input * 101325;
        }
        
        
        if (inunit=='\ue98c') {
            result = input / 1.60218e-19;
        }
        if (inunit=='\ue98b') {
            result = input * 1.60218e-19;
        }
        if (inunit=='\ue98d') {
            result = input * 4.184;
        }
        if (inunit=='\ue98e') {
            result = input / 4.184;
        }
        if (inunit=='\ue98f') {
            result = input * 745.7;
        }
        if (inunit=='\ue990') {
            result = input / 745.7;
        }
        
        
        
        if (inunit=='\ue991') {
            // Evaluates left to right with the int literals promoted to double, so there is no
            // integer division: 212 gives 180, then 900, then 100.
            result = (input-32)*5/9;
        }
        if (inunit=='\ue992') {
            // input * 9/5 is (input*9)/5 in double arithmetic, so 100 gives 900, then 180, then
            // 212 once 32 is added.
            result = input * 9/5 +32;
        }
        if (inunit=='\ue993') {
            result = input-273.15;
        }
        // Both Kelvin-style shifts use the literal 273.15; with no match at all, result still
        // holds input and is returned unchanged.
        if (inunit=='\ue994') {
            result = input + 273.15;
        }
        return result;
    }
}
