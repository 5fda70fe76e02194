package com.evvelix.interpreter.functions.time;

/** DATE or DATE(t): the date as yyyy-MM-dd. */
public class DateFunction extends ClockFunction {
    public DateFunction() {
        super("DATE", "yyyy-MM-dd");
    }
}
