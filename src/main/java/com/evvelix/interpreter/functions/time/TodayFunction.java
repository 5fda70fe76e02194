package com.evvelix.interpreter.functions.time;

import java.util.Calendar;

/** TODAY or TODAY(t): the time in milliseconds since 1970 at the start of the day. */
public class TodayFunction extends ClockFunction {
    public TodayFunction() {
        super("TODAY", 0);
    }

    @Override
    public Object evaluate() {
        Calendar calendar = calendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (double) calendar.getTimeInMillis();
    }
}
