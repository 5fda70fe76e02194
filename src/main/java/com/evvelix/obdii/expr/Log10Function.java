/*
 * Applies Math.log10 to the operand's value: zero gives negative infinity and a negative value
 * gives NaN. Prints as (LOG10(operand)).
 */
package com.evvelix.obdii.expr;

class Log10Function implements Expression {

	private Expression operand;
	
	Log10Function(Expression operand) {
		super();
		this.operand = operand;
	}

	@Override
	public double evaluate(FormulaContext context) {
		return Math.log10(operand.evaluate(context));
	}

	@Override
	public String toString() {
		return "(LOG10(" + operand.toString() + "))";
	}
}
