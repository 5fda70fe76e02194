package com.evvelix.obdii.layout;

/**
 * The two checks are independent, so both, one or neither may hold.
 */
public interface Verifiable {
    boolean matchesFirst();
    boolean matchesSecond();
}
