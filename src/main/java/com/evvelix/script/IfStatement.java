/*
 * Evaluates its condition once and runs the THEN part when the condition is true, otherwise the
 * ELSE part.
 */
package com.evvelix.script;

import com.evvelix.interpreter.Statement;

/** IF condition THEN ... [ELSE ...]; either part may be missing. */
class IfStatement implements Statement {
    private final Node condition;
    private final Statement then;
    private final Statement otherwise;

    IfStatement(Node condition, Statement then, Statement otherwise) {
        this.condition = condition;
        this.then = then;
        this.otherwise = otherwise;
    }

    @Override
    public void execute() {
        Statement part = ScriptValues.isTrue(condition.evaluate()) ? then : otherwise;
        // A missing part is null, so a false condition with no ELSE does nothing.
        if (part != null) {
            part.execute();
        }
    }
}
