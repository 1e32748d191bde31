/*
 * Assigns the value of a token sequence to a slot in the shared static fields of Constants. Each
 * evaluation parses the tokens into a tree, evaluates that tree with x and writes to the slot
 * chosen by the target char. It then returns the value, so a store can sit inside a larger
 * expression.
 */
package expr;

import ZendaTix.Constants;
import ZendaTix.ExpressionParser;
import ZendaTix.FormulaBuilder;
import ZendaTix.Token;
import mathexpr2.Expression;

public class Store extends Expr {
    private Token[] items;
    private char target;

    public Store(Token[] items, char target) {
        this.items = items;
        this.target = target;
        // The parse result here is discarded; evaluate parses items again.
        FormulaBuilder.parseRoot(items);
    }

    @Override
    public Expression evaluate(Expression x) {
        // Parsing on every call means the stored tree reflects the tokens as they are now.
        Expr expr = FormulaBuilder.parseRoot(items);
        Expression expression = expr.evaluate(x);
        // the target character selects the slot that receives the result
        switch (target){
            case '\uea2f': Constants.parsedA = expr;
                Constants.symbolicA = ExpressionParser.parseSum(items);
                Constants.inputA = joinItems();
                break;
            case '\uea30': Constants.parsedB = expr;
                Constants.symbolicB = ExpressionParser.parseSum(items);
                Constants.inputB = joinItems();
                break;
            case '\ue94d': Constants.storedX = expression;
                break;
            case '\ue94e': Constants.memory1 = expression;
                break;
            case '\ue94f': Constants.memory2 = expression;
                break;
            case '\ue950': Constants.memory3 = expression;
                break;
            case '\ue951': Constants.memory4 = expression;
                break;
            case '\ue952': Constants.memory5 = expression;
                break;
            case '\uea1d': Constants.constantA = expression;
                break;
            case '\uea1e': Constants.constantB = expression;
                break;
            case '\uea1f': Constants.constantC = expression;
                break;
            case '\uea20': Constants.constantD = expression;
                break;
            case '\uea21': Constants.constantE = expression;
                break;
        }
        return expression;
    }

    /**
     * Concatenates each token's toString with no separator; empty items give an empty string.
     */
    private String joinItems() {
        StringBuilder builder = new StringBuilder();
        for (Token token : items) {
            builder.append(token.toString());
        }
        return builder.toString();
    }

    @Override
    public Expr substitute(Expr x) {
        // The stored content is tokens rather than subtrees, so there is nothing to replace.
        return this;
    }
}
