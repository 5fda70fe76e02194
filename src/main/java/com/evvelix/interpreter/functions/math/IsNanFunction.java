package com.evvelix.interpreter.functions.math;

/** ISNAN(x): TRUE when x is not a number, such as GETVALUE without a value. */
public class IsNanFunction extends MathFunction {
    public IsNanFunction() {
        super("ISNAN");
    }

    @Override
    public Object evaluate() {
        return Double.isNaN(number(0));
    }
}
