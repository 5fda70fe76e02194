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
	  
	public InvalidateFunction(Expression[] paramArr)
	{
		this.args = paramArr;
	}

    @Override
    public BasicFunction instantiate(Expression[] paramANYs) throws ArgumentCountException
    {
    	return create(paramANYs);
    }

    public InvalidateFunction create(Expression[] paramANYs) throws ArgumentCountException {
        // Takes no arguments, so any other count fails here.
        ArgumentValidator.checkCount(0, paramANYs);
      
        return new InvalidateFunction(paramANYs);
    }
	
    @Override
    public void execute()
    {
    	// Get the current context
    	Object _context = ExecutionContext.current();
    	// Outside a GraphicsContext this statement does nothing and reports nothing.
    	if (_context instanceof GraphicsContext) {
    		// Call the clear method on the current GraphicsContext
    		GraphicsContext _obd = (GraphicsContext)_context;
    		_obd.clearCanvas();
    	}
    }
  
    @Override
    public String toString()
    {
      return Values.describe("INVALIDATE", this.args);
    }
	  
}
