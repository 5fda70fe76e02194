package com.evvelix.script;

import com.evvelix.interpreter.Statement;

import java.util.List;

/** Statements run in order: a named block, or the body of an IF or FOR. */
class Block implements Statement {
    private final Statement[] statements;

    Block(List<Statement> statements) {
        this.statements = statements.toArray(new Statement[0]);
    }

    @Override
    public void execute() {
        for (Statement statement : statements) {
            statement.execute();
        }
    }
}
