package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.numbers.NumberValue;
import com.evvelix.basic.numbers.NumericFunction;
import com.evvelix.obdii.GraphicsContext;

public class ObdValueFunction  implements BasicFunction, NumericFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] paramANYs)
    {
    	return create(paramANYs);
    }
	  
    /**
     * Takes a null array or exactly one argument. Other lengths return null instead of raising an
     * error.
     */
    public ObdValueFunction create(Expression[] paramANYs)
    {
        ObdValueFunction _tmp = null;
        // Arguments are optional
        if (paramANYs != null) {
        	// Check to make sure that there is only 1 argument
            if (paramANYs.length == 1) {
            	_tmp = new ObdValueFunction();
                if (_tmp != null) {
                	_tmp.args = paramANYs;
                }
            }
        }
        else {
        	_tmp = new ObdValueFunction();
            if (_tmp != null) {
            	_tmp.args = null;
            }
        }
        return _tmp;
    }
	
    @Override
    public NumberValue evaluateNumber() {
    	// args are not read, so the value comes from the context whatever argument was passed.
    	Object _context = ExecutionContext.current();
    	NumberValue _ret;
    	if (_context instanceof GraphicsContext) {
    	  GraphicsContext _obd = (GraphicsContext)_context;
    	  double _value = _obd.getValue();
    	  _ret = new NumberValue(_value);
    	}
    	else {
    	    // NaN marks the lack of a GraphicsContext. It compares unequal to every value, itself
    	    // included, so it can only be detected with an isNaN test.
    	    _ret = new NumberValue(Double.NaN);    		
    	}
    	return _ret;
    }

}
