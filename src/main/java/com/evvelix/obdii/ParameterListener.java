/*
 * Callback through which listeners receive a ParameterChange value when parameters change.
 */
package com.evvelix.obdii;

public interface ParameterListener {

    void onParametersChanged(final ParameterChange change);

}
