/*
 * Implements the SETFONTSIZE script command, which sets the text size of the current
 * GraphicsContext from a single numeric argument. validate demands exactly one argument and checks
 * that it is a number, then returns a new instance bound to it; create delegates to it. execute
 * evaluates that argument as a float at run time.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class SetFontSizeOp
implements Command, com.evvelix.script.exec.Executable {

    private Expression[] args;

    public SetFontSizeOp() {
        this(null);
    }

    public SetFontSizeOp(com.evvelix.script.Expression[] args) {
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

        // The size is not range-checked here; zero or negative values reach setFontSize as given.
        Object gctx = ScriptRuntime.currentTarget();
        if (gctx instanceof GraphicsContext) {
            ((GraphicsContext) gctx).setFontSize(com.evvelix.script.ScriptValues.asFloat(args[0]));
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public SetFontSizeOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException, com.evvelix.script.args.ArgumentTypeException {

        // With exactly one argument allowed, the loop below checks only index 0.
        com.evvelix.script.args.ArgumentChecks.checkCount(1, args);
        for (int i=0; i<args.length; ++i) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(i, args);
        }

        return new SetFontSizeOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("SETFONTSIZE", args);
    }
}
