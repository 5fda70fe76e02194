package com.evvelix.obdii.functions;

import com.evvelix.basic.BasicFunction;
import com.evvelix.basic.Expression;
import com.evvelix.basic.Values;
import com.evvelix.basic.integers.IntegerFunction;
import com.evvelix.basic.validation.ArgumentCountException;
import com.evvelix.basic.validation.ArgumentTypeException;
import com.evvelix.basic.validation.ArgumentValidator;

//FIND$(NString, SrcString, StartPosition)
//  Finds the first occurrence of a string SrcString in the NString starting at StartPosition and returns the character position of the
//  first character in found in NString.
//    If nothing is found a -1 is returned
public class FindFunction implements BasicFunction, IntegerFunction {
	/**
	 * Set once at construction; evaluateInteger reads args[0] to args[2], so an instance it runs
	 * on must come from create.
	 */
	private Expression[] args;  // This is the argument list for the function
	
	public FindFunction() {
		this(null);
	}

	public FindFunction(Expression[] arguments)
	{
		this.args = arguments;
	}
	
	@Override
	public BasicFunction instantiate(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException
	{
	  return create(arguments);
	}

  /**
   * The count and types are checked here, before construction, so evaluateInteger can index all
   * three arguments without further checks.
   */
  public FindFunction create(Expression[] arguments) throws ArgumentCountException, ArgumentTypeException {
      // If not 3 arguments then throw exception
      ArgumentValidator.checkCount(3, arguments);
  
      // First two must be strings, the third an integer
      ArgumentValidator.checkString(0, arguments);
      ArgumentValidator.checkString(1, arguments);
      ArgumentValidator.checkInteger(2, arguments);
      
      return new FindFunction(arguments);
  }
  
	@Override
	public int evaluateInteger()
	{
	  String text = Values.asString(args[0]);
	  if (text != null) {
      String subStr = Values.asString(args[1]);
      // A start of 1 or less searches from the beginning, since indexOf treats a negative start as
      // 0. A start past the end finds nothing.
      if (subStr != null) {
        // Note the string is 1 indexed
        int startPos = Values.asInt(args[2]) - 1;
    
    		// FIND takes into account a 1 based string (1st character is 1 not 0)
    		int position = text.indexOf(subStr, startPos);

        // Turns indexOf's 0-based result back into a 1-based position and keeps -1 for not found.
        // Finding "B" in "ABC" from 1 searches from 0, gets 1 and returns 2.
        return position != -1 ? ++position : position;
      }
	  }
	  // Reached when either string is null, so null input reads the same as not found.
	  return -1;
	}

	@Override
	public String toString()
	{
		return Values.describe("FIND$", this.args);
	}
}
