package com.evvelix.obdii;

/**
 * Kind of change passed to ParameterListener. It currently has a single value.
 */
public enum ParameterChange {
    PARAMETERS_CHANGED // The parameters have been updated.
}
