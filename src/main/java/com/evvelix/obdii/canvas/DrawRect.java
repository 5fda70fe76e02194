/*
 * Implements DRAWRECT. fromArguments requires exactly four numeric arguments and wraps them in a
 * new instance. draw converts them to floats when it runs and strokes a rectangle on the script
 * target if it is a GraphicsContext; other targets get nothing drawn. Instances from the
 * no-argument constructor hold null arguments and serve only to call create.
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

public class DrawRect implements Function, DrawCommand {
    private Expression[] arguments;

    public DrawRect() {
        this(null);
    }

    public DrawRect(Expression[] arguments) {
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
            
            // Width and height are added to x and y to reach the opposite edges, so 10, 10, 50, 20
            // yields edges 10, 10, 60, 30. Zero or negative sizes are not rejected here.
            gfx.drawRect(Paint.Style.STROKE, x, y, x + width, y + height);
    	}
    }

    public DrawRect fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(4, arguments);
        for (int i=0; i<4; i++) {
            ArgumentCheck.requireNumber(i, arguments);
        }
        return new DrawRect(arguments);
    }

    @Override
    public String toString() {
        return Values.format("DRAWRECT", arguments);
    }

}
