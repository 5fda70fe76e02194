package com.evvelix.script;

import com.evvelix.interpreter.Statement;

import java.util.Map;
import java.util.Vector;

/**
 * A parsed program: its named blocks (SUB name ... END SUB), the parser's messages, and the
 * variables every block shares, kept from one run to the next.
 */
public class Program {
    private final Map<String, Statement> statements;
    private final Vector<ScriptMessage> messages;
    private final Map<String, Object> variables;

    Program(Map<String, Statement> statements, Vector<ScriptMessage> messages,
            Map<String, Object> variables) {
        this.statements = statements;
        this.messages = messages;
        this.variables = variables;
    }

    /** The named block, or null when the program has none of that name. */
    public Statement getStatement(String name) {
        return statements.get(name.toUpperCase());
    }

    public boolean hasErrors() {
        return !messages.isEmpty();
    }

    public Vector<ScriptMessage> getMessages() {
        return messages;
    }

    /** Clears the variables, so the program starts afresh. */
    public void prepare() throws ScriptException {
        variables.clear();
    }
}
