/*
 * Called by ObdCommand.notifyListeners each time updateValue evaluates a parameter.
 */
package com.evvelix.obdii;

public interface ParameterValueListener
{
    void onParameterChanged(ObdCommand parameter);
}
