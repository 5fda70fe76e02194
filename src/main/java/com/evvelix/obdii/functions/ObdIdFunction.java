package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

//ObdId
//  Return the font name of the current graphics context
public class ObdIdFunction  implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] paramANYs)
    {
      return create(paramANYs);
    }
	  
    /**
     * Accepts a null array or exactly one argument. For other lengths the result is null, not an
     * exception, so a caller must check it.
     */
    public ObdIdFunction create(Expression[] paramANYs)
    {
        ObdIdFunction _tmp = null;
        // Arguments are optional
        if (paramANYs != null) {
          // Check to make sure that there is only 1 argument
            if (paramANYs.length == 1) {
              _tmp = new ObdIdFunction();
                if (_tmp != null) {
                  _tmp.args = paramANYs;
                }
            }
        }
        else {
          _tmp = new ObdIdFunction();
            if (_tmp != null) {
              _tmp.args = null;
            }
        }
        return _tmp;
    }
	
    @Override
    public String evaluateString() {
    	// Null whenever the current context is not a GraphicsContext. Any argument given is stored
    	// but never read.
    	String _str = null;
    	Object _context = ExecutionContext.current();
      if (_context instanceof GraphicsContext) {
        GraphicsContext _obd = (GraphicsContext)_context;
    	  _str = _obd.getMnemonic();
    	}
    	return _str;
    }

}
