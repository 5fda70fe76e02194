package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.ExecutionContext;
import com.evvelix.basic.Expression;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.obdii.GraphicsContext;

//GETMNEMONIC
//  Return the mnemonic of the gauge's parameter
public class GetMnemonicFunction  implements BasicFunction, StringFunction {
	  
    private Expression[] args;  // This is the argument list for the function, if there are any
     
    @Override
    public BasicFunction instantiate(Expression[] arguments)
    {
      return create(arguments);
    }
	  
    /**
     * Accepts a null array or exactly one argument. For other lengths the result is null, not an
     * exception, so a caller must check it.
     */
    public GetMnemonicFunction create(Expression[] arguments)
    {
        GetMnemonicFunction function = null;
        // Arguments are optional
        if (arguments != null) {
          // Check to make sure that there is only 1 argument
            if (arguments.length == 1) {
              function = new GetMnemonicFunction();
                if (function != null) {
                  function.args = arguments;
                }
            }
        }
        else {
          function = new GetMnemonicFunction();
            if (function != null) {
              function.args = null;
            }
        }
        return function;
    }
	
    @Override
    public String evaluateString() {
    	// Null whenever the current context is not a GraphicsContext. Any argument given is stored
    	// but never read.
    	String text = null;
    	Object context = ExecutionContext.current();
      if (context instanceof GraphicsContext) {
        GraphicsContext graphics = (GraphicsContext)context;
    	  text = graphics.getMnemonic();
    	}
    	return text;
    }

}
