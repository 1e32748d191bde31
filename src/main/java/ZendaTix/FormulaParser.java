/*
 * Turns an equation string into a left-to-right Token array, which parseExact wraps in a
 * FormulaBuilder and parseGraphFunction in an ExpressionParser. tokenize repairs brackets with
 * balanceParentheses, normalizes the text, rejects bad neighbouring characters, splits the text
 * right to left onto a TokenStack, then walks the tokens left to right rewriting unary signs and
 * inserting implied multiplication. Most error messages are a character position, and results
 * depend on CalculatorSettings at call time.
 */
package ZendaTix;

public class FormulaParser
{
    /**
     * Same tokenization as parseExact; only the wrapper built over the token array differs.
     */
    public static ExpressionParser parseGraphFunction(String equation) throws Exception
    {
        Token[] tokens = tokenize(equation);
        return new ExpressionParser(tokens);
    }

    public static FormulaBuilder parseExact(String equation) throws Exception
    {
        Token[] tokens = tokenize(equation);
        return new FormulaBuilder(tokens);
    }

    /**
     * Precondition: equation is non-null. A position in a thrown message is a 1-based index into
     * the string as rewritten so far, after spaces are removed and brackets, zeros or * inserted,
     * so it can differ from the caller's text.
     */
    public static Token[] tokenize(String equation) throws Exception
    {
        char ch;
        char nextCh;
        int x;
        int y;
        int z;
        int end;
        boolean endsWithMarker;
        String str;
        Token temp;
        Token leftOperand;

        if (equation.length() == 0)
        {
            throw new Exception("empty");
        }

        // Brackets are repaired first, so every later check and the token split see the inserted
        // brackets.
        equation = balanceParentheses(equation);

        for (x = 0; x < equation.length(); x++)
        {
            if (equation.charAt(x) == '\ue86d' && x < (equation.length() - 1)) //a minus sign right after the exponent symbol becomes an ASCII -
            {
                if (equation.charAt(x + 1) == '\u2212')
                {
                    // Turning this minus into ASCII '-' lets the split loop, which keeps only a
                    // '+' or '-' after the exponent symbol inside a number, treat it as the
                    // exponent's sign.
                    equation = equation.substring(0, x + 1) + "-" + equation.substring(x + 2);
                }
            }

            if (ExpressionChars.isSpaceChar(equation.charAt(x)))
            {
                equation = equation.substring(0, x) + equation.substring(x + 1);
                // Removing a char shifts the rest left, so x steps back to examine the char that
                // moved into this index.
                x--;
            }
        }

        if (ExpressionChars.isArithmeticOperator(equation.charAt(equation.length() - 1)))
        {
            throw new Exception(Integer.toString(equation.length()));
        }

        if (ExpressionChars.isBinaryOperator(equation.charAt(0)) || ExpressionChars.isSuffixChar(equation.charAt(0)))//equation cannot begin with these symbols
        {
            throw new Exception("1");
        }

        if (equation.charAt(0) == ',')
        {
            // The comma loop below inspects only index x+1, so a comma at index 0 is handled here.
            equation = "." + equation.substring(1);
        }

        //when the equation ends with one of these markers, '\ue900' may not appear before the end
        endsWithMarker = equation.charAt(equation.length() - 1) == '\uea2f' || equation.charAt(equation.length() - 1) == '\uea30';

        for (x = 0; x < equation.length() - 1; x++)
        {
            if (equation.charAt(x + 1) == ',') //a decimal comma is replaced by a period
            {
                equation = equation.substring(0, x + 1) + "." + equation.substring(x + 2);
            }

            if (ExpressionChars.isStoreOperator(equation.charAt(x)))
            {
                // The loop stops before the last char, so a store operator passes only when it is
                // the final char.
                throw new Exception(Integer.toString(x + 1));
            }

            ch = equation.charAt(x);
            nextCh = equation.charAt(x + 1);

            if (endsWithMarker && ch == '\ue900')
            {
                throw new Exception(Integer.toString(x + 1));
            }
            //an arithmetic operator cannot be followed by a binary operator, most closing brackets or a suffix
            else if (ExpressionChars.isArithmeticOperator(ch) && (ExpressionChars.isBinaryOperator(nextCh) || (ExpressionChars.isCloseParen(nextCh) && nextCh != '\u00bb' && !(ch == '\u231f' && nextCh == '>')) || ExpressionChars.isSuffixChar(nextCh)))
            {
                throw new Exception(Integer.toString(x + 1));
            }
            //an opening bracket cannot be followed by a binary operator, a closing bracket or a suffix
            else if (ExpressionChars.isOpenParen(ch) && (ExpressionChars.isBinaryOperator(nextCh) || ExpressionChars.isCloseParen(nextCh) || ExpressionChars.isSuffixChar(nextCh)))
            {
                throw new Exception(Integer.toString(x + 1));
            }
            else if ((ExpressionChars.isCloseParen(ch) || ExpressionChars.isDigitChar(ch) || ExpressionChars.isOperandSymbol(ch) || ExpressionChars.isSuffixChar(ch)) && nextCh == '-')
            {
                // After a closing bracket, digit, operand symbol or suffix an ASCII '-' is
                // rejected, so that char is accepted only where it can act as a unary sign.
                throw new Exception(Integer.toString(x + 1));
            }
            else if (ch == '!' && nextCh == '!')
            {
                throw new Exception(Integer.toString(x + 1));
            }
        }

        if (ExpressionChars.isSignChar(equation.charAt(0)) && equation.charAt(0) != '-') //a leading sign other than - gets a 0 operand in front
        {
            // '-' gets no 0 because the unary step after the split turns it into -1 times its
            // operand.
            equation = "0" + equation;
        }

        for (x = 0; x < equation.length() - 1; x++)
        {
            if (ExpressionChars.isOpenParen(equation.charAt(x)) || equation.charAt(x) == '\u231f')
            {
                if (equation.charAt(x + 1) == '\u2212') //a minus sign after an opening bracket gets a 0 operand in front
                {
                    // Example: an opening bracket, the minus char tested here and 2 become
                    // bracket, 0, minus, 2; the next iteration finds the inserted 0 at x+1, so the
                    // 0 is added only once.
                    equation = equation.substring(0, x + 1) + "0" + equation.substring(x + 1);
                }
            }
        }

        for (x = equation.length() - 1; x >= 0; x--) //degree, minute and second values are joined with *
        {
            if (equation.charAt(x) == '\u2019' || equation.charAt(x) == '\u201d')
            {
                for (y = x - 1; y >= 0; y--)
                {
                    if (equation.charAt(y) == '\u00b0' || equation.charAt(y) == '\u2019')
                    {
                        // Example: degrees, degree mark, minutes, minute mark, seconds, second
                        // mark. Starting at the second mark, y walks left, puts * after the minute
                        // mark, then * after the degree mark and stops, so x then resumes left of
                        // the degree mark.
                        equation = equation.substring(0, y + 1) + "*" + equation.substring(y + 1);
                    }

                    if (equation.charAt(y) == '\u00b0')
                    {
                        x = y - 1;
                        break;
                    }
                }
            }
        }

        TokenStack tokenstack = new TokenStack();

        //split into tokens from right to left; z counts the characters of the current number
        for (x = equation.length() - 1, z = 0; x > -1; x--)
        {
            // z counts the pending number characters to the right of x. When an operator-like
            // character is reached, those z characters become one number token, checked by
            // isValidScientificNumber. Because the scan runs right to left, the leftmost token ends up
            // on top of the stack.
            if (!ExpressionChars.isArithmeticOperator(equation.charAt(x)) && !ExpressionChars.isOperandSymbol(equation.charAt(x)) && !ExpressionChars.isParenthesis(equation.charAt(x)) && !ExpressionChars.isSuffixChar(equation.charAt(x)) && !ExpressionChars.isPrefixFunction(equation.charAt(x)))
            {
                if (x == 0)
                {
                    // The number runs from index 0 through the z pending chars after it; z needs
                    // no reset because the loop ends here.
                    str = equation.substring(x, x + z + 1);
                    tokenstack.pushString(str);

                    if (!ExpressionChars.isValidScientificNumber(str))
                    {
                        // z + 1 is the 1-based position of the number's last char, the same
                        // position the mid-string check reports as end.
                        throw new Exception(Integer.toString(z + 1));
                    }

                    continue;
                }
            }
            else if ((equation.charAt(x) != '+' && equation.charAt(x) != '-') || x <= 0 || equation.charAt(x - 1) != '\ue86d') //a sign after the exponent symbol belongs to the number
            {
                // Only an operator-like char other than a sign right after the exponent symbol
                // ends the pending number; such a sign falls through to z++ and stays inside the
                // number token.
                if (z == 0)
                {
                    tokenstack.pushChar(equation.charAt(x));
                }
                else
                {
                    // Trace for 12+3: the 3 sets z to 1, the + pushes "3" then '+', and at index 0
                    // "12" is pushed, leaving 12, +, 3 from the top.
                    end = z + x + 1;

                    str = equation.substring(x + 1, end);
                    tokenstack.pushString(str);

                    if (!ExpressionChars.isValidScientificNumber(str))
                    {
                        throw new Exception(Integer.toString(end));
                    }

                    tokenstack.pushChar(equation.charAt(x));
                }

                z = 0;
                continue;
            }

            z++;
        }

        TokenStack tempstack = new TokenStack();

        Token leftToken = tokenstack.pop();
        Token rightToken;

        //a unary sign becomes a number followed by an operator: '?' before a number, '$' otherwise
        if (leftToken.type == '-')
        {
            // Trace: -5 becomes -1, ?, 5, and -(2) becomes -1, $, (, 2, ). The operand goes back
            // under the new operator so it is read again later as a right token.
            leftToken = new Token("-1");

            temp = tokenstack.pop();

            if (temp.type == '#')
            {
                tokenstack.push(temp);
                tokenstack.pushChar('?');
            }
            else
            {
                tokenstack.push(temp);
                tokenstack.pushChar('$');
            }
        }

        // Each token pushed back onto tokenstack inside this loop becomes the next rightToken,
        // which is how inserted operators land between leftToken and the token that followed it.
        while ((rightToken = tokenstack.pop()) != null)
        {
            if ((ExpressionChars.isArithmeticOperator(leftToken.type) || ExpressionChars.isOpenParen(leftToken.type)) && rightToken.type == '-')
            {
                // A sign after an operator or opening bracket is rewritten like the leading sign:
                // an operator, then -, then 3 become the operator, -1, ?, 3.
                rightToken = new Token("-1");

                leftOperand = tokenstack.pop();

                if (leftOperand.type == '#')
                {
                    tokenstack.push(leftOperand);
                    tokenstack.pushChar('?');
                }
                else
                {
                    tokenstack.push(leftOperand);
                    tokenstack.pushChar('$');
                }
            }

            if ((ExpressionChars.isArithmeticOperator(leftToken.type) || ExpressionChars.isOpenParen(leftToken.type)) && rightToken.type == '\u2212')
            {
                rightToken = new Token("-1");

                leftOperand = tokenstack.pop();

                if (leftOperand.type == '#')
                {
                    tokenstack.push(leftOperand);
                    tokenstack.pushChar('?');
                }
                else
                {
                    tokenstack.push(leftOperand);
                    tokenstack.pushChar('$');
                }
            }

            if ((ExpressionChars.isArithmeticOperator(leftToken.type) || ExpressionChars.isOpenParen(leftToken.type)) && rightToken.type == '+')
            {
                rightToken = new Token("1");

                leftOperand = tokenstack.pop();

                if (leftOperand.type == '#')
                {
                    tokenstack.push(leftOperand);
                    tokenstack.pushChar('?');
                }
                else
                {
                    tokenstack.push(leftOperand);
                    tokenstack.pushChar('$');
                }
            }

            if (leftToken.type == '#' && rightToken.type == '{') //numeral{numeral\u231fnumeral}
            {
                // Four tokens are peeked and restored in reverse order; push ignores null, so
                // restoring after popping past the bottom leaves the stack as it was.
                Token check1 = tokenstack.pop();
                Token check2 = tokenstack.pop();
                Token check3 = tokenstack.pop();
                Token check4 = tokenstack.pop();

                tokenstack.push(check4);
                tokenstack.push(check3);
                tokenstack.push(check2);
                tokenstack.push(check1);

                if (check1.type == '#' &&
                        check2.type == '\u231f' &&
                        check3.type == '#' &&
                        check4.type == '}')
                {
                    if (check1.isNaturalNumber() && check3.isNaturalNumber() && leftToken.isWholeNumber())
                    {
                        tokenstack.push(rightToken);
                        // Trace: 2, {, 1, separator, 3, } becomes 2, *, {, 1, separator, 3, } with
                        // the { pushed back; unless the inner numbers are natural and the leading
                        // one whole, an Exception with no message is thrown.
                        rightToken = new Token('*');
                    }
                    else
                    {
                        throw new Exception();
                    }
                }
            }

            // Both branches test identical conditions and differ only in the inserted token, '$'
            // or the multiplication sign, so a change to one condition list must be made in both.
            if (CalculatorSettings.hiddenMultiplier) //implied multiplication inserts the hidden '$' operator
            {
                char leftChar = leftToken.type;
                char rightChar = rightToken.type;

                if (leftChar == '#' ||
                        ExpressionChars.isOperandSymbol(leftChar) ||
                        (ExpressionChars.isCloseParen(leftChar) && leftChar != '>') ||
                        ExpressionChars.isSuffixChar(leftChar))
                {
                    if (rightChar == '#' ||
                            (ExpressionChars.isOpenParen(rightChar) && rightChar != '^' && rightChar != '<') ||
                            ExpressionChars.isPrefixFunction(rightChar) || ExpressionChars.isOperandSymbol(rightChar))
                    {
                        // Trace: 2 followed by an opening bracket becomes 2, $, bracket; '>' as a
                        // closer and '^' or '<' as openers never trigger the insertion.
                        tokenstack.push(rightToken);
                        rightToken = new Token('$');
                    }
                }
            }
            else //otherwise an explicit multiplication sign is inserted
            {
                char leftChar = leftToken.type;
                char rightChar = rightToken.type;

                if (leftChar == '#' ||
                        ExpressionChars.isOperandSymbol(leftChar) ||
                        (ExpressionChars.isCloseParen(leftChar) && leftChar != '>') ||
                        ExpressionChars.isSuffixChar(leftChar))
                {
                    if (rightChar == '#' ||
                            (ExpressionChars.isOpenParen(rightChar) && rightChar != '^' && rightChar != '<') ||
                            ExpressionChars.isPrefixFunction(rightChar) || ExpressionChars.isOperandSymbol(rightChar))
                    {
                        tokenstack.push(rightToken);
                        rightToken = new Token('\u00d7');
                    }
                }
            }

            tempstack.push(leftToken);
            leftToken = rightToken;
        }

        tempstack.push(leftToken);

        int size = tempstack.size;

        Token[] tokensUser = new Token[size];

        // tempstack holds the rightmost token on top, so filling the array from its end restores
        // left-to-right order.
        for (x = size - 1; x >= 0; x--)
        {
            tokensUser[x] = tempstack.pop();
        }

        return tokensUser;
    }

