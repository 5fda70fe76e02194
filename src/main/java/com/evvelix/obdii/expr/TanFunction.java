/*
 * Tangent of the operand's value in radians via Math.tan, where an infinite or NaN value gives
 * NaN. Prints as (TAN(operand)).
 */
package com.evvelix.obdii.expr;

class TanFunction implements Expression {

	private Expression operand;
	
	TanFunction(Expression operand) {
		super();
		this.operand = operand;
	}

	@Override
	public double evaluate(FormulaContext context) {
		return Math.tan(operand.evaluate(context));
	}

	@Override
	public String toString() {
		return "(TAN(" + operand.toString() + "))";
	}
}
