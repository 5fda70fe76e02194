package com.evvelix.obdii.expr;

/**
 * A formula part that also yields text.
 */
public interface TextExpression {
    String evaluateText(FormulaContext context);
}
