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

//SETPROPERTYDESCR Int, Description-String
//  Set the description of the gauge's property at the index.
//
public class SetPropertyDescriptionFunction  implements BasicFunction, Statement {
	/**
	 * Null on the no-argument instance; execute reads args[0] and args[1], so it must run on an
	 * instance from create.
	 */
	private Expression[] args;  // This is the argument list for the function

	public SetPropertyDescriptionFunction() {
		this(null);
	}

	public SetPropertyDescriptionFunction(Expression[] arguments) {
		this.args = arguments;
	}

    @Override
    public BasicFunction instantiate(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException
    {
    	return create(arguments);
    }

    /**
     * Requires exactly two arguments, the integer index first and the description second. execute
     * depends on this order when it reads args[0] and args[1].
     */
    public SetPropertyDescriptionFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
        // If not 2 arguments then throw exception
        ArgumentValidator.checkCount(2, arguments);
        ArgumentValidator.checkInteger(0, arguments);
        ArgumentValidator.checkString(1, arguments);
        
        return new SetPropertyDescriptionFunction(arguments);
	}

	@Override
	public void execute() {
		// Get the calling context, this should be a GraphicsContext but to be sure we will validate
		Object context = ExecutionContext.current();
		// Without a GraphicsContext the change is dropped silently, and neither argument is
		// evaluated.
		if (context instanceof GraphicsContext) {
		  int index = Values.asInt(args[0]);
			String text = Values.asString(args[1]);
			((GraphicsContext)context).setPropertyDescription(index, text);
		}
	}
}
