package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

// OBDSTATUS$()
//  Return the type name of the current graphics context
public class ObdStatusFunction implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] paramANYs)
    {
        return create(paramANYs);
    }
	  
    /**
     * A null array or exactly one argument is accepted. Any other length yields null rather than
     * throwing, so callers must expect null.
     */
    public ObdStatusFunction create(Expression[] paramANYs)
    {
        ObdStatusFunction _tmp = null;
        // Arguments are optional
        if (paramANYs != null) {
			// Check to make sure that there is only 1 argument
            if (paramANYs.length == 1) {
            	_tmp = new ObdStatusFunction();
                if (_tmp != null) {
                	_tmp.args = paramANYs;
                }
            }
        }
        else {
        	_tmp = new ObdStatusFunction();
            if (_tmp != null) {
            	_tmp.args = null;
            }
        }
        return _tmp;
    }
	
    @Override
    public String evaluateString() {
    	// Null when the current context is not a GraphicsContext. The argument list is kept but
    	// not used here.
    	String _str = null;
    	Object _context = ExecutionContext.current();
    	if (_context instanceof GraphicsContext) {
    		GraphicsContext _obd = (GraphicsContext)_context;
    		_str = _obd.getFormat();
    	}
    	return _str;
    }

}
