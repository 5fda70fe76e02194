package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

public class ObdUnitFunction  implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] paramANYs)
    {
    	return create(paramANYs);
    }
	  
    /**
     * Accepts a null array or exactly one argument. Any other length returns null rather than
     * raising an exception.
     */
    public ObdUnitFunction create(Expression[] paramANYs)
    {
        ObdUnitFunction _tmp = null;
        // Arguments are optional
        if (paramANYs != null) {
        	// Check to make sure that there is only 1 argument
            if (paramANYs.length == 1) {
            	_tmp = new ObdUnitFunction();
                if (_tmp != null) {
                	_tmp.args = paramANYs;
                }
            }
        }
        else {
        	_tmp = new ObdUnitFunction();
            if (_tmp != null) {
            	_tmp.args = null;
            }
        }
        return _tmp;
    }
	
    @Override
    public String evaluateString() {
    	// Returned as null outside a GraphicsContext. The argument, if given, plays no part in the
    	// result.
    	String _str = null;
    	Object _context = ExecutionContext.current();
    	if (_context instanceof GraphicsContext) {
    	  GraphicsContext _obd = (GraphicsContext)_context;
    	  _str = _obd.getUnits();
    	}
    	return _str;
    }

}
