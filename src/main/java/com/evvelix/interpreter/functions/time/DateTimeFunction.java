package com.evvelix.interpreter.functions.time;

/** DATETIME or DATETIME(t): the date and time as yyyy-MM-dd HH:mm:ss. */
public class DateTimeFunction extends ClockFunction {
    public DateTimeFunction() {
        super("DATETIME", "yyyy-MM-dd HH:mm:ss");
    }
}
