/*
 * Implements a string function that returns the description held by the current execution context,
 * or null when that context is not a GraphicsContext. Because evaluateString reads the context on
 * each call, the same instance can yield different text as the context changes.
 */
package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

public class GetDescriptionFunction  implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
      return create(arguments);
    }
	  
    /**
     * Accepts either no argument list or exactly one argument; with any other count, an empty
     * array included, it returns null instead of an instance.
     */
    public GetDescriptionFunction create(Expression[] arguments)
    {
        GetDescriptionFunction function = null;
        // Arguments are optional
        if (arguments != null) {
          // Check to make sure that there is only 1 argument
            if (arguments.length == 1) {
              function = new GetDescriptionFunction();
                if (function != null) {
                  function.args = arguments;
                }
            }
        }
        else {
          function = new GetDescriptionFunction();
            if (function != null) {
              function.args = null;
            }
        }
        return function;
    }
	
    @Override
    public String evaluateString() {
    	String text = null;
    	Object context = ExecutionContext.current();
    	if (context instanceof GraphicsContext) {
    	  GraphicsContext graphics = (GraphicsContext)context;
    	  text = graphics.getDescription();
    	}
    	return text;
    }

}
