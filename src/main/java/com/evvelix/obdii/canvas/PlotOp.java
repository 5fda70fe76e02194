/*
 * Implements the PLOT script command, which draws a single point at script-supplied coordinates on
 * the current GraphicsContext. create hands the parsed expressions to validate, which requires two
 * numeric arguments and returns a new instance bound to them. execute evaluates both as floats at
 * run time and calls drawPoint. It does nothing when the current target is not a GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class PlotOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * Two expressions in script order: x, then y.
     */
    private Expression[] args;

    public PlotOp() {
        this(null);
    }

    public PlotOp(com.evvelix.script.Expression[] args) {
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

            // Indexes 0 and 1 are present because validate admitted exactly two numeric arguments.
            float x = com.evvelix.script.ScriptValues.asFloat(args[0]);
            float y = com.evvelix.script.ScriptValues.asFloat(args[1]);
            // Example: PLOT 3, 4 calls drawPoint(3.0, 4.0).
            context.drawPoint(x, y);
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public PlotOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException, com.evvelix.script.args.ArgumentTypeException {


        // The count check comes before the number checks, so the loop only inspects indexes that
        // exist.
        com.evvelix.script.args.ArgumentChecks.checkCount(2, args);

        for (int i=0; i<2; ++i) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(i, args);
        }

        return new PlotOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("PLOT", args);
    }
}
