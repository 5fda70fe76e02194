package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** MONTH or MONTH(t): the month, 1 to 12. */
public class MonthFunction extends ClockFunction {
    public MonthFunction() {
        super("MONTH", Calendar.MONTH);
    }
}
