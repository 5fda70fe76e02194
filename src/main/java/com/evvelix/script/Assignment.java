/*
 * When run, stores an expression's value in the shared variable map under the variable's name. A
 * string variable gets the value's text; any other variable gets its numeric value.
 */
package com.evvelix.script;

import com.evvelix.interpreter.Statement;

import java.util.Map;

/** name = expression. */
class Assignment implements Statement {
    private final Variable variable;
    private final Node value;
    private final Map<String, Object> variables;

    Assignment(Variable variable, Node value, Map<String, Object> variables) {
        this.variable = variable;
        this.value = value;
        this.variables = variables;
    }

    @Override
    public void execute() {
        variables.put(variable.name,
                variable.getType() == Expression.STRING ? value.text() : value.numericValue());
    }
}
