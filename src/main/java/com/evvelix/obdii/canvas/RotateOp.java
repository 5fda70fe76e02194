/*
 * Implements the ROTATE script command, which rotates the current GraphicsContext's canvas by an
 * angle around an optional pivot. validate accepts one to three numeric arguments and returns a
 * new instance bound to them; create simply delegates to it. execute evaluates the angle and any
 * pivot coordinates as floats and calls rotateCanvas. It does nothing when the current target is
 * not a GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class RotateOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * One to three expressions: angle, then optional pivot x and pivot y.
     */
    private Expression[] args;

    public RotateOp() {
        this(null);
    }

    public RotateOp(com.evvelix.script.Expression[] args) {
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
            // The angle is passed through as given; its unit is whatever rotateCanvas expects.
            float angle = com.evvelix.script.ScriptValues.asFloat(args[0]);
            // Missing pivot coordinates default to 0: ROTATE 45 calls rotateCanvas(45, 0, 0), and
            // ROTATE 45, 100 calls rotateCanvas(45, 100, 0).
            float x = (args.length > 1) ? com.evvelix.script.ScriptValues.asFloat(args[1]) : 0;
            float y = (args.length > 2) ? com.evvelix.script.ScriptValues.asFloat(args[2]) : 0;

            context.rotateCanvas(angle, x, y);
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public RotateOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentTypeException, com.evvelix.script.args.ArgumentCountRangeException {

        // Together the two count checks bound the list to 1..3 arguments. The loop uses
        // args.length because the count varies.
        com.evvelix.script.args.ArgumentChecks.checkMinCount(1, args);
        com.evvelix.script.args.ArgumentChecks.checkMaxCount(3, args);

        for (int i=0; i<args.length; ++i) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(i, args);
        }

        return new RotateOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("ROTATE", args);
    }
}
