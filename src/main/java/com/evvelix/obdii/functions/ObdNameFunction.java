package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

// OBDNAME
public class ObdNameFunction implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] paramANYs)
    {
      return create(paramANYs);
    }
	  
    /**
     * Accepts a null array or an array of exactly one argument. Any other length returns null
     * instead of throwing, so callers must handle a null result.
     */
    public ObdNameFunction create(Expression[] paramANYs)
    {
        ObdNameFunction _tmp = null;
        // Arguments are optional
        if (paramANYs != null) {
        	// Check to make sure that there is only 1 argument
            if (paramANYs.length == 1) {
            	_tmp = new ObdNameFunction();
                if (_tmp != null) {
                	_tmp.args = paramANYs;
                }
            }
        }
        else {
        	_tmp = new ObdNameFunction();
            if (_tmp != null) {
            	_tmp.args = null;
            }
        }
        return _tmp;
    }
	
    @Override
    public String evaluateString() {
    	// Stays null when the current context is not a GraphicsContext. The stored args are never
    	// read.
    	String _str = null;
    	Object _context = ExecutionContext.current();
    	if (_context instanceof GraphicsContext) {
    	  GraphicsContext _obd = (GraphicsContext)_context;
    	  _str = _obd.getAlias();
    	}
    	return _str;
    }

}
