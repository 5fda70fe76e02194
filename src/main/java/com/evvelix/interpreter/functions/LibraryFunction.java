package com.evvelix.interpreter.functions;

import com.evvelix.interpreter.Expression;
import com.evvelix.interpreter.Function;
import com.evvelix.interpreter.Values;
import com.evvelix.script.ScriptException;
import com.evvelix.script.ScriptValues;
import com.evvelix.script.args.ArgumentChecks;

/**
 * Base of the library functions: the registered prototype checks a call's arguments against the
 * kinds given here (the first required ones, the rest optional) and binds a copy of itself to
 * them. The copy is the call's value; a function of type 0 is a statement instead.
 */
public abstract class LibraryFunction implements Function, Expression, Cloneable {
    private final String name;
    private final int type;
    private final int required;
    private final int[] kinds;
    protected Expression[] arguments;

    protected LibraryFunction(String name, int type, int required, int... kinds) {
        this.name = name;
        this.type = type;
        this.required = required;
        this.kinds = kinds;
    }

    @Override
    public Function create(Expression[] arguments) throws ScriptException {
        ArgumentChecks.checkMinCount(required, arguments);
        ArgumentChecks.checkMaxCount(kinds.length, arguments);
        for (int i = 0; i < ArgumentChecks.count(arguments); i++) {
            if (kinds[i] == STRING) {
                ArgumentChecks.checkString(i, arguments);
            } else if (kinds[i] == NUMBER) {
                ArgumentChecks.checkNumber(i, arguments);
            }
        }
        try {
            LibraryFunction copy = (LibraryFunction) clone();
            copy.arguments = arguments;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Object evaluate() {
        return null;
    }

    protected int count() {
        return ArgumentChecks.count(arguments);
    }

    protected double number(int index) {
        return Values.asDouble(arguments[index]);
    }

    protected String text(int index) {
        String text = Values.asString(arguments[index]);
        return text == null ? "" : text;
    }

    protected Object value(int index) {
        return ScriptValues.value(arguments[index]);
    }

    @Override
    public String toString() {
        return Values.format(name, arguments);
    }
}
