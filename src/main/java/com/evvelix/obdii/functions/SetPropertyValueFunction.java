package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.statements.Statement;
import com.evvelix.basic.validation.ArgumentCountException;
import com.evvelix.basic.validation.ArgumentTypeException;
import com.evvelix.basic.validation.ArgumentValidator;
import com.evvelix.obdii.GraphicsContext;

//SETPROPERTYVALUE Int, Value-String
//  Set the value of the gauge's property at the index.
//
public class SetPropertyValueFunction  implements BasicFunction, Statement {
	/**
	 * Null on the no-argument instance; execute indexes args[0] and args[1], so it needs an
	 * instance produced by create.
	 */
	private Expression[] args;  // This is the argument list for the function

	public SetPropertyValueFunction() {
		this(null);
	}

	public SetPropertyValueFunction(Expression[] arguments) {
		this.args = arguments;
	}
	
    @Override
    public BasicFunction instantiate(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException
    {
    	return create(arguments);
    }

    /**
     * Requires exactly two arguments, the integer index first and the value second, so
     * execute can read them without checks.
     */
    public SetPropertyValueFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
        // If not 2 arguments then throw exception
        ArgumentValidator.checkCount(2, arguments);
        ArgumentValidator.checkInteger(0, arguments);
        ArgumentValidator.checkString(1, arguments);
        
        return new SetPropertyValueFunction(arguments);
	}

	@Override
	public void execute() {
		// Get the current context
    	Object context = ExecutionContext.current();
    	// The statement is a silent no-op outside a GraphicsContext, and the index and value are
    	// then not evaluated.
    	if (context instanceof GraphicsContext) {
    		GraphicsContext graphics = (GraphicsContext)context;
    		int index = Values.asInt(args[0]);
    		String value = Values.asString(args[1]);
    		graphics.setPropertyValue(index, value);
    	}
	}
}
