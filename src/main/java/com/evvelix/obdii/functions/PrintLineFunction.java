package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.statements.Statement;
import com.evvelix.obdii.GraphicsContext;
import com.evvelix.obdii.OBDIICommanderActivity;

//PRINTLN Any
//  Output each argument as a message, followed by a newline, through the main activity.
public class PrintLineFunction  implements BasicFunction, Statement {
    private Expression[] args;  // Array of all the arguments provided to this function must be from 1 to n
    private final String className = getClass().getName();
	  
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
        return create(arguments);
    }
     
    /**
     * A null or empty argument list returns null rather than throwing, so at least one argument is
     * required.
     */
    public PrintLineFunction create(Expression[] arguments)
    {
    	PrintLineFunction function = null;
        if (arguments != null) {
			// Check to make sure that there is at least 1 argument
            if (arguments.length > 0) {
            	function = new PrintLineFunction();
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
		// Nothing is logged unless there is a GraphicsContext and an activity instance; otherwise
		// the arguments are never evaluated.
		if (context instanceof GraphicsContext) {
			OBDIICommanderActivity app = OBDIICommanderActivity.getInstance();
			if (app != null) {
				for (Expression pre : args) {
					String msg = Values.asString(pre);
					if (msg != null) {
						// Every argument gets its own trailing newline, so "a", "b" logs "a\n" and
						// then "b\n" rather than one line. Null values are skipped.
						app.logWarning(msg + "\n");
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
