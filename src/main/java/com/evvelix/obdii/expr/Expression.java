package com.evvelix.obdii.expr;

/**
 * A parsed formula that yields a double for a given Context2.
 */
public interface Expression extends Node2 {

    double evaluate(Context2 context);
}
