package ZendaTix;

import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ExpressionChars {

    //is parenthesis
    public static boolean isParenthesis(char c){
        return isOpenParen(c) || isCloseParen(c);
    }

    //is closing parenthesis
    public static boolean isCloseParen(char c) {
        // Every closing symbol and '}' counts as a closing paren.
        return c == ')' || isClosingGroup(c);
    }

    //is opening parenthesis
    public static boolean isOpenParen(char c) {
        // Every prefix operator and '{' counts as an opening paren, so bracket matching treats
        // them as needing a close.
        return c == '(' || isOpeningGroup(c);
    }

    //is function char
    public static boolean isOperandSymbol(char c) {
        return c == '\uE882' || c == 'π' || c == '\uE94A' || c == '\uE8E7' || c == '\uE900' || c == '\uE890'
                || c == '\uE8C5' || c == '\uE8C6' || c == '\uE8C7' || c == '\uE8C8' || c == '\uE8C9' || c == '\uE8CA'
                || c == '\uE8CB' || c == '\uE8CC' || c == '\uE8CD' || c == '\uE8CE' || c == '\uE8CF'
                || c == '\uE8D0' || c == '\uE8D1' || c == '\uE8D2' || c == '\uE8D3' || c == '\uE8D4' || c == '\uE8D5'
                || c == '\uE8D6' || c == '\uE8D7' || c == '\uE8D8' || c == '\uE8D9' || c == '\uE8DA' || c == '\uE8DB'
                || c == '\uE8DC' || c == '\uE8DD' || c == '\uE8DE' || c == '∞' || c == '\uE91C' || c == '\uE9E0'
                || c == '\uE8BA' || c == '\uE8BB' || c == '\uE8BC' || c == '\uE8BD' || c == '\uE8BE'
                || c == '\uEA02' || c == '\uEA03' || c == '\uEA04' || c == '\uEA05' || c == '\uEA06'
                || isGraphConstant(c);
    }

    //check if string is a valid exponent string
    public static boolean isValidNumber(String s) {
        //empty string is invalid
        if (s.length() == 0) {
            return false;
        }
        //single character must be numerical
        else if (s.length() == 1 && !isDigitChar(s.charAt(0))) {
            return false;
        }
        //first character must not be the exponent separator
        else if (s.charAt(0) == '\uE86D') {
            return false;
        }
        //check if contains non numerical characters
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) == '\uE86D' || isSignChar(s.charAt(i))) {
                return false;
            }
            else if (isDecimalSeparator(s.charAt(i)) && i != s.length() - 1) {
                return false;
            }
        }
        return true;
    }

    //check if string is a valid number with optional exponent
    public static boolean isValidScientificNumber(String s) {
        int divisionIndex = s.length();
        //find exponent separator
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\uE86D') {
                divisionIndex = i;
            }
        }
        //split into mantissa and exponent
        String numerator = s.substring(0, divisionIndex);
        //if regular decimal
        if (divisionIndex == s.length()) {
            return isValidDecimal(numerator);
        }
        //if has exponent
        String denominator = s.substring(divisionIndex + 1);
        return isValidDecimal(numerator) &&
                isValidNumber(denominator);
    }

    //is closing function group
    public static boolean isClosingGroup(char c) {
        return isClosingSymbol(c) || c == '}';
    }

    //is unary operator
    public static boolean isPrefixOperator(char c) {
        // '^' is also listed in isBinaryOperator, so it tests true for both.
        return c == '√' || c == '^' || c == '\uE93F' || c == '\uE93E' ||
                c == '&' || c == '[' || c == '<' || c == '\uE892' || c == '\uE891' || c == '\uE893' || c == '\uE895' ||
                isCurrencySymbol(c) || c == '\uE9C4' || c == '\uE9C5' || c == '\uE9C7' ||
                c == '\uE9C9' || c == '\uE9CA' || c == '\uE9D3' || c == '\uE959' || c == '\uE95A';
    }

    //is insertion group
    public static boolean isOpeningGroup(char c) {
        return isPrefixOperator(c) || c == '{';
    }

    //is currency symbol
    public static boolean isCurrencySymbol(char c) { return c == '£' || isListFunction(c); }

    //check if char is not part of a number
    public static boolean isOtherChar(char c) {
        // Both the ASCII '-' and '−' (U+2212) count as number characters, alongside '+'.
        return !isDecimalSeparator(c) && !isDigitChar(c) && c != '\uE86D' &&
                c != '+' && c != '−' && c != '-';
    }

    //check if sign character or binary operator
    public static boolean isArithmeticOperator(char c) {
        return isSignChar(c) || isBinaryOperator(c);
    }

    //is a valid suffix operator
    public static boolean isSuffixChar(char c) {
        return isDegreeOrQuote(c) || c == '%' || c == '!' || c == '\uE8E1' || c == '\uE8E0' || isUnitConversionChar(c) ||
                isStoreOperator(c);
    }

    //is a store operator
    public static boolean isStoreOperator(char c) { return c == '\uE94D' || c == '\uEA1D' || c == '\uEA1E' || c == '\uEA1F' ||
            c == '\uEA20' || c == '\uEA21' || c == '\uE94E' || c == '\uE94F' || c == '\uE950' || c == '\uE951' || c == '\uE952' || isFunctionStore(c); }

    //check if touch outside view
    public static boolean isOutsideView(View v, MotionEvent event) {
        // The event coordinates are relative to v. Points exactly on the edge count as inside.
        return  event.getX() < 0 || event.getX() > v.getWidth() ||
                event.getY() < 0 || event.getY() > v.getHeight();
    }

    //check if touch outside view
    public static boolean isOutsideWindowView(View v, MotionEvent event) {
        //get on-screen location
        int[] location = new int[2];
        //get location in window
        v.getLocationInWindow(location);
        //get x and y values
        int x = location[0];
        int y = location[1];
        // The event coordinates must be in window space, for example from an ancestor's event,
        // since v's window offset is added to its size.
        return  event.getX() < x || event.getX() > (x + v.getWidth()) ||
                event.getY() < y || event.getY() > (y +  v.getHeight());
    }

    //is valid string that contains spaces (STRICT)
    public static boolean isValidSpacedNumber(String s) {
        //remove spaces
        for (int i = 0; i < s.length(); i++) {
            if (isSpaceChar(s.charAt(i))) {
                s = s.substring(0, i) + s.substring(i + 1);
                i--;
            }
        }
        //if empty string
        if (s.length() == 0) {
            return false;
        }
        //first char cannot be sign or other
        else if (isSignChar(s.charAt(0)) || isOtherChar(s.charAt(0))) {
            return false;
        }
        //check for non digit tokens (excluding last)
        for (int i = 1; i < s.length() - 1; i++) {
            //internal signs must follow the exponent separator
            if (isSignChar(s.charAt(i)) && s.charAt(i - 1) != '\uE86D') {
                return false;
            }
            else if (isOtherChar(s.charAt(i))) {
                return false;
            }
        }
        //must be a valid number once spaces are removed
        return isValidScientificNumber(s);
    }

    //check if string is valid decimal string
    public static boolean isValidDecimal(String s) {
        //empty string is invalid
        if (s.length() == 0) {
            return false;
        }
        //single character must be numerical
        else if (s.length() == 1 && !isDigitChar(s.charAt(0))) {
            return false;
        }
        //first character must not be the exponent separator
        else if (s.charAt(0) == '\uE86D') {
            return false;
        }
        //check if contains non numerical characters
        long decCount = 0;
        if (isDecimalSeparator(s.charAt(0))) {
            decCount++;
        }
        // At most one decimal separator is allowed, either '.' or ','. A sign may appear only at
        // index 0.
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) == '\uE86D' || isSignChar(s.charAt(i))) {
                return false;
            }
            else if (isDecimalSeparator(s.charAt(i))) {
                //if already had decimal point
                if (decCount != 0) {
                    return false;
                }
                decCount++;
            }
        }
        return true;
    }

    //parse to BigDecimal
    public static BigDecimal parseBigDecimal(String s) {
        //ignore last character if its a decimal point
        if (s.charAt(s.length() - 1) == '.') {
            s = s.substring(0, s.length() - 1);
        }
        //exponent separator position
        int denomIndex = s.length();
        //decimal point position
        int exponentIndex = s.length();
        //find exponent separator and decimal point
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\uE86D') {
                denomIndex = i;
            }
            if (s.charAt(i) == '.') {
                //delete decimal point
                s = s.substring(0, i) + s.substring(i + 1);
                //shift separator index
                denomIndex--;
                //remember decimal position, then step back after deleting
                exponentIndex = i--;
            }
        }

        //update exponent
        exponentIndex = denomIndex - (exponentIndex > denomIndex ? denomIndex : exponentIndex);

        //front and back
        String front = s.substring(0, denomIndex);
        String back;
        //if has back component
        if (denomIndex < s.length()) {
            //get back
            back = s.substring(denomIndex + 1);
        }
        else {
            // With no separator, the power of ten comes only from the digits after the point.
            back = "0";
        }
        //parse both sides
        BigInteger bigFront = new BigInteger(front);
        BigInteger bigBack = new BigInteger(back);
        //exponent
        BigInteger bigExponent = bigBack.subtract(BigInteger.valueOf(exponentIndex));
        //overflow correction
        if (bigExponent.compareTo(BigInteger.valueOf(1000)) > 0) {
            bigExponent = BigInteger.valueOf(1000);
        }
        //underflow correction
        if (bigExponent.compareTo(BigInteger.valueOf(-1000)) < 0) {
            bigExponent = BigInteger.valueOf(-1000);
        }
        //return
        return new BigDecimal(bigFront, -bigExponent.intValue());
    }

    //parse to double
    public static double parseDouble(String s) {
        //ignore last character if its a decimal point
        if (s.charAt(s.length() - 1) == '.') {
            s = s.substring(0, s.length() - 1);
        }
        //exponent separator position
        int denomIndex = s.length();
        //decimal point position
        int exponentIndex = s.length();
        //find exponent separator and decimal point
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\uE86D') {
                denomIndex = i;
            }
            if (s.charAt(i) == '.') {
                //delete decimal point
                s = s.substring(0, i) + s.substring(i + 1);
                //shift separator index
                denomIndex--;
                //remember decimal position, then step back after deleting
                exponentIndex = i--;
            }
        }

        //update exponent
        exponentIndex = denomIndex - (exponentIndex > denomIndex ? denomIndex : exponentIndex);

        //front and back
        String front = s.substring(0, denomIndex);
        String back;
        //if has back component
        if (denomIndex < s.length()) {
            //get back
            back = s.substring(denomIndex + 1);
        }
        else {
            back = "0";
        }
        //parse front
        double doubleFront = new BigInteger(front).doubleValue();
        double doubleBack = new BigInteger(back).doubleValue();
        //return
        return doubleFront * Math.pow(10, doubleBack - exponentIndex);
    }

    //clamp input bounds
    public static double[] clampBounds(double left, double right, double bottom, double top) {
        //clamp inputs to reasonably allowed values
        if (left > 1E205) {
            left = 1E205;
        }
        if (right > 1E205) {
            right = 2E205;
        }
        if (right < -1E205) {
            right = -1E205;
        }
        if (left < -1E205) {
            left = -2E205;
        }
        if (bottom > 1E205) {
            bottom = 1E205;
        }
        if (top > 1E205) {
            top = 2E205;
        }
        if (top < -1E205) {
            top = -1E205;
        }
        if (bottom < -1E205) {
            bottom = -2E205;
        }
        //check overflow
        if (right - left > 1E200) {
            double mid = (right + left) / 2;
            left = mid - 2.5E199;
            right = mid + 2.5E199;
        }
        if (top - bottom > 1E200) {
            double mid = (top + bottom) / 2;
            bottom = mid - 2.5E199;
            top = mid + 2.5E199;
        }
        //check underflow
        if (right - left < Math.abs(right / 1E10) || right - left < Math.abs(left / 1E10)) {
            double mid = (right + left) / 2;
            double small = Math.max(Math.abs(left), Math.abs(right)) / 1E10;
            left = mid - small;
            right = mid + small;
        }
        if (top - bottom < Math.abs(top / 1E10) || top - bottom < Math.abs(bottom / 1E10)) {
            double mid = (top + bottom) / 2;
            double small = Math.max(Math.abs(bottom), Math.abs(top)) / 1E10;
            bottom = mid - small;
            top = mid + small;
        }
        // This runs after the relative check, because near zero the relative width can itself be
        // tiny. It enforces an absolute span of at least 2E-200.
        if (right - left < 1E-200) {
            double mid = (right + left) / 2;
            left = mid - 1E-200;
            right = mid + 1E-200;
        }
        if (top - bottom < 1E-200) {
            double mid = (top + bottom) / 2;
            bottom = mid - 1E-200;
            top = mid + 1E-200;
        }
        //store
        return new double[] {left, right, bottom, top};
    }

    //is a unit conversion char
    public static boolean isUnitConversionChar(char c) {
        return c == '\uE967' || c == '\uE968' || c == '\uE969' || c == '\uE96A' || c == '\uE96B'
                || c == '\uE96C' || c == '\uE96D' || c == '\uE96E' || c == '\uE96F' || c == '\uE970'
                || c == '\uE971' || c == '\uE972' || c == '\uE973' || c == '\uE974' || c == '\uE975'
                || c == '\uE976' || c == '\uE977' || c == '\uE978' || c == '\uE979' || c == '\uE97A'
                || c == '\uE97B' || c == '\uE97C' || c == '\uE97D' || c == '\uE97E' || c == '\uE97F'
                || c == '\uE980' || c == '\uE981' || c == '\uE982' || c == '\uE983'
                || c == '\uE984' || c == '\uE985' || c == '\uE986' || c == '\uE987'
                || c == '\uE988' || c == '\uE989' || c == '\uE98A' || c == '\uE98B'
                || c == '\uE98C' || c == '\uE98D' || c == '\uE98E' || c == '\uE98F'
                || c == '\uE990' || c == '\uE991' || c == '\uE992' || c == '\uE993'
                || c == '\uE994'; }

    //is degree, minute or second symbol
    public static boolean isDegreeOrQuote(char c) {
        return c == '°' || c == '’' || c == '”';
    }

    //is lower order angle unit
    public static boolean isAngleUnit(char c) {
        return c == '°' || c == '’' || c == '”' ||
                c == '\uE8E1' || c == '\uE8E0';
    }

    //is decimal separator char
    public static boolean isDecimalSeparator(char c) {
        return c == '.' || c == ',';
    }

    //is closing symbol
    public static boolean isClosingSymbol(char c) {
        return c == '@' || c == '¿' || c == '¡' || c == ':' || c == ';' || c == ']' ||
                c == '>' || c == 'ớ' || c == '»' || c == '\uE9D4';
    }

    //stores to f or g
    public static boolean isFunctionStore(char c) {
        return c == '\uEA2F' || c == '\uEA30';
    }

    //is one of the graph constants a to e
    public static boolean isGraphConstant(char c) {
        return  c == '\uEA5F' || c == '\uEA60' || c == '\uEA61' || c == '\uEA62' || c == '\uEA63';
    }

    //is a list function: gcd, lcm, mean or standard deviation
    public static boolean isListFunction(char c) {
        return c == '\uE905' || c == '\uE906' || c == '\uE8BF' || c == '\uE8C2';
    }

    //check if character is a constant
    public static boolean isPrefixFunction(char c) { return c == '\uE874' || c == '\uE875' || c == '\uE876' || c == '\uE877' || c == '\uE878'
            || c == '\uE879' || c == '\uE880' || c == '\uE881' || c == 'Γ'; }

    //is digit character (including hex digits)
    public static boolean isDigitChar(char c) {
        return (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' ||
                c == '6' || c == '7' || c == '8' || c == '9' || c == 'A' || c == 'B' || c == 'C' ||
                c == 'D' || c == 'E' || c == 'F');
    }

    //is binary operator
    public static boolean isBinaryOperator(char c) {
        return c == '×' || c == '÷' || c == 'R' || c == '⌟' || c == '*' || c == '^' ||
                c == '\uE9DC' || c == '\uE9DD' || c == '?' || c == '$';
    }

    //is a relation sign: =, > or <
    public static boolean isRelationSign(char c) {
        return c == '=' || c == '\uE912' || c == '\uE911'; }

    //check if is space
    public static boolean isSpaceChar(char c) {
        return c == '\u2009' || c == '\uE921' || c == '\uE922';
    }

    //check if sign char
    public static boolean isSignChar(char n) {
        return n == '-' || n == '−' || n == '+';
    }
}
