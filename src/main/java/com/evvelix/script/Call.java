/*
 * Wraps an object that the parser got by binding a registered prototype to its arguments, and
 * adapts it to both expressions and statements. typeOf and isStatement classify the object by
 * which family interfaces it implements. evaluate, numericValue and execute then send each request
 * to the matching method of that interface. The parser uses typeOf to reject commands used as
 * values, and isStatement to reject functions used as commands, before it builds a Call. So
 * execute and the value methods only ever see an object that passed the matching check.
 */
package com.evvelix.script;

import com.evvelix.basic.integers.IntegerFunction;
import com.evvelix.basic.numbers.NumericFunction;
import com.evvelix.basic.strings.StringFunction;
import com.evvelix.interpreter.functions.IntFunction;
import com.evvelix.interpreter.graphics.DrawCommand;
import com.evvelix.script.exec.Executable;
import com.evvelix.script.value.IntValue;

/**
 * A registered name bound to its arguments. As a value it reads whichever value method the bound
 * object has; a call that has both a string and a number method gives each where it is wanted.
 */
class Call extends Node implements com.evvelix.interpreter.Statement {
    private final Object bound;

    Call(Object bound) {
        this.bound = bound;
    }

    /**
     * Combines kind flags with OR, so the result may be several kinds at once. For example, an
     * object that is both a StringFunction and a NumericFunction gets STRING | NUMBER, which
     * equals ANY (3). A result of 0 means no value.
     */
    static int typeOf(Object bound) {
        int type = bound instanceof Expression ? ((Expression) bound).getType() : 0;
        if (bound instanceof StringFunction) {
            type |= STRING;
        }
        if (bound instanceof IntFunction || bound instanceof IntValue || bound instanceof IntegerFunction
                || bound instanceof NumericFunction) {
            type |= NUMBER;
        }
        return type;
    }

    /**
     * Lists the same four interfaces that execute tries, so every object accepted here can be run
     * there.
     */
    static boolean isStatement(Object bound) {
        return bound instanceof DrawCommand || bound instanceof Executable
                || bound instanceof com.evvelix.basic.statements.Statement
                || bound instanceof com.evvelix.interpreter.Statement;
    }

    @Override
    public int getType() {
        return typeOf(bound);
    }

    @Override
    public Object evaluate() {
        // A string function wins over any Expression or numeric interface the object also has.
        if (bound instanceof StringFunction) {
            return ((StringFunction) bound).evaluateString();
        }
        // A non-Expression object is read through numericValue, so number-only functions still
        // yield a value.
        return bound instanceof Expression ? ((Expression) bound).evaluate() : numericValue();
    }

    @Override
    Object numericValue() {
        if (bound instanceof IntFunction) {
            return ((IntFunction) bound).evaluateInt();
        }
        if (bound instanceof IntValue) {
            return ((IntValue) bound).intValue();
        }
        if (bound instanceof IntegerFunction) {
            return ((IntegerFunction) bound).evaluateInteger();
        }
        if (bound instanceof NumericFunction) {
            return ((NumericFunction) bound).evaluateNumber().doubleValue();
        }
        // An Expression object ends up here. Node's version evaluates it and converts the result
        // to an Integer or a Double.
        return super.numericValue();
    }

    @Override
    public void execute() {
        // Tries the interfaces in the same order as isStatement. The last branch casts without a
        // check, so it relies on the parser having checked with isStatement first.
        if (bound instanceof DrawCommand) {
            ((DrawCommand) bound).draw();
        } else if (bound instanceof Executable) {
            ((Executable) bound).execute();
        } else if (bound instanceof com.evvelix.basic.statements.Statement) {
            ((com.evvelix.basic.statements.Statement) bound).execute();
        } else {
            ((com.evvelix.interpreter.Statement) bound).execute();
        }
    }

    @Override
    public String toString() {
        return bound.toString();
    }
}
