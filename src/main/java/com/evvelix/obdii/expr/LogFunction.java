/*
 * Natural logarithm of the operand's value via Math.log: zero gives negative infinity and
 * negatives give NaN. Prints as (LOG(operand)).
 */
package com.evvelix.obdii.expr;

class LogFunction implements Expression {

	private Expression operand;
	
	LogFunction(Expression operand) {
		super();
		this.operand = operand;
	}

	@Override
	public double evaluate(FormulaContext context) {
		return Math.log(operand.evaluate(context));
	}

	@Override
	public String toString() {
		return "(LOG(" + operand.toString() + "))";
	}
}
