/*
 * Implements the SCALE script command, which scales the current GraphicsContext by separate x and
 * y factors around an optional origin point. validate accepts two to four numeric arguments and
 * returns a new instance bound to them; create delegates to it. execute evaluates the factors and
 * any point coordinates as floats and calls scale. It does nothing when the current target is not
 * a GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class ScaleOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * Two to four expressions: x factor, y factor, then optional point x and point y.
     */
    private Expression[] args;

    public ScaleOp() {
        this(null);
    }

    public ScaleOp(com.evvelix.script.Expression[] args) {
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
            // Both factors are always present because validate requires at least two arguments;
            // zero or negative factors are not filtered here.
            float scaleX = com.evvelix.script.ScriptValues.asFloat(args[0]);
            float scaleY = com.evvelix.script.ScriptValues.asFloat(args[1]);
            // Missing point coordinates default to 0: SCALE 2, 3 calls scale(2, 3, 0, 0), and
            // SCALE 2, 3, 50 calls scale(2, 3, 50, 0).
            float x = (args.length > 2) ? com.evvelix.script.ScriptValues.asFloat(args[2]) : 0;
            float y = (args.length > 3) ? com.evvelix.script.ScriptValues.asFloat(args[3]) : 0;

            context.scale(scaleX, scaleY, x, y);
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public ScaleOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentTypeException, com.evvelix.script.args.ArgumentCountRangeException {

        // Bounds the list to 2..4 arguments; the loop below then checks each present argument by
        // its actual length.
        com.evvelix.script.args.ArgumentChecks.checkMinCount(2, args);
        com.evvelix.script.args.ArgumentChecks.checkMaxCount(4, args);

        for (int i=0; i<args.length; ++i) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(i, args);
        }

        return new ScaleOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("SCALE", args);
    }
}
