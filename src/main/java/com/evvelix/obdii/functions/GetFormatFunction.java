package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

// GETFORMAT
//  Return the format of the gauge's parameter
public class GetFormatFunction implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
        return create(arguments);
    }
	  
    /**
     * A null array or exactly one argument is accepted. Any other length yields null rather than
     * throwing, so callers must expect null.
     */
    public GetFormatFunction create(Expression[] arguments)
    {
        GetFormatFunction function = null;
        // Arguments are optional
        if (arguments != null) {
			// Check to make sure that there is only 1 argument
            if (arguments.length == 1) {
            	function = new GetFormatFunction();
                if (function != null) {
                	function.args = arguments;
                }
            }
        }
        else {
        	function = new GetFormatFunction();
            if (function != null) {
            	function.args = null;
            }
        }
        return function;
    }
	
    @Override
    public String evaluateString() {
    	// Null when the current context is not a GraphicsContext. The argument list is kept but
    	// not used here.
    	String text = null;
    	Object context = ExecutionContext.current();
    	if (context instanceof GraphicsContext) {
    		GraphicsContext graphics = (GraphicsContext)context;
    		text = graphics.getFormat();
    	}
    	return text;
    }

}
