package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.integers.IntegerFunction;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.basic.validation.ArgumentCountException;
import com.evvelix.basic.validation.ArgumentTypeException;
import com.evvelix.basic.validation.ArgumentValidator;

// SPLIT$(DelimitedText, Delimiter, Item)
//  Splits DelimitedText at Delimiter and returns the part at the 1 based position Item.
//  As an integer it returns the number of parts.
public class SplitFunction  implements BasicFunction, IntegerFunction, StringFunction {
 /**
  * Null on the no-argument instance; both evaluate methods read args[0] to args[2], so they need
  * an instance from create.
  */
 private Expression[] args;  // This is the argument list for the function, if there are any

 public SplitFunction() {
   this(null);
 }
  
  public SplitFunction(Expression[] arguments) {
      this.args = arguments;
    }
  
	@Override
	public BasicFunction instantiate(Expression[] args)
  throws ArgumentCountException, ArgumentTypeException
{
  return create(args);
}
 
 /**
  * All three arguments are required and typed even for the integer form, which never reads the
  * third.
  */
 public SplitFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
       // If not 3 arguments then throw exception
       ArgumentValidator.checkCount(3, arguments);
   
       // First two must be strings, the third an integer
       ArgumentValidator.checkString(0, arguments);
       ArgumentValidator.checkString(1, arguments);
       ArgumentValidator.checkInteger(2, arguments);
       
       return new SplitFunction(arguments);
  }
 

	@Override
	public String evaluateString() {
      // Stays null when either string is null or Item is out of range.
      String token = null;
      String text = Values.asString(this.args[0]);
      if (text != null) {
        String delimiter = Values.asString(this.args[1]);
        if (delimiter != null) {
          // split treats the delimiter as a regular expression, so "." or "|" must be escaped.
          // Trailing empty parts are dropped, so "a,b,," split at "," gives 2 parts.
          String[] tokens = text.split(delimiter);
          if (tokens != null) {
            // Item is 1-based: Item 1 maps to index 0. Item 0, a negative Item or one past the
            // last part returns null.
            int position = Values.asInt(this.args[2]) - 1;
            if ((position >= 0) && (position < tokens.length)) {
              token = tokens[position];
            }
          }
        }
      }
      return token;
	}

  /**
   * The integer form ignores Item and returns the part count. An empty DelimitedText still counts
   * as 1 part, and null input counts as 0.
   */
  @Override
  public int evaluateInteger() {
	  // Default to returning 0 so that this does not cause an exception
      int numberOfTokens = 0;
      String text = Values.asString(this.args[0]);
      if (text != null) {
        String delimiter = Values.asString(this.args[1]);
        if (delimiter != null) {
          // Create an array of tokens based on the delimiter.
          String[] tokens = text.split(delimiter);
          if (tokens != null) {
             numberOfTokens = tokens.length;
          }
        }
      }
      return numberOfTokens;
  }

  @Override
  public String toString()
  {
    return Values.describe("SPLIT$", this.args);
  }

}
