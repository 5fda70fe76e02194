package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** MINUTE or MINUTE(t): the minute of the hour, 0 to 59. */
public class MinuteFunction extends ClockFunction {
    public MinuteFunction() {
        super("MINUTE", Calendar.MINUTE);
    }
}
