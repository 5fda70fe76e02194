/*
 * Implements STRINGHEIGHT, an integer-valued script function. fromArguments requires exactly one
 * string argument and wraps it in a new instance. evaluateInt reads the string when evaluated and
 * asks the current script target to measure its height. The no-argument instance holds null
 * arguments and only serves to call create.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.interpreter.Expression;
import com.evvelix.interpreter.Function;
import com.evvelix.interpreter.ScriptContext;
import com.evvelix.interpreter.Values;
import com.evvelix.interpreter.error.ArgumentCheck;
import com.evvelix.interpreter.error.ArgumentException;
import com.evvelix.interpreter.error.EvaluationException;
import com.evvelix.interpreter.functions.IntFunction;
import com.evvelix.obdii.GraphicsContext;

public class StringHeight implements Function, IntFunction {
    private Expression[] arguments;

    public StringHeight() {
        this(null);
    }

    public StringHeight(Expression[] arguments) {
        this.arguments = arguments;
    }

    @Override
    public Function create(Expression[] arguments) throws ArgumentException, EvaluationException {
        return fromArguments(arguments);
    }

    public StringHeight fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(1, arguments);
        ArgumentCheck.requireString(0, arguments);
        return new StringHeight(arguments);
    }

    @Override
    public int evaluateInt() {
    	Object obj = ScriptContext.getTarget();
    	if (obj instanceof GraphicsContext) {
    		return ((GraphicsContext)obj).measureHeight(Values.asString(arguments[0]));
    	}
    	else {
    		// Without a GraphicsContext target, null included, the result is 0 rather than an
    		// error.
    		return 0;
    	}
    }

    @Override
    public String toString() {
        return Values.format("STRINGHEIGHT", arguments);
    }

}
