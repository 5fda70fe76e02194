/*
 * Implements GAUGEHEIGHT, a script value with no arguments that yields the height of the current
 * GraphicsContext. It implements IntValue rather than Executable, so the height is read each time
 * intValue is called rather than fixed when the command is built. create passes through validate,
 * which accepts only an empty argument list.
 */
package com.evvelix.obdii.canvas;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class GaugeHeightOp
implements Command, com.evvelix.script.value.IntValue {

    private Expression[] args;

    public GaugeHeightOp() {
        this(null);
    }

    public GaugeHeightOp(com.evvelix.script.Expression[] args) {
        this.args = args;
    }

    @Override
    public Command create(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException {

        return validate(args);
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public GaugeHeightOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentCountException {

        // Zero arguments are allowed; args is kept only for toString.
        com.evvelix.script.args.ArgumentChecks.checkCount(0, args);
        return new GaugeHeightOp(args);
    }

    //  IntValue
    //////////////////////////////////////////////////////////////////////

    @Override
    public int intValue()
    {
        Object gctx = ScriptRuntime.currentTarget();
        if (gctx instanceof GraphicsContext) {
            return ((GraphicsContext) gctx).getHeight();
        }
        // Yields 0 when the current target is not a GraphicsContext, so the expression still
        // evaluates to a number.
        return 0;
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("GAUGEHEIGHT", args);
    }
}
