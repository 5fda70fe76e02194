package com.evvelix.interpreter.functions.math;

/** ROUND(x) or ROUND(x, digits): x rounded to a whole number, or to that many decimal places. */
public class RoundFunction extends MathFunction {
    public RoundFunction() {
        super("ROUND", 1, NUMBER, NUMBER);
    }

    @Override
    public Object evaluate() {
        double scale = Math.pow(10, count() > 1 ? (int) number(1) : 0);
        return Math.round(number(0) * scale) / scale;
    }
}
