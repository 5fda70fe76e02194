/*
 * Implements GETALIAS, which returns the alias held by the current execution context when that
 * context is a GraphicsContext. create builds an instance for zero or one argument, and
 * evaluateString consults the context each time it runs.
 */
package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

// GETALIAS
public class GetAliasFunction implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
      return create(arguments);
    }
	  
    /**
     * A null array gives an instance with no arguments and a one-element array gives one holding
     * it; any other length, including an empty array, returns null rather than throwing.
     */
    public GetAliasFunction create(Expression[] arguments)
    {
        GetAliasFunction function = null;
        // Arguments are optional
        if (arguments != null) {
        	// Check to make sure that there is only 1 argument
            if (arguments.length == 1) {
            	function = new GetAliasFunction();
                if (function != null) {
                	function.args = arguments;
                }
            }
        }
        else {
        	function = new GetAliasFunction();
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
    	  text = graphics.getAlias();
    	}
    	return text;
    }

}
