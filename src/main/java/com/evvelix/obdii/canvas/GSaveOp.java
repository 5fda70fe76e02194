/*
 * Implements the GSAVE script command, which takes no arguments and calls save() on the current
 * GraphicsContext. create routes through validate, which accepts only an empty argument list and
 * returns a new instance bound to it. execute ignores any current target that is not a
 * GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class GSaveOp
implements Command, com.evvelix.script.exec.Executable {

    private Expression[] args;

    public GSaveOp() {
        this(null);
    }

    public GSaveOp(com.evvelix.script.Expression[] args) {
        this.args = args;
    }

    //  Command
    //////////////////////////////////////////////////////////////////////

    @Override
    public Command create(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException {

        return validate(args);
    }

    //  Executable
    //////////////////////////////////////////////////////////////////////

    @Override
    public void execute() {

        Object gctx = ScriptRuntime.currentTarget();
        // The saved state is held by the GraphicsContext itself; the GRESTORE command calls
        // restore() on that same context.
        if (gctx instanceof GraphicsContext) {
            ((GraphicsContext) gctx).save();
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public GSaveOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException {

        // Zero arguments are allowed; args is kept only so that toString can print the command.
        com.evvelix.script.args.ArgumentChecks.checkCount(0, args);
        return new GSaveOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("GSAVE", args);
    }
}
