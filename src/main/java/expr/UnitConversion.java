/*
 * Expression-tree node that evaluates its operand and passes the result, with its code character,
 * to UnitConverter.convert; substitution keeps the same code around the substituted operand.
 */
package expr;

import ZendaTix.UnitConverter;
import mathexpr2.Expression;

public class UnitConversion extends Expr {
    private Expr operand;
    char code;

    public UnitConversion(Expr operand, char code) {
        this.operand = operand;
        this.code = code;
    }

    @Override
    public Expression evaluate(Expression x) {
        return UnitConverter.convert(code,operand.evaluate(x));
    }

    @Override
    public Expr substitute(Expr x) {
        return new UnitConversion(operand.substitute(x),code);
    }
}
