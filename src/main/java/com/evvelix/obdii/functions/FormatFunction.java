/*
 * Implements FORMAT$ by passing a format string and a number, read as a double, to String.format.
 * create validates the two arguments in order and returns the instance whose evaluateString reads
 * them by position.
 */
package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.basic.validation.ArgumentCountException;
import com.evvelix.basic.validation.ArgumentTypeException;
import com.evvelix.basic.validation.ArgumentValidator;

//FORMAT$(NString, n)
//  Return the number n formatted with the format string NString.
  public class FormatFunction implements BasicFunction, StringFunction {
	  private Expression[] args;  // This is the argument list for the function

	  /**
	   * Leaves args null, so this instance can only serve to call instantiate or create, not
	   * evaluateString.
	   */
	  public FormatFunction() {
	    this(null);
    }

	  public FormatFunction(Expression[] arguments) {
			this.args = arguments;
		}
		
		@Override
		public BasicFunction instantiate(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException
		{
		  return create(arguments);
		}
		
     @Override
     public String evaluateString() {
         String result = ""; 
         String format = Values.asString(this.args[0]);
         double number = Values.asDouble(this.args[1]);
         try {
           // For example, format %.2f with 3.14159 yields 3.14; any exception thrown here, such as
           // one from a %d conversion given this double, leaves result as the empty string.
           result = String.format(format, number);
         }
         catch (Throwable e) {
           // An invalid format simply returns ""
         }  
         return result;
     }

     public FormatFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
         ArgumentValidator.checkCount(2, arguments);
         ArgumentValidator.checkString(0, arguments);
         ArgumentValidator.checkNumber(1, arguments);
      
         return new FormatFunction(arguments);
     }

		@Override
    public String toString()
		{
			return Values.describe("LEFT$", this.args);
		}
	}
