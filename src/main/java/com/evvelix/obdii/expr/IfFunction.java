package com.evvelix.obdii.expr;

/**
 * IF(condition, a, b): a when the condition is nonzero, else b. Only the chosen operand is
 * evaluated.
 */
class IfFunction implements Expression {

    private Expression condition;
    private Expression then;
    private Expression otherwise;

    IfFunction(Expression condition, Expression then, Expression otherwise) {
        this.condition = condition;
        this.then = then;
        this.otherwise = otherwise;
    }

    public double evaluate(FormulaContext context) {
        return condition.evaluate(context) != 0 ? then.evaluate(context) : otherwise.evaluate(context);
    }

    public String toString() {
        return "IF(" + condition + "," + then + "," + otherwise + ")";
    }
}
