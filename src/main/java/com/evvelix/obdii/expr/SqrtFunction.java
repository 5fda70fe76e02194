/*
 * Square root of the operand's value via Math.sqrt, where a negative value gives NaN rather than
 * an exception. Prints as (SQRT(operand)).
 */
package com.evvelix.obdii.expr;

class SqrtFunction implements Expression {

	private Expression operand;
	
	SqrtFunction(Expression operand) {
		super();
		this.operand = operand;
	}

	@Override
	public double evaluate(FormulaContext context) {
		return Math.sqrt(operand.evaluate(context));
	}

	@Override
	public String toString() {
		return "(SQRT(" + operand.toString() + "))";
	}
}
