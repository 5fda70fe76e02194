/*
 * Implements the SETFONT script command, which picks a typeface by name and can also set the font
 * size on the current GraphicsContext. validate requires a string face name and allows an optional
 * numeric size, returning a new instance bound to them; create delegates to it. execute maps the
 * name to one of Android's built-in Typeface constants, applies it, and then applies the size only
 * when one was given. It does nothing when the current target is not a GraphicsContext.
 */
package com.evvelix.obdii.canvas;

import android.graphics.Typeface;

import com.evvelix.script.Expression;
import com.evvelix.script.Command;
import com.evvelix.script.ScriptRuntime;
import com.evvelix.obdii.GraphicsContext;

public class SetFontOp
implements Command, com.evvelix.script.exec.Executable {

    /**
     * One or two expressions: face name string, then optional size.
     */
    private Expression[] args;

    public SetFontOp() {
        this(null);
    }

    public SetFontOp(com.evvelix.script.Expression[] args) {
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
            String face = com.evvelix.script.ScriptValues.asString(args[0]);
            // Any name other than the three matched below, including an empty one, falls back to
            // Typeface.DEFAULT rather than failing.
            Typeface typeface = Typeface.DEFAULT;

            // Names are matched case-insensitively, so "Monospace" and "MONOSPACE" both select
            // Typeface.MONOSPACE.
            if ("monospace".equalsIgnoreCase(face)) {
                typeface = Typeface.MONOSPACE;
            } else if ("sans-serif".equalsIgnoreCase(face)) {
                typeface = Typeface.SANS_SERIF;
            } else if ("serif".equalsIgnoreCase(face)) {
                typeface = Typeface.SERIF;
            }

            // The typeface is always applied. With no second argument, the context's existing font
            // size is left untouched: SETFONT "serif" changes the face only, while SETFONT
            // "serif", 18 also sets the size to 18.
            context.setTypeface(typeface);
            if (args.length > 1) {
                context.setFontSize(com.evvelix.script.ScriptValues.asFloat(args[1]));
            }
        }
    }

    //  Checks the arguments and returns a copy bound to them.
    //////////////////////////////////////////////////////////////////////

    public SetFontOp validate(com.evvelix.script.Expression[] args)
            throws com.evvelix.script.args.ArgumentTypeException, com.evvelix.script.args.ArgumentCountRangeException {

        com.evvelix.script.args.ArgumentChecks.checkMinCount(1, args);
        com.evvelix.script.args.ArgumentChecks.checkMaxCount(2, args);

        // Only the first argument must be a string; the size is type-checked only when present,
        // because checking index 1 on a one-element list would go past its end.
        com.evvelix.script.args.ArgumentChecks.checkString(0, args);
        if (args.length > 1) {
            com.evvelix.script.args.ArgumentChecks.checkNumber(1, args);
        }

        return new SetFontOp(args);
    }

    @Override
    public String toString()
    {
        return com.evvelix.script.ScriptValues.format("SETFONT", args);
    }
}
