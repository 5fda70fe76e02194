package com.evvelix.obdii.expr;

/**
 * A parsed formula that yields a double for a given FormulaContext.
 */
public interface Expression extends FormulaNode {

    double evaluate(FormulaContext context);
}
