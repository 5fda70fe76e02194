/*
 * Compiles a formula string into an Expression with ExpressionParser, turning parse and lex
 * failures into a message instead of an exception. compile returns a Formula holding either the
 * expression or the message, so callers check getExpression for null before evaluating.
 */
package com.evvelix.obdii.expr;

import java.io.ByteArrayInputStream;

public class Formula {

    private Expression expression;
    private String errorMessage;

    private Formula(Expression expr) {
        expression = expr;
    }

    private Formula(String error) {
        errorMessage = error;
        expression = null;
    }

    /**
     * Returns null only for null input. On a ParseException, the message splits the input after
     * the failing token's end column and joins the two parts with " ! "; when nothing follows, it
     * reports the formula as not terminated.
     */
    public static Formula compile(String inputLine) {

        Formula formula = null;

        if (inputLine == null) return formula;

        // Uses the platform's default charset to turn the text into bytes.
        byte[] bytes = inputLine.getBytes();
        if (bytes == null) return formula;

        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        if (stream == null) return formula;

        ExpressionParser parser = new ExpressionParser(stream);
        if (parser == null) return formula;

        try {
            Expression expression = parser.parseRoot();
            formula = new Formula(expression);

        } catch (ParseException pe) {

            Token token = pe.currentToken;

            int beginCol = token.beginColumn;
            int endCol = token.endColumn;

            String errorText = inputLine.substring(0, endCol);
            String explainText = inputLine.substring(endCol);

            String errorMessage =
                    explainText.length() > 0 ?
                            String.format("%s ! %s", errorText, explainText) :
                            String.format("Calibration \"%s\" is not terminated correctly", errorText);

            formula = new Formula(errorMessage);

        } catch (LexException le) {

            formula = new Formula(le.getMessage());
        }

        return formula;

    }

    public Expression getExpression() {
        return expression;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


}
