package com.evvelix.script;

import java.util.Map;

/** A variable; a name ending in $ holds a string. Unassigned, its value is null. */
class Variable extends Node {
    final String name;
    private final Map<String, Object> variables;

    Variable(String name, Map<String, Object> variables) {
        this.name = name;
        this.variables = variables;
    }

    static int typeOf(String name) {
        return name.endsWith("$") ? STRING : NUMBER;
    }

    @Override
    public Object evaluate() {
        return variables.get(name);
    }

    @Override
    public int getType() {
        return typeOf(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
