package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.basic.validation.ArgumentCountException;
import com.evvelix.basic.validation.ArgumentTypeException;
import com.evvelix.basic.validation.ArgumentValidator;
import com.evvelix.obdii.GraphicsContext;

//GETPROPERTYVALUE(n)
//  Return the value of the gauge's property n
public class GetPropertyValueFunction  implements BasicFunction, StringFunction {
	/**
	 * Null on the no-argument instance; evaluateString reads args[0], so evaluation must happen on
	 * an instance built by create.
	 */
	private Expression[] args;  // This is the argument list for the function

	public GetPropertyValueFunction() {
		this(null);
	}

	public GetPropertyValueFunction(Expression[] arguments)
	{
		this.args = arguments;
	}
	
  @Override
  public BasicFunction instantiate(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException
  {
  	return create(arguments);
  }

  /**
   * Exactly one integer argument is enforced here, so evaluateString can read args[0] directly.
   */
  public GetPropertyValueFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
        // If not 1 arguments then throw exception
        ArgumentValidator.checkCount(1, arguments);
    
        // Must be integer
        ArgumentValidator.checkInteger(0, arguments);
        
        return new GetPropertyValueFunction(arguments);
    }

  @Override
  public String evaluateString() {
  	// Stays null outside a GraphicsContext, and in that case the index expression is never
  	// evaluated.
  	String text = null;
      Object context = ExecutionContext.current();
      if (context instanceof GraphicsContext) {
        // Reference the current context
        GraphicsContext graphics = (GraphicsContext)context;
        int index = Values.asInt(args[0]);
         text = graphics.getPropertyValue(index);
    }
      return text;
   }
}
