package com.evvelix.script;

/**
 * An expression the parser builds. It is every family's Expression, so one array of arguments can
 * be handed to any registered command.
 */
abstract class Node implements com.evvelix.interpreter.Expression, com.evvelix.basic.Expression {
    /** The value as a number: an Integer when it is one, else a Double. */
    Object numericValue() {
        Object value = evaluate();
        return value instanceof Integer ? value : (Object) ScriptValues.toNumber(value);
    }

    double number() {
        return ScriptValues.toNumber(numericValue());
    }

    String text() {
        return ScriptValues.toText(evaluate());
    }
}
