/*
 * Implements the script command DRAWIMAGE. fromArguments requires five arguments: a string key
 * first, then four integers. draw reads them when it runs and asks a GraphicsContext target to
 * draw the image for that key into the box they describe. Nothing is drawn when the target is any
 * other type.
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

public class DrawImage implements Function, DrawCommand {
    private Expression[] arguments;

    public DrawImage() {
        this(null);
    }

    public DrawImage(Expression[] arguments) {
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
            // Coordinates are read as ints here, matching the integer checks in fromArguments,
            // while the shape commands use floats.
            int x = Values.asInt(arguments[1]);
            int y = Values.asInt(arguments[2]);
            int width = Values.asInt(arguments[3]);
            int height = Values.asInt(arguments[4]);
            
            // Width and height become right and bottom edges, so x=5, width=20 gives a right edge
            // of 25.
            gfx.drawImage(key, x, y, x + width, y + height);
    	}
    }

    public DrawImage fromArguments(Expression[] arguments) throws ArgumentException, EvaluationException {
        ArgumentCheck.requireCount(5, arguments);
        ArgumentCheck.requireString(0, arguments);
        for (int i=1; i<5; i++) {
            ArgumentCheck.requireInteger(i, arguments);
        }
        return new DrawImage(arguments);
    }

    @Override
    public String toString() {
        return Values.format("DRAWIMAGE", arguments);
    }

}
