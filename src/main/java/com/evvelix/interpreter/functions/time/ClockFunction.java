package com.evvelix.interpreter.functions.time;

import com.evvelix.interpreter.functions.LibraryFunction;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A function of the clock: it reads the time given in milliseconds since 1970, or now.
 */
public abstract class ClockFunction extends LibraryFunction {
    private final int field;
    private final String pattern;

    /** A calendar field, such as Calendar.HOUR_OF_DAY, as a number. */
    protected ClockFunction(String name, int field) {
        super(name, NUMBER, 0, NUMBER);
        this.field = field;
        this.pattern = null;
    }

    /** The time as text in a SimpleDateFormat pattern. */
    protected ClockFunction(String name, String pattern) {
        super(name, STRING, 0, NUMBER);
        this.field = -1;
        this.pattern = pattern;
    }

    protected Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        if (count() > 0) {
            calendar.setTimeInMillis((long) number(0));
        }
        return calendar;
    }

    @Override
    public Object evaluate() {
        Calendar calendar = calendar();
        if (pattern != null) {
            return new SimpleDateFormat(pattern).format(calendar.getTime());
        }
        return calendar.get(field) + (field == Calendar.MONTH ? 1 : 0);
    }
}
