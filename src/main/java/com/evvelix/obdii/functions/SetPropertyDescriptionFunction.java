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

//OBDSET Int, Color-String
//  Set the specified OBD sensor's color to the specified string.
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
     * Requires exactly two arguments, the integer index first and the color string second. execute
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
		// Without a GraphicsContext the color change is dropped silently, and neither argument is
		// evaluated.
		if (context instanceof GraphicsContext) {
		  // Get the OBD to be updated, 
		  int graphics = Values.asInt(args[0]);
			//  the color name,
			String text = Values.asString(args[1]);
			// and set the color in the current context
			((GraphicsContext)context).setPropertyDescription(graphics, text);
		}
	}
}
