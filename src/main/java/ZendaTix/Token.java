package ZendaTix;

import mathexpr2.Expression;

/**
 * A number token has type '#' and keeps its characters in text. Any other token is only its type
 * char, and text stays null.
 */
public class Token
{
    public char type;
    public String text;

    Token(char tokenType)
    {
        type = tokenType;
    }

    Token(String tokenText)
    {
        type = '#';
        text = tokenText;
    }

    /**
     * Returns false for non-numbers and for numbers containing '.' or the exponent symbol.
     * Otherwise it tests whether the parsed value is whole; isNaturalNumber also requires it to be
     * non-negative.
     */
    public boolean isWholeNumber()
    {
        if (this.type != '#' || text.contains(".") || text.contains(String.valueOf('\ue86d')))
        {
            return false;
        }
        else
        {
            Expression expr = Expression.fromBigDecimal(ExpressionChars.parseBigDecimal(this.text));

            return (expr.isInteger());
        }
    }

    public boolean isNaturalNumber()
    {
        if (this.type != '#' || text.contains(".") || text.contains(String.valueOf('\ue86d')))
        {
            return false;
        }
        else
        {
            Expression expr = Expression.fromBigDecimal(ExpressionChars.parseBigDecimal(this.text));

            return expr.isInteger() && !expr.isNegative();
        }
    }

    @Override
    public String toString()
    {
        if (this.type == '#')
        {
            return text;
        }
        else return String.valueOf(this.type);
    }
}
