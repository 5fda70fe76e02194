package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** HOUR or HOUR(t): the hour of the day, 0 to 23. */
public class HourFunction extends ClockFunction {
    public HourFunction() {
        super("HOUR", Calendar.HOUR_OF_DAY);
    }
}
