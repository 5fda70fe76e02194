/*
 * Implements the SETLINEWIDTH script command, which sets the stroke width of the current
 * GraphicsContext from a single numeric argument. validate demands exactly one argument and checks
 * that it is a number, then returns a new instance bound to it; create delegates to it. execute
 * evaluates the width as a float at run time and does nothing when the current target is not a
 * GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class SetLineWidthOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * A single expression holding the stroke width.
     */
    private Expression[] args;

    public SetLineWidthOp() {
        this(null);
    }

    public SetLineWidthOp(com.evvelix.script.Expression[] args) {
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
            // The width is passed through unchanged; zero or negative values are not filtered
            // here. For example, SETLINEWIDTH 2.5 calls setStrokeWidth(2.5).
            float width = com.evvelix.script.ScriptValues.asFloat(args[0]);

            context.setStrokeWidth(width);
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public SetLineWidthOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException, com.evvelix.script.args.ArgumentTypeException {

        // With exactly one argument allowed, the loop below checks only index 0.
        com.evvelix.script.args.ArgumentChecks.checkCount(1, args);
        for (int i=0; i<args.length; ++i) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(i, args);
        }

        return new SetLineWidthOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("SETLINEWIDTH", args);
    }
}
