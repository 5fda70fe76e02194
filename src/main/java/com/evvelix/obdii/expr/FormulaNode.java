/*
 * Empty marker interface; Expression extends it, so every Expression is a FormulaNode.
 */
package com.evvelix.obdii.expr;

public interface FormulaNode {
}
