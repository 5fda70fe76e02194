package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** DAY or DAY(t): the day of the month, 1 to 31. */
public class DayFunction extends ClockFunction {
    public DayFunction() {
        super("DAY", Calendar.DAY_OF_MONTH);
    }
}
