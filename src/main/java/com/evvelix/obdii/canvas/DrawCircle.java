/*
 * Implements the script command DRAWCIRCLE. fromArguments requires exactly three numeric arguments
 * and returns a new instance holding them. draw converts them to floats when it runs and strokes a
 * circle on the script target if it is a GraphicsContext; any other target is ignored. The
 * no-argument constructor leaves arguments null, so only instances from create or fromArguments
 * can draw.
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

public class DrawCircle implements Function, DrawCommand {
    private Expression[] arguments;

    public DrawCircle() {
        this(null);
    }

    public DrawCircle(Expression[] arguments) {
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
            float radius = Values.asFloat(arguments[2]);
            
            // The three values pass through unchanged, with none of the width-to-edge arithmetic
            // of the box shapes. FillCircle differs only in passing FILL.
            gfx.drawCircle(Paint.Style.STROKE, x, y, radius);
    	}
    }

    public DrawCircle fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(3, arguments);
        for (int i=0; i<3; i++) {
            ArgumentCheck.requireNumber(i, arguments);
        }
        return new DrawCircle(arguments);
    }

    @Override
    public String toString() {
        return Values.format("DRAWCIRCLE", arguments);
    }

}
