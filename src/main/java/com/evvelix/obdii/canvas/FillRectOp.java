/*
 * Implements the FILLRECT script command, which paints a filled rectangle on the runtime's current
 * drawing target. create passes the parsed argument expressions to validate, which checks them and
 * returns a new instance bound to them. execute later evaluates those four numbers as floats and
 * asks the GraphicsContext to draw with a fill style. When the current target is not a
 * GraphicsContext, execute does nothing.
 */
package com.evvelix.obdii.canvas;

import android.graphics.Paint;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class FillRectOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * Argument expressions in script order: x, y, width, height. Null for an instance made with
     * the no-arg constructor.
     */
    private Expression[] args;

    public FillRectOp() {
        this(null);
    }

    public FillRectOp(com.evvelix.script.Expression[] args) {
        this.args = args;
    }

    //  Command
    //////////////////////////////////////////////////////////////////////

    @Override
    public Command create(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException, com.evvelix.script.args.ArgumentTypeException {

        // Returns a fresh bound instance from validate instead of storing args on this object, so
        // the receiver is left unchanged.
        return validate(args);
    }

    //  Executable
    //////////////////////////////////////////////////////////////////////

    @Override
    public void execute() {

        Object gctx = ScriptRuntime.currentTarget();
        if (gctx instanceof GraphicsContext) {
            GraphicsContext context = (GraphicsContext) gctx;
            // Indexes 0 to 3 without checks because validate admitted exactly four numeric
            // arguments before this instance was built.
            float x = com.evvelix.script.ScriptValues.asFloat(args[0]);
            float y = com.evvelix.script.ScriptValues.asFloat(args[1]);
            float width = com.evvelix.script.ScriptValues.asFloat(args[2]);
            float height = com.evvelix.script.ScriptValues.asFloat(args[3]);

            // Width and height are turned into right and bottom edges: x=10, y=20, width=30,
            // height=5 gives the rectangle from (10,20) to (40,25). Negative sizes are passed
            // through as they are.
            context.drawRect(Paint.Style.FILL, x, y, x + width, y + height);
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public FillRectOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException, com.evvelix.script.args.ArgumentTypeException {


        // The count check runs before the per-index number checks, so the loop only inspects
        // positions that exist.
        com.evvelix.script.args.ArgumentChecks.checkCount(4, args);

        for (int i=0; i<4; ++i) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(i, args);
        }

        return new FillRectOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("FILLRECT", args);
    }
}
