package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** MILLISECOND or MILLISECOND(t): the millisecond of the second, 0 to 999. */
public class MillisecondFunction extends ClockFunction {
    public MillisecondFunction() {
        super("MILLISECOND", Calendar.MILLISECOND);
    }
}
