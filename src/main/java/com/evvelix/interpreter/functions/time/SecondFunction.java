package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** SECOND or SECOND(t): the second of the minute, 0 to 59. */
public class SecondFunction extends ClockFunction {
    public SecondFunction() {
        super("SECOND", Calendar.SECOND);
    }
}
