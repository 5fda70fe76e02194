package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.statements.Statement;
import com.evvelix.basic.validation.ArgumentCountException;
import com.evvelix.basic.validation.ArgumentValidator;
import com.evvelix.obdii.GraphicsContext;

//INVALIDATE
//  Clear the canvas of the current graphics context.
public class InvalidateFunction implements BasicFunction, Statement {
	/**
	 * Null on the no-argument instance. toString passes it to Values.describe unchanged.
	 */
	private Expression[] args;  // This is the argument list for the function
	  
	public InvalidateFunction() {
		this(null);
	}
	  
	public InvalidateFunction(Expression[] arguments)
	{
		this.args = arguments;
	}

    @Override
    public BasicFunction instantiate(Expression[] arguments) throws ArgumentCountException
    {
    	return create(arguments);
    }

    public InvalidateFunction create(Expression[] arguments) throws ArgumentCountException {
        // Takes no arguments, so any other count fails here.
        ArgumentValidator.checkCount(0, arguments);
      
        return new InvalidateFunction(arguments);
    }
	
    @Override
    public void execute()
    {
    	// Get the current context
    	Object context = ExecutionContext.current();
    	// Outside a GraphicsContext this statement does nothing and reports nothing.
    	if (context instanceof GraphicsContext) {
    		// Call the clear method on the current GraphicsContext
    		GraphicsContext graphics = (GraphicsContext)context;
    		graphics.clearCanvas();
    	}
    }
  
    @Override
    public String toString()
    {
      return Values.describe("INVALIDATE", this.args);
    }
	  
}
