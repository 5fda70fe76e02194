/*
 * Implements DRAWSTRING. fromArguments requires three arguments, a string first and two numbers
 * after it, and returns a new instance holding them. draw reads them when it runs and asks a
 * GraphicsContext target to draw the text at that point, skipping any other target. The
 * no-argument instance holds null arguments and only serves to call create.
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

public class DrawString implements Function, DrawCommand {
    private Expression[] arguments;

    public DrawString() {
        this(null);
    }

    public DrawString(Expression[] arguments) {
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
    		
            String key = Values.asString(arguments[0]);
            float x = Values.asFloat(arguments[1]);
            float y = Values.asFloat(arguments[2]);
            
            // The point is passed as given. How it anchors the text is left to
            // GraphicsContext.drawText, and nothing here measures the string.
            gfx.drawText(key, x, y);
    	}
    }

    public DrawString fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(3, arguments);
        ArgumentCheck.requireString(0, arguments);
        for (int i=1; i<3; i++) {
            ArgumentCheck.requireNumber(i, arguments);
        }
        return new DrawString(arguments);
    }

    @Override
    public String toString() {
        return Values.format("DRAWSTRING", arguments);
    }

}
