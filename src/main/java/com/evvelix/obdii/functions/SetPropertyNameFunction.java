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

//SETPROPERTYNAME Int, Name-String
//  Set the name of the gauge's property at the index.
//
public class SetPropertyNameFunction  implements BasicFunction, Statement {
	/**
	 * Null on the no-argument instance; execute reads both entries, so only instances built by
	 * create can run.
	 */
	private Expression[] args;  // This is the argument list for the function

	public SetPropertyNameFunction() {
		this(null);
	}

	public SetPropertyNameFunction(Expression[] arguments) {
		this.args = arguments;
	}
	
    @Override
    public BasicFunction instantiate(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException
    {
    	return create(arguments);
    }

    /**
     * Requires two arguments in fixed order: the integer index, then the name.
     */
    public SetPropertyNameFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
        // If not 2 arguments then throw exception
        ArgumentValidator.checkCount(2, arguments);
        ArgumentValidator.checkInteger(0, arguments);
        ArgumentValidator.checkString(1, arguments);
        
        return new SetPropertyNameFunction(arguments);
	}

	@Override
	public void execute() {
		// Get the current context
    	Object context = ExecutionContext.current();
    	// Outside a GraphicsContext nothing is set, no error is raised, and neither argument is
    	// evaluated.
    	if (context instanceof GraphicsContext) {
    		GraphicsContext graphics = (GraphicsContext)context;
    		int index = Values.asInt(args[0]);
    		String text = Values.asString(args[1]);
    		graphics.setPropertyName(index, text);
    	}
	}
}
