/*
 * Runs a numeric FOR loop over a variable in the shared variable map. The start value, the end
 * value and the step are each evaluated once, before the first pass. The loop condition reads the
 * variable again on every pass, so a body that assigns to it changes how many passes follow.
 */
package com.evvelix.script;

import com.evvelix.interpreter.Statement;

import java.util.Map;

/**
 * FOR variable = first TO last [STEP step] ... NEXT. The body runs while the variable has not
 * passed last; the body may change the variable. A STEP of 0 stops the program.
 */
class ForStatement implements Statement {
    private final Variable variable;
    private final Node first;
    private final Node last;
    private final Node step;
    private final Statement body;
    private final Map<String, Object> variables;

    ForStatement(Variable variable, Node first, Node last, Node step, Statement body,
            Map<String, Object> variables) {
        this.variable = variable;
        this.first = first;
        this.last = last;
        this.step = step;
        this.body = body;
        this.variables = variables;
    }

    @Override
    public void execute() {
        Object value = first.numericValue();
        double end = last.number();
        // With no STEP the increment is the Integer 1, which keeps an Integer loop variable an
        // Integer.
        Object increment = step == null ? (Object) 1 : step.numericValue();
        double by = ScriptValues.toNumber(increment);
        if (by == 0) {
            throw new IllegalStateException("FOR " + variable.name + " has a STEP of 0");
        }
        variables.put(variable.name, value);
        while (by > 0 ? variable.number() <= end : variable.number() >= end) {
            body.execute();
            value = variable.numericValue();
            if (value instanceof Integer && increment instanceof Integer) {
                variables.put(variable.name, (Integer) value + (Integer) increment);
            } else {
                variables.put(variable.name, ScriptValues.toNumber(value) + by);
            }
        }
    }
}