    /**
     * First pass: for each group opener it scans to that group's closer, with z as the depth of
     * inner groups and errorOffset as the unmatched '(' count at depth 0 since frameStart, the
     * opener or latest separator. Second pass balances '(' and ')' over the whole string. With
     * autoBracket off each imbalance throws a position; with it on, brackets are inserted.
     */
    public static String balanceParentheses(String equation) throws Exception //checks parenthesis counts and locations, adding missing ones when allowed
    {
        int x;
        int y;
        int z;
        int frameStart;
        int errorOffset;

        for (x = 0; x < equation.length(); x++)
        {
            if (ExpressionChars.isOpeningGroup(equation.charAt(x)))
            {
                y = x + 1;
                frameStart = x;
                z = 0;
                errorOffset = 0;

                while (true)
                {
                    // Example: an opener, (, 2, separator, 3 and the closer; at the separator
                    // errorOffset is 1, so one ) is inserted before the separator and the count
                    // restarts for the part after it.
                    if (equation.charAt(y) == '\u231f' && z == 0) //a separator inside the group closes the parentheses of the part before it
                    {
                        if (errorOffset > 0)
                        {
                            if (!CalculatorSettings.autoBracket)
                            {
                                throw new Exception(Integer.toString(y));
                            }

                            for (int tempCounter = 0; tempCounter < errorOffset; tempCounter++)
                            {
                                equation = equation.substring(0, y) + ')' + equation.substring(y);
                                y++;
                            }
                        }

                        frameStart = y;
                        errorOffset = 0;
                    }

                    if (ExpressionChars.isClosingGroup(equation.charAt(y)) && z == 0)
                    {
                        if (errorOffset > 0)
                        {
                            if (!CalculatorSettings.autoBracket)
                            {
                                throw new Exception(Integer.toString(y));
                            }
                            else
                            {
                                for (int tempCounter = 0; tempCounter < errorOffset; tempCounter++)
                                {
                                    equation = equation.substring(0, y) + ')' + equation.substring(y);
                                    y++;
                                }
                            }
                        }

                        break;
                    }

                    if (equation.charAt(y) == '(' && z == 0)
                    {
                        errorOffset++;
                    }

                    if (equation.charAt(y) == ')' && z == 0)
                    {
                        errorOffset--;

                        if (errorOffset < 0) //a ) without a matching (
                        {
                            if (!CalculatorSettings.autoBracket)
                            {
                                throw new Exception(Integer.toString(frameStart + 1));
                            }
                            else
                            {
                                // The missing ( goes right after frameStart, and y++ keeps y on
                                // the same ), which has shifted one place right.
                                equation = equation.substring(0, frameStart + 1) + '(' + equation.substring(frameStart + 1);
                                y++;
                                errorOffset = 0;
                            }
                        }
                    }

                    // Depth changes after the depth-0 checks, so an inner group's brackets and
                    // separators are skipped until its closer brings z back to 0.
                    if (ExpressionChars.isOpeningGroup(equation.charAt(y)))
                    {
                        z++;
                    }

                    if (ExpressionChars.isClosingGroup(equation.charAt(y)))
                    {
                        z--;
                    }

                    y++;
                }
            }
        }

        int count = 0;
        z = 0;

        // Example: 2)+1 has count -1 at the ), so ( is prepended to give (2)+1; x++ keeps x on
        // that ) after the shift.
        for (x = 0; x < equation.length(); x++)
        {
            if (equation.charAt(x) == '(')
            {
                count++;
            }

            if (equation.charAt(x) == ')')
            {
                count--;

                if (count < 0)
                {
                    if (!CalculatorSettings.autoBracket)
                    {
                        throw new Exception(Integer.toString(x + 1));
                    }
                    else
                    {
                        equation = '(' + equation;
                        x++;
                        count = 0;
                    }
                }
            }
        }

        // Example: (2+3 ends with count 1 and becomes (2+3); with autoBracket off the message is
        // x, which equals the string length.
        if (count > 0) //missing ) are appended at the end
        {
            if (!CalculatorSettings.autoBracket)
            {
                throw new Exception(Integer.toString(x));
            }
            else
            {
                for (z = 0; z < count; z++)
                {
                    equation = equation + ')';
                }
            }
        }

        return equation;
    }
}
