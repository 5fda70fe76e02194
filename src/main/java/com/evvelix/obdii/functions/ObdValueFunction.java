/*
 * Implements a numeric function that returns the current value of the active GraphicsContext
 * wrapped in a NumberValue. create admits a null argument list or exactly one argument, and
 * evaluateNumber queries ExecutionContext.current() on each call rather than caching.
 */
package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.numbers.NumberValue;
import com.evvelix.basic.numbers.NumericFunction;
import com.evvelix.obdii.GraphicsContext;

public class ObdValueFunction  implements BasicFunction, NumericFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
    	return create(arguments);
    }
	  
    /**
     * A length other than one, zero included, makes this return null instead of throwing an
     * exception.
     */
    public ObdValueFunction create(Expression[] arguments)
    {
        ObdValueFunction function = null;
        // Arguments are optional
        if (arguments != null) {
        	// Check to make sure that there is only 1 argument
            if (arguments.length == 1) {
            	function = new ObdValueFunction();
                if (function != null) {
                	function.args = arguments;
                }
            }
        }
        else {
        	function = new ObdValueFunction();
            if (function != null) {
            	function.args = null;
            }
        }
        return function;
    }
	
    @Override
    public NumberValue evaluateNumber() {
    	Object context = ExecutionContext.current();
    	NumberValue result;
    	if (context instanceof GraphicsContext) {
    	  GraphicsContext graphics = (GraphicsContext)context;
    	  double value = graphics.getValue();
    	  result = new NumberValue(value);
    	}
    	else {
    	    // Outside a GraphicsContext the result is NaN rather than null, so callers still
    	    // receive a NumberValue.
    	    result = new NumberValue(Double.NaN);    		
    	}
    	return result;
    }

}
