package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.statements.Statement;
import com.evvelix.obdii.GraphicsContext;
import com.evvelix.obdii.OBDIICommanderActivity;

//PRINT Any
//  Output each argument as a message through the main activity.
public class PrintFunction  implements BasicFunction, Statement {
    private Expression[] args;  // Array of all the arguments provided to this function must be from 1 to n
    private final String className = getClass().getName();
	  
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
    	return create(arguments);
    }
     
    /**
     * A null or empty argument list returns null instead of throwing, so a PRINT with no arguments
     * produces no statement object.
     */
    public PrintFunction create(Expression[] arguments)
    {
        PrintFunction function = null;
        if (arguments != null) {
			// Check to make sure that there is at least 1 argument
            if (arguments.length > 0) {
            	function = new PrintFunction();
                if (function != null) {
                	function.args = arguments;
                }
            }
        }
        return function;
    }
	
    @Override
	public void execute() {
		Object context = ExecutionContext.current();
		// Output needs both a GraphicsContext and an activity instance. Otherwise every argument
		// is dropped without being evaluated.
		if (context instanceof GraphicsContext) {
			OBDIICommanderActivity app = OBDIICommanderActivity.getInstance();
			if (app != null) {
				for (Expression pre : args) {
					String msg = Values.asString(pre);
					// Arguments that evaluate to null are skipped. Each remaining one is a
					// separate logWarning call with no separator added.
					if (msg != null) {
						app.logWarning(msg);
					}
				}
			}
		}
	}

    @Override
    public String toString()
    {
      return Values.describe("PRINT", this.args);
    }
}
