package com.evvelix.obdii.expr;

/**
 * A quoted text. As a number it is the number the text holds, or NaN.
 */
class StringLiteral implements TextExpression, Expression {

    private String text;

    StringLiteral(String text) {
        this.text = text;
    }

    public double evaluate(FormulaContext context) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public String evaluateText(FormulaContext context) {
        return text;
    }

    public String toString() {
        return "\"" + text + "\"";
    }
}
