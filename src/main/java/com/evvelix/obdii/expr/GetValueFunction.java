/*
 * Looks up a named parameter in the FormulaContext, as a number through evaluate or as text
 * through evaluateText, and prints itself as GetValue("name").
 */
package com.evvelix.obdii.expr;

/**
 * Returns the value of a parameter given the text name.
 */
public class GetValueFunction implements TextExpression, Expression {

	private String name;
	
	GetValueFunction(String name) {
		super();
		this.name = name;
	}

	@Override
	public double evaluate(FormulaContext context) {
		return context.lookupNumber(name);
	}

	@Override
	public String evaluateText(FormulaContext context) {
		return context.lookupText(name);
	}

	@Override
	public String toString() {
		return String.format("GetValue(\"%s\")", name);
	}
}
