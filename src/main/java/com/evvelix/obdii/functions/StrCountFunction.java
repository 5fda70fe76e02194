package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.integers.IntegerFunction;
import com.evvelix.basic.validation.ArgumentCountException;
import com.evvelix.basic.validation.ArgumentTypeException;
import com.evvelix.basic.validation.ArgumentValidator;

// STRCOUNT(NString, Delimiter)
//  Returns the number of parts NString is split into at Delimiter.
  public class StrCountFunction implements BasicFunction, IntegerFunction {
     /**
      * Null on the no-argument instance; evaluateInteger reads args[0] and args[1], so it must run
      * on an instance built by create.
      */
     private Expression[] args;  // This is the argument list for the function, if there are any

 	 public StrCountFunction() {
 		 this(null);
 	 }

   public StrCountFunction(Expression[] arguments)
   {
     this.args = arguments;
   }
	  
	 @Override
	 public BasicFunction instantiate(Expression[] args)
	     throws ArgumentCountException, ArgumentTypeException   {
		return create(args);
	}

	 /**
	  * Requires exactly two string arguments, the text first and the delimiter second.
	  */
	 public StrCountFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
         // If not 2 arguments then throw exception
         ArgumentValidator.checkCount(2, arguments);
     
         ArgumentValidator.checkString(0, arguments);
         ArgumentValidator.checkString(1, arguments);
         
         return new StrCountFunction(arguments);
	   }
	   
   @Override
   public int evaluateInteger() {
  	 // Default to returning 0 so that this does not cause an exception
     int numberOfTokens = 0;
 	 // Get the string
     String text = Values.asString(this.args[0]);
	 if (text != null) {
     	// Get the delimiter
        String delimiter = Values.asString(this.args[1]);
    	// The delimiter is a regular expression, so characters like "." or "|" need escaping, or
    	// they match differently than expected.
    	if (delimiter != null) {
    	  // Create an array of tokens based on the delimiter.
          String[] tokens = text.split(delimiter);
      	  if (tokens != null) {
      		 numberOfTokens = tokens.length;
      	  }
    	}
	 }
     // 0 only when either string is null. "" counts as 1 part, and "a,b,," split at "," counts as
     // 2, since trailing empty parts are dropped.
     return numberOfTokens;
   }

   @Override
   public String toString()
   {
     return Values.describe("STRCOUNT", this.args);
   }
}
