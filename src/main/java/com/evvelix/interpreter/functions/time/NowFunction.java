package com.evvelix.interpreter.functions.time;

/** NOW: the time in milliseconds since 1970. */
public class NowFunction extends ClockFunction {
    public NowFunction() {
        super("NOW", 0);
    }

    @Override
    public Object evaluate() {
        return (double) calendar().getTimeInMillis();
    }
}
