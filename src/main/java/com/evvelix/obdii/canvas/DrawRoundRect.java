/*
 * Implements DRAWROUNDRECT. fromArguments checks for exactly six numeric arguments and returns a
 * new instance holding them. draw converts them to floats when it runs and strokes a rounded
 * rectangle on a GraphicsContext target, ignoring any other target. The no-argument constructor
 * leaves arguments null, so that instance only serves to call create.
 */
package com.evvelix.obdii.canvas;

import android.graphics.Paint;

import com.evvelix.interpreter.Expression;
import com.evvelix.interpreter.Function;
import com.evvelix.interpreter.ScriptContext;
import com.evvelix.interpreter.Values;
import com.evvelix.interpreter.error.ArgumentCheck;
import com.evvelix.interpreter.error.ArgumentException;
import com.evvelix.interpreter.error.EvaluationException;
import com.evvelix.interpreter.graphics.DrawCommand;
import com.evvelix.obdii.GraphicsContext;

public class DrawRoundRect implements Function, DrawCommand {
    private Expression[] arguments;

    public DrawRoundRect() {
        this(null);
    }

    public DrawRoundRect(Expression[] arguments) {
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
            float width = Values.asFloat(arguments[2]);
            float height = Values.asFloat(arguments[3]);
            // The fifth and sixth values are not edges. They pass through unchanged as the corner
            // arc sizes.
            float arcWidth = Values.asFloat(arguments[4]);
            float arcHeight = Values.asFloat(arguments[5]);

            // x=5, y=5, width=100, height=40 gives edges 5, 5, 105, 45, and the two corner sizes
            // follow exactly as read.
            gfx.drawRoundRect(Paint.Style.STROKE, x, y, x + width, y + height, arcWidth, arcHeight);
    	}
    }

    public DrawRoundRect fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(6, arguments);
        for (int i=0; i<6; i++) {
            ArgumentCheck.requireNumber(i, arguments);
        }
        return new DrawRoundRect(arguments);
    }

    @Override
    public String toString() {
        return Values.format("DRAWROUNDRECT", arguments);
    }

}
