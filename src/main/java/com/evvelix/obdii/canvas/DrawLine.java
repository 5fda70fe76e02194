/*
 * Implements DRAWLINE. fromArguments requires exactly four numeric arguments and returns a new
 * instance holding them. draw converts them to floats and draws a line on the current script
 * target when it is a GraphicsContext, and does nothing otherwise. The no-argument constructor
 * leaves arguments null; that instance exists only to call create.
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

public class DrawLine implements Function, DrawCommand {
    private Expression[] arguments;

    public DrawLine() {
        this(null);
    }

    public DrawLine(Expression[] arguments) {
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
    		
            float x1 = Values.asFloat(arguments[0]);
            float y1 = Values.asFloat(arguments[1]);
            float x2 = Values.asFloat(arguments[2]);
            float y2 = Values.asFloat(arguments[3]);
            			
            // Both endpoints are passed exactly as given. Unlike the shape commands in this
            // package, there is no width or height conversion and no paint style.
            gfx.drawLine(x1, y1, x2, y2);
    	}
    }

    public DrawLine fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(4, arguments);
        for (int i=0; i<4; i++) {
            ArgumentCheck.requireNumber(i, arguments);
        }
        return new DrawLine(arguments);
    }

    @Override
    public String toString() {
        return Values.format("DRAWLINE", arguments);
    }

}
