package com.evvelix.obdii.expr;

/**
 * Evaluates a polynomial of degree N-1 where the coefficients 0..N-1 are
 * passed in order of increasing degree.  The syntax looks like,
 * 
 * POLY(x, A0, ... , An)
 */
class PolynomialFunction implements Expression {

	private Expression[] operands;
	
	PolynomialFunction(Expression[] operands) {
		super();
		this.operands = operands;
	}

	@Override
	public double evaluate(FormulaContext context) {
		// Index of the highest-degree coefficient. An empty array throws
		// ArrayIndexOutOfBoundsException here.
		final int max = operands.length - 1;
		// Horner's scheme starts from the top coefficient, so each operand is evaluated exactly
		// once per call.
		double result = operands[max].evaluate(context);
		final double x = operands[0].evaluate(context);
		
		// The loop stops at k = 1 (A0) because element 0 is x, not a coefficient. For POLY(2, 1,
		// 3, 5): 5 -> 5*2+3 = 13 -> 13*2+1 = 27, which equals 1 + 3*2 + 5*4.
		for (int k = max - 1; k > 0; --k) {
			result = (result * x) + operands[k].evaluate(context);
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("POLY(");		
		// Prints x first and then the coefficients, in the same order the parser takes them.
		for (int i = 0; i < operands.length; ++i) {
			if (i > 0) sb.append(",");
			sb.append(operands[i].toString());
		}
		sb.append(")");
		return sb.toString();
	}
}
