/*
 * Implements a string function that returns the units text of the current GraphicsContext, looked
 * up through ExecutionContext.current() at every evaluation; instantiate just forwards to create.
 */
package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

public class GetUnitsFunction  implements BasicFunction, StringFunction {
	  
    /**
     * Set only by create and never read by evaluateString, so the optional argument has no effect
     * on the result.
     */
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
    	return create(arguments);
    }
	  
    public GetUnitsFunction create(Expression[] arguments)
    {
        GetUnitsFunction function = null;
        // Arguments are optional
        if (arguments != null) {
        	// Check to make sure that there is only 1 argument
            if (arguments.length == 1) {
            	function = new GetUnitsFunction();
                if (function != null) {
                	function.args = arguments;
                }
            }
        }
        else {
        	function = new GetUnitsFunction();
            if (function != null) {
            	function.args = null;
            }
        }
        return function;
    }
	
    @Override
    public String evaluateString() {
    	// Stays null, and is returned as null, when the current context is absent or not a
    	// GraphicsContext.
    	String text = null;
    	Object context = ExecutionContext.current();
    	if (context instanceof GraphicsContext) {
    	  GraphicsContext graphics = (GraphicsContext)context;
    	  text = graphics.getUnits();
    	}
    	return text;
    }

}
