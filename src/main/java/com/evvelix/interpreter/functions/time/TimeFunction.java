package com.evvelix.interpreter.functions.time;

/** TIME or TIME(t): the time of day as HH:mm:ss. */
public class TimeFunction extends ClockFunction {
    public TimeFunction() {
        super("TIME", "HH:mm:ss");
    }
}
