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

//OBDStore Int, Value-String
//  Draw the specified string at the position of the specified OBD sensor.
//
public class ObdStoreFunction  implements BasicFunction, Statement {
	/**
	 * Null on the no-argument instance; execute reads both entries, so only instances built by
	 * create can run.
	 */
	private Expression[] args;  // This is the argument list for the function

	public ObdStoreFunction() {
		this(null);
	}

	public ObdStoreFunction(Expression[] paramArr) {
		this.args = paramArr;
	}
	
    @Override
    public BasicFunction instantiate(Expression[] paramANYs) throws ArgumentCountException, ArgumentTypeException
    {
    	return create(paramANYs);
    }

    /**
     * Requires two arguments in fixed order: the integer position index, then the string to draw.
     */
    public ObdStoreFunction create(Expression[] paramANYs) throws ArgumentCountException, ArgumentTypeException {
        // If not 2 arguments then throw exception
        ArgumentValidator.checkCount(2, paramANYs);
        ArgumentValidator.checkInteger(0, paramANYs);
        ArgumentValidator.checkString(1, paramANYs);
        
        return new ObdStoreFunction(paramANYs);
	}

	@Override
	public void execute() {
		// Get the current context
    	Object _context = ExecutionContext.current();
    	// Outside a GraphicsContext nothing is drawn, no error is raised, and neither argument is
    	// evaluated.
    	if (_context instanceof GraphicsContext) {
    		// Draw the string at the OBD location
    		GraphicsContext _obd = (GraphicsContext)_context;
    		int _index = Values.asInt(args[0]);
    		String _str = Values.asString(args[1]);
    		_obd.setPropertyName(_index, _str);
    	}
	}
}
