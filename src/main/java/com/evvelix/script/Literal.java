/*
 * Gives back the value that was read when the program was parsed. Its kind is fixed: STRING for a
 * String, NUMBER for anything else.
 */
package com.evvelix.script;

/** A number or string written in the program. */
class Literal extends Node {
    private final Object value;

    Literal(Object value) {
        this.value = value;
    }

    @Override
    public Object evaluate() {
        return value;
    }

    @Override
    public int getType() {
        return value instanceof String ? STRING : NUMBER;
    }

    @Override
    public String toString() {
        // Writes strings back in source form by doubling their inner quotes, so He said "hi"
        // becomes "He said ""hi""".
        return value instanceof String ? '"' + ((String) value).replace("\"", "\"\"") + '"' : ScriptValues.toText(value);
    }
}
