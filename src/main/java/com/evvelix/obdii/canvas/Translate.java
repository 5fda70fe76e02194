/*
 * Implements TRANSLATE. fromArguments requires exactly two numeric arguments and returns a new
 * instance holding them. draw converts them to floats when it runs and passes them to the
 * translate method of a GraphicsContext target, doing nothing for other targets. The no-argument
 * instance holds null arguments and exists only to call create.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.interpreter.Expression;
import com.evvelix.interpreter.Function;
import com.evvelix.interpreter.ScriptContext;
import com.evvelix.interpreter.Values;
import com.evvelix.interpreter.error.ArgumentCheck;
import com.evvelix.interpreter.error.ArgumentException;
import com.evvelix.interpreter.error.EvaluationException;
import com.evvelix.interpreter.graphics.DrawCommand;
import com.evvelix.obdii.GraphicsContext;

public class Translate implements Function, DrawCommand {
    private Expression[] arguments;

    public Translate() {
        this(null);
    }

    public Translate(Expression[] arguments) {
        this.arguments = arguments;
    }

    @Override
    public Function create(Expression[] arguments) throws ArgumentException, EvaluationException {
        return fromArguments(arguments);
    }

    @Override
    public void draw() {
    	Object obj = ScriptContext.getTarget();
    	if (obj instanceof GraphicsContext) {
    		GraphicsContext gfx = (GraphicsContext)obj;

            float x = Values.asFloat(arguments[0]);
            float y = Values.asFloat(arguments[1]);
            
            // This draws nothing itself. The two values pass unchanged to
            // GraphicsContext.translate, and no reset is done here, so any effect on later draw
            // commands depends on that method.
            gfx.translate(x, y);
    	}
    }

    public Translate fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(2, arguments);
        for (int i=0; i<2; i++) {
            ArgumentCheck.requireNumber(i, arguments);
        }
        return new Translate(arguments);
    }

    @Override
    public String toString() {
        return Values.format("TRANSLATE", arguments);
    }

}
