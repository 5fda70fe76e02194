/*
 * Sine of the operand's value in radians via Math.sin, where an infinite or NaN value gives NaN.
 * Prints as (SIN(operand)).
 */
package com.evvelix.obdii.expr;

class SinFunction implements Expression {

	private Expression operand;
	
	SinFunction(Expression operand) {
		super();
		this.operand = operand;
	}

	@Override
	public double evaluate(FormulaContext context) {
		return Math.sin(operand.evaluate(context));
	}

	@Override
	public String toString() {
		return "(SIN(" + operand.toString() + "))";
	}
}
