package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** YEAR or YEAR(t): the year. */
public class YearFunction extends ClockFunction {
    public YearFunction() {
        super("YEAR", Calendar.YEAR);
    }
}
