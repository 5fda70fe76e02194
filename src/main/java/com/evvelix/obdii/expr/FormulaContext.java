package com.evvelix.obdii.expr;

/**
 * Resolves the names a formula uses to values.
 */
public interface FormulaContext {
    double lookupNumber(String name);

    String lookupText(String name);
}
