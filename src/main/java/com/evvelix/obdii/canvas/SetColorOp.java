/*
 * Implements the SETCOLOR script command, which sets the drawing colour of the current
 * GraphicsContext from integer channel values. validate accepts three or four integer arguments
 * (red, green, blue and optional alpha) and returns a new instance bound to them; create delegates
 * to it. execute evaluates the channels and calls setColor with alpha first. It does nothing when
 * the current target is not a GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class SetColorOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * Three or four expressions in script order: red, green, blue, optional alpha.
     */
    private Expression[] args;

    public SetColorOp() {
        this(null);
    }

    public SetColorOp(com.evvelix.script.Expression[] args) {
        this.args = args;
    }

    //  Command
    //////////////////////////////////////////////////////////////////////

    @Override
    public Command create(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentTypeException, com.evvelix.script.args.ArgumentCountRangeException {

        return validate(args);
    }

    //  Executable
    //////////////////////////////////////////////////////////////////////

    @Override
    public void execute() {

        Object gctx = ScriptRuntime.currentTarget();
        if (gctx instanceof GraphicsContext) {
            GraphicsContext context = (GraphicsContext) gctx;
            // Channels are read with asInt and passed unclamped, so values outside 0..255 reach
            // setColor unchanged.
            int r = com.evvelix.script.ScriptValues.asInt(args[0]);
            int g = com.evvelix.script.ScriptValues.asInt(args[1]);
            int b = com.evvelix.script.ScriptValues.asInt(args[2]);
            // Because validate bounds the count to 3..4, a length of 4 means alpha was given;
            // otherwise alpha is fully opaque 0xFF.
            int a = (args.length == 4) ? com.evvelix.script.ScriptValues.asInt(args[3]) : 0xFF;

            // Script order is r, g, b, a but setColor takes a first: SETCOLOR 255, 128, 0 calls
            // setColor(255, 255, 128, 0), and SETCOLOR 0, 0, 0, 128 calls setColor(128, 0, 0, 0).
            context.setColor(a, r, g, b);
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public SetColorOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentTypeException, com.evvelix.script.args.ArgumentCountRangeException {

        com.evvelix.script.args.ArgumentChecks.checkMinCount(3, args);
        com.evvelix.script.args.ArgumentChecks.checkMaxCount(4, args);

        for (int i=0; i<args.length; ++i) {
            // Integers rather than general numbers are required, matching the asInt reads in
            // execute.
            com.evvelix.script.args.ArgumentChecks.checkInteger(i, args);
        }

        return new SetColorOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("SETCOLOR", args);
    }
}
