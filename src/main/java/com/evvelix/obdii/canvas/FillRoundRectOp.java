/*
 * Implements the FILLROUNDRECT script command, which paints a filled rectangle with rounded
 * corners on the current drawing target. create hands the parsed expressions to validate, which
 * checks six numeric arguments and returns a new instance bound to them. execute evaluates them as
 * floats, converts size to edges and calls drawRoundRect with a fill style. It draws nothing when
 * the current target is not a GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import android.graphics.Paint;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class FillRoundRectOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * Six expressions in script order: x, y, width, height, horizontal corner radius, vertical
     * corner radius.
     */
    private Expression[] args;

    public FillRoundRectOp() {
        this(null);
    }

    public FillRoundRectOp(com.evvelix.script.Expression[] args) {
        this.args = args;
    }

    //  Command
    //////////////////////////////////////////////////////////////////////

    @Override
    public Command create(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException, com.evvelix.script.args.ArgumentTypeException {

        return validate(args);
    }

    //  Executable
    //////////////////////////////////////////////////////////////////////

    @Override
    public void execute() {

        Object gctx = ScriptRuntime.currentTarget();
        if (gctx instanceof GraphicsContext) {
            GraphicsContext context = (GraphicsContext) gctx;
            float x = com.evvelix.script.ScriptValues.asFloat(args[0]);
            float y = com.evvelix.script.ScriptValues.asFloat(args[1]);
            float width = com.evvelix.script.ScriptValues.asFloat(args[2]);
            float height = com.evvelix.script.ScriptValues.asFloat(args[3]);
            // The two radii are read separately, so corners can be elliptical rather than
            // circular.
            float xRadius = com.evvelix.script.ScriptValues.asFloat(args[4]);
            float yRadius = com.evvelix.script.ScriptValues.asFloat(args[5]);

            // Example: x=0, y=0, width=100, height=40, radii 8 and 8 give the box (0,0) to
            // (100,40) with corners of radius 8; the radii are not limited here to half the box
            // size.
            context.drawRoundRect(Paint.Style.FILL, x, y, x + width, y + height, xRadius, yRadius);
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public FillRoundRectOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException, com.evvelix.script.args.ArgumentTypeException {

        // Exactly six arguments; the loop below then checks that each of them is numeric.
        com.evvelix.script.args.ArgumentChecks.checkCount(6, args);

        for (int i=0; i<6; ++i) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(i, args);
        }

        return new FillRoundRectOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("FILLROUNDRECT", args);
    }
}
