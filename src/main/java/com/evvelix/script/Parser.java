/*
 * Turns a program's text into a Program. readInput reads the whole stream, ScriptLexer splits it
 * into tokens, and a recursive-descent reader walks those tokens with one position cursor through
 * peek and next. parse reads each SUB; block gathers lines until an ending word; statement and
 * simpleStatement build IF, FOR, assignments and command calls; the chain from expression down to
 * primary builds operator trees by precedence. A registered name is bound through bind as soon as
 * its arguments are read. Depending on collectErrors, an error is either thrown or recorded before
 * moving to the next line.
 */
package com.evvelix.script;

import com.evvelix.basic.BasicFunction;
import com.evvelix.interpreter.Function;
import com.evvelix.interpreter.Statement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Parses a Gauge BASIC program: named blocks SUB name ... END SUB holding one statement a line,
 * namely assignments, IF ... THEN [ELSE] [END IF], FOR ... TO ... [STEP] ... NEXT, and the
 * registered commands written NAME a, b. Registered functions are written NAME(a, b) in
 * expressions; a name without an argument list gets null arguments. Each call is bound to its
 * arguments as it is parsed, so a wrong argument is a message about its line.
 */
public class Parser {
    /**
     * Reserved words. simpleStatement, primary and variable compare token text against this list
     * exactly as written.
     */
    private static final List<String> KEYWORDS = Arrays.asList("SUB", "END", "IF", "THEN", "ELSE",
            "ENDIF", "FOR", "TO", "STEP", "NEXT", "AND", "OR", "NOT", "MOD", "REM");

    private final InputStream input;
    /**
     * Keys are upper-cased by addFunction, and lookups use the token's text as it stands.
     */
    private final Map<String, Object> functions = new HashMap<String, Object>();
    /**
     * One map handed to every Variable, Assignment and ForStatement and to the returned Program,
     * so all blocks share a single set of variables.
     */
    private final Map<String, Object> variables = new HashMap<String, Object>();
    private Vector<ScriptMessage> messages;
    private boolean collectErrors;
    private List<ScriptToken> tokens;
    /**
     * Index of the current token; peek reads it, and next and the end-of-line helpers move it
     * forward.
     */
    private int position;

    public Parser(InputStream input) {
        this.input = input;
    }

    /**
     * Registers a command or function under a name. The prototype is a Command, an interpreter
     * Function or a BasicFunction; each call of the name binds a copy through it.
     */
    public void addFunction(String name, Object prototype) {
        // Registering the same name again replaces the earlier prototype.
        functions.put(name.toUpperCase(), prototype);
    }

    /** True for the language's keywords and the registered names. */
    public boolean isKeyword(String word) {
        String name = word.toUpperCase();
        return KEYWORDS.contains(name) || functions.containsKey(name);
    }

    /**
     * Parses the whole input. With collectErrors each error becomes a message and parsing goes on
     * at the next line, so the program is returned with hasErrors() true; without it the first
     * error is thrown.
     */
    public Program parse(boolean collectErrors) throws ParseException {
        this.collectErrors = collectErrors;
        // Replaced on each call, so messages from an earlier parse are not carried over.
        messages = new Vector<ScriptMessage>();
        Map<String, Statement> blocks = new HashMap<String, Statement>();
        tokens = ScriptLexer.tokenize(readInput());
        position = 0;
        while (skipEmptyLines()) {
            try {
                ScriptToken sub = next();
                // Every top-level line that is not blank must start a SUB.
                if (!sub.is(ScriptToken.NAME, "SUB")) {
                    throw error(sub, "statements must stand inside SUB name ... END SUB");
                }
                ScriptToken name = expectName();
                endOfLine();
                Statement body = block("END SUB");
                // put has already stored the later body by the time the duplicate is reported, so
                // with collectErrors the second definition is the one kept.
                if (blocks.put(name.text, body) != null) {
                    throw error(name, "SUB " + name.text + " is defined twice");
                }
            } catch (ParseException e) {
                report(e);
            }
        }
        return new Program(blocks, messages, variables);
    }

    private String readInput() throws ParseException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 (or 0); the bytes are decoded with the platform's
            // default charset.
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray());
        } catch (IOException e) {
            throw new ParseException(0, "cannot read the program: " + e.getMessage());
        }
    }

    /**
     * In collecting mode, records the error and moves the cursor to the end of the current line.
     * That position is left for skipEmptyLines or endOfLine to consume, so parsing resumes on the
     * next line.
     */
    private void report(ParseException e) throws ParseException {
        if (!collectErrors) {
            throw e;
        }
        messages.add(new ScriptMessage(e.getLine(), e.getMessage()));
        while (peek().kind != ScriptToken.END_OF_LINE && peek().kind != ScriptToken.END_OF_TEXT) {
            position++;
        }
    }

    /** Statements up to a line that starts with one of the ends, the first of which closes the block. */
    private Statement block(String... ends) throws ParseException {
        List<Statement> statements = new ArrayList<Statement>();
        while (skipEmptyLines()) {
            for (String end : ends) {
                if (startsWith(end)) {
                    if (end.startsWith("END")) {
                        position += end.equals("ENDIF") ? 1 : 2;
                        endOfLine();
                    }
                    return new Block(statements);
                }
            }
            try {
                statements.add(statement());
            } catch (ParseException e) {
                report(e);
            }
        }
        // Reaching the end of the text without an ending is an error. With collectErrors, the
        // statements gathered so far still form the block.
        report(error(peek(), ends[0] + " is missing"));
        return new Block(statements);
    }

    private boolean startsWith(String words) {
        String[] parts = words.split(" ");
        for (int i = 0; i < parts.length; i++) {
            // The index is clamped to the last token, so a two-word ending tested on the final
            // token cannot run past the list.
            if (!tokens.get(Math.min(position + i, tokens.size() - 1)).is(ScriptToken.NAME, parts[i])) {
                return false;
            }
        }
        return true;
    }

    private Statement statement() throws ParseException {
        ScriptToken first = next();
        if (first.is(ScriptToken.NAME, "IF")) {
            Node condition = expression();
            expectWord("THEN");
            // When THEN ends its line this is the block form, which is closed by END IF or ENDIF.
            // Otherwise THEN and an optional ELSE each take one simple statement on the same line.
            if (atEndOfLine()) {
                endOfLine();
                Statement then = block("END IF", "ENDIF", "ELSE");
                Statement otherwise = null;
                if (peek().is(ScriptToken.NAME, "ELSE")) {
                    next();
                    endOfLine();
                    otherwise = block("END IF", "ENDIF");
                }
                return new IfStatement(condition, then, otherwise);
            }
            Statement then = simpleStatement(next());
            Statement otherwise = null;
            if (peek().is(ScriptToken.NAME, "ELSE")) {
                next();
                otherwise = simpleStatement(next());
            }
            endOfLine();
            return new IfStatement(condition, then, otherwise);
        }
        if (first.is(ScriptToken.NAME, "FOR")) {
            // The loop variable must be a number variable, because ForStatement stores numbers
            // into it.
            Variable variable = variable(expectName(), Expression.NUMBER);
            expectSymbol("=");
            Node from = numeric(expression());
            expectWord("TO");
            Node to = numeric(expression());
            Node step = null;
            if (peek().is(ScriptToken.NAME, "STEP")) {
                next();
                step = numeric(expression());
            }
            endOfLine();
            Statement body = block("NEXT");
            // If the block ran to the end of the text there is no NEXT here; the missing NEXT has
            // already been reported by block.
            if (peek().is(ScriptToken.NAME, "NEXT")) {
                next();
                // A name after NEXT is optional, but if present it must be the loop's variable.
                // For example, FOR I ... NEXT J is an error at J.
                if (peek().kind == ScriptToken.NAME && !peek().text.equals(variable.name)) {
                    throw error(peek(), "NEXT " + peek().text + " does not match FOR " + variable.name);
                }
                if (peek().kind == ScriptToken.NAME) {
                    next();
                }
                endOfLine();
            }
            return new ForStatement(variable, from, to, step, body, variables);
        }
        Statement statement = simpleStatement(first);
        endOfLine();
        return statement;
    }

    /** An assignment or a command, which ends at the end of the line or at ELSE. */
    private Statement simpleStatement(ScriptToken name) throws ParseException {
        // An unregistered name starts an assignment; a registered one starts a command call.
        if (name.kind != ScriptToken.NAME || KEYWORDS.contains(name.text)) {
            throw error(name, "unexpected " + describe(name));
        }
        Object prototype = functions.get(name.text);
        if (prototype == null) {
            Variable variable = variable(name, 0);
            expectSymbol("=");
            Node value = expression();
            // Kinds are bit flags, so ANY matches either kind. For example, a STRING value (2)
            // against a NUMBER variable (1) gives 2 & 1 = 0 and is rejected.
            if ((value.getType() & variable.getType()) == 0) {
                throw error(name, "cannot assign a " + kind(value.getType()) + " to " + name.text);
            }
            return new Assignment(variable, value, variables);
        }
        // Null, rather than an empty array, stands for a call written with no arguments.
        Node[] args = null;
        if (!atEndOfStatement()) {
            // Parentheses count as the argument list only if their closing ) ends the statement.
            // In CMD (1) * 2 the ) is followed by *, so (1) * 2 is read as a single argument. In
            // CMD() the ) comes right after the (, so close equals position after next() and the
            // arguments stay null, as for a bare CMD.
            int close = closingParenthesis();
            if (close >= 0) {
                next();
                args = close == position ? null : arguments();
                expectSymbol(")");
            } else {
                args = arguments();
            }
        }
        Object bound = bind(name, prototype, args);
        if (!Call.isStatement(bound)) {
            // A bound object that is not one of Call's statement kinds cannot stand alone as a
            // line.
            throw error(name, name.text + " is a function, not a command");
        }
        return new Call(bound);
    }

    /** The index of the ) closing an argument list in parentheses, when it ends the statement. */
    private int closingParenthesis() {
        if (!peek().is(ScriptToken.SYMBOL, "(")) {
            return -1;
        }
        // Tracks nesting so that inner parentheses, as in CMD (F(1), 2), do not end the search
        // early.
        int depth = 0;
        for (int i = position; i < tokens.size(); i++) {
            ScriptToken token = tokens.get(i);
            if (token.is(ScriptToken.SYMBOL, "(")) {
                depth++;
            } else if (token.is(ScriptToken.SYMBOL, ")") && --depth == 0) {
                ScriptToken after = tokens.get(i + 1);
                boolean last = after.kind == ScriptToken.END_OF_LINE || after.kind == ScriptToken.END_OF_TEXT
                        || after.is(ScriptToken.NAME, "ELSE");
                return last ? i : -1;
            }
        }
        return -1;
    }

    /**
     * Creates the bound copy through the creation method of whichever prototype family applies. A
     * ScriptException thrown there is reported at the name with the name prefixed, and a null
     * result is reported as a wrong number of arguments.
     */
    private Object bind(ScriptToken name, Object prototype, Node[] args) throws ParseException {
        Object bound = null;
        try {
            if (prototype instanceof Command) {
                bound = ((Command) prototype).create(args);
            } else if (prototype instanceof Function) {
                bound = ((Function) prototype).create(args);
            } else if (prototype instanceof BasicFunction) {
                bound = ((BasicFunction) prototype).instantiate(args);
            }
        } catch (ScriptException e) {
            throw error(name, name.text + " " + e.getMessage());
        }
        if (bound == null) {
            // For example, one argument gives "NAME does not take 1 argument", and three give "...
            // 3 arguments".
            throw error(name, name.text + " does not take " + (args == null ? "no" : Integer.toString(args.length))
                    + " argument" + (args != null && args.length == 1 ? "" : "s"));
        }
        return bound;
    }

    private Node[] arguments() throws ParseException {
        List<Node> args = new ArrayList<Node>();
        args.add(expression());
        while (peek().is(ScriptToken.SYMBOL, ",")) {
            next();
            args.add(expression());
        }
        return args.toArray(new Node[0]);
    }

    /**
     * Precedence rises down the chain: OR, AND, NOT, comparison, + and -, then * / MOD, then unary
     * signs and ^. The binary loops group from the left, so 8 - 2 - 1 is (8 - 2) - 1 = 5.
     */
    private Node expression() throws ParseException {
        Node left = and();
        while (peek().is(ScriptToken.NAME, "OR")) {
            next();
            left = new Operation("OR", left, and(), false);
        }
        return left;
    }

    private Node and() throws ParseException {
        Node left = not();
        while (peek().is(ScriptToken.NAME, "AND")) {
            next();
            left = new Operation("AND", left, not(), false);
        }
        return left;
    }

    private Node not() throws ParseException {
        if (peek().is(ScriptToken.NAME, "NOT")) {
            next();
            return new Operation("NOT", null, not(), false);
        }
        return comparison();
    }

    private Node comparison() throws ParseException {
        Node left = sum();
        ScriptToken operator = peek();
        // At most one comparison operator is read at this level.
        if (operator.kind == ScriptToken.SYMBOL && "= <> < <= > >=".contains(operator.text)) {
            next();
            Node right = sum();
            // A numeric comparison is chosen whenever both sides may be numbers. For example, ANY
            // against NUMBER compares numerically, STRING against STRING compares text, and STRING
            // against NUMBER is an error.
            boolean numbers = (left.getType() & right.getType() & Expression.NUMBER) != 0;
            if (!numbers && (left.getType() & right.getType() & Expression.STRING) == 0) {
                throw error(operator, "cannot compare a " + kind(left.getType()) + " with a " + kind(right.getType()));
            }
            return new Operation(operator.text, left, right, !numbers);
        }
        return left;
    }

    private Node sum() throws ParseException {
        Node left = product();
        while (peek().is(ScriptToken.SYMBOL, "+") || peek().is(ScriptToken.SYMBOL, "-")) {
            ScriptToken operator = next();
            Node right = product();
            boolean numbers = (left.getType() & right.getType() & Expression.NUMBER) != 0;
            // - is always numeric. + adds only when both sides may be numbers; otherwise it joins
            // the two sides as text, so "A" + 1 is a join rather than an error.
            if (operator.text.equals("-") || numbers) {
                left = new Operation(operator.text, numeric(left), numeric(right), false);
            } else {
                left = new Operation("+", left, right, true);
            }
        }
        return left;
    }

    private Node product() throws ParseException {
        Node left = unary();
        while (peek().is(ScriptToken.SYMBOL, "*") || peek().is(ScriptToken.SYMBOL, "/")
                || peek().is(ScriptToken.NAME, "MOD")) {
            String operator = next().text;
            left = new Operation(operator, numeric(left), numeric(unary()), false);
        }
        return left;
    }

    /**
     * Because the exponent goes back through unary, ^ groups from the right: 2 ^ 3 ^ 2 is 2 ^ 9 =
     * 512. A leading minus covers the whole power, so -2 ^ 2 is -(2 ^ 2) = -4.
     */
    private Node unary() throws ParseException {
        if (peek().is(ScriptToken.SYMBOL, "-")) {
            next();
            return new Operation("-", null, numeric(unary()), false);
        }
        if (peek().is(ScriptToken.SYMBOL, "+")) {
            next();
            return numeric(unary());
        }
        Node base = primary();
        if (peek().is(ScriptToken.SYMBOL, "^")) {
            next();
            return new Operation("^", numeric(base), numeric(unary()), false);
        }
        return base;
    }

    private Node primary() throws ParseException {
        ScriptToken token = next();
        if (token.kind == ScriptToken.NUMBER || token.kind == ScriptToken.STRING) {
            return new Literal(token.value);
        }
        if (token.is(ScriptToken.SYMBOL, "(")) {
            Node inner = expression();
            expectSymbol(")");
            return inner;
        }
        if (token.kind != ScriptToken.NAME || KEYWORDS.contains(token.text)) {
            throw error(token, "a value is expected, not " + describe(token));
        }
        Object prototype = functions.get(token.text);
        if (prototype == null) {
            // An unregistered name followed by ( is reported as an unknown function, not read as a
            // variable.
            if (peek().is(ScriptToken.SYMBOL, "(")) {
                throw error(token, "unknown function " + token.text);
            }
            return variable(token, 0);
        }
        Node[] args = null;
        // As with commands, F and F() both bind with null arguments.
        if (peek().is(ScriptToken.SYMBOL, "(")) {
            next();
            if (!peek().is(ScriptToken.SYMBOL, ")")) {
                args = arguments();
            }
            expectSymbol(")");
        }
        Object bound = bind(token, prototype, args);
        // A kind of 0 means the bound object yields no value, so it cannot appear inside an
        // expression.
        if (Call.typeOf(bound) == 0) {
            throw error(token, token.text + " is a command and has no value");
        }
        return new Call(bound);
    }

    private Variable variable(ScriptToken name, int type) throws ParseException {
        // Names ending in #, reserved words and registered names are all refused as variables.
        if (name.text.endsWith("#") || KEYWORDS.contains(name.text) || functions.containsKey(name.text)) {
            throw error(name, name.text + " cannot be a variable");
        }
        // A type of 0 accepts any name. Otherwise Variable.typeOf must give exactly the kind asked
        // for, which only FOR does.
        if (type != 0 && Variable.typeOf(name.text) != type) {
            throw error(name, name.text + " must be a number variable");
        }
        return new Variable(name.text, variables);
    }

    private Node numeric(Node node) throws ParseException {
        if ((node.getType() & Expression.NUMBER) == 0) {
            // Reported at the line of the last consumed token, because the node itself holds no
            // position.
            throw new ParseException(tokens.get(position - 1).line, "a number is expected, not the string " + node);
        }
        return node;
    }

    private static String kind(int type) {
        // ANY and 0 are both described as a "value".
        return type == Expression.STRING ? "string" : type == Expression.NUMBER ? "number" : "value";
    }

    private static String describe(ScriptToken token) {
        switch (token.kind) {
            case ScriptToken.END_OF_LINE:
            case ScriptToken.END_OF_TEXT:
                return "the end of the line";
            case ScriptToken.ERROR:
                return token.text;
            default:
                return "'" + token.text + "'";
        }
    }

    private ScriptToken peek() {
        return tokens.get(position);
    }

    /**
     * An ERROR token from the lexer is raised as soon as it is reached. End-of-line and
     * end-of-text tokens are returned without advancing, so repeated calls at the end of a line
     * keep getting the same token.
     */
    private ScriptToken next() throws ParseException {
        ScriptToken token = tokens.get(position);
        if (token.kind == ScriptToken.ERROR) {
            throw error(token, token.text);
        }
        if (token.kind != ScriptToken.END_OF_TEXT && token.kind != ScriptToken.END_OF_LINE) {
            position++;
        }
        return token;
    }

    /** Skips blank lines; false at the end of the text. */
    private boolean skipEmptyLines() {
        // Relies on the token list ending with an END_OF_TEXT token, which stops this loop.
        while (peek().kind == ScriptToken.END_OF_LINE) {
            position++;
        }
        return peek().kind != ScriptToken.END_OF_TEXT;
    }

    private boolean atEndOfLine() {
        return peek().kind == ScriptToken.END_OF_LINE || peek().kind == ScriptToken.END_OF_TEXT;
    }

    private boolean atEndOfStatement() {
        return atEndOfLine() || peek().is(ScriptToken.NAME, "ELSE");
    }

    private void endOfLine() throws ParseException {
        if (!atEndOfLine()) {
            throw error(peek(), "unexpected " + describe(peek()));
        }
        // END_OF_TEXT is never consumed, so later peeks at the end still see it.
        if (peek().kind == ScriptToken.END_OF_LINE) {
            position++;
        }
    }

    private ScriptToken expectName() throws ParseException {
        ScriptToken token = next();
        if (token.kind != ScriptToken.NAME) {
            throw error(token, "a name is expected, not " + describe(token));
        }
        return token;
    }

    private void expectWord(String word) throws ParseException {
        ScriptToken token = next();
        if (!token.is(ScriptToken.NAME, word)) {
            throw error(token, word + " is expected, not " + describe(token));
        }
    }

    private void expectSymbol(String symbol) throws ParseException {
        ScriptToken token = next();
        if (!token.is(ScriptToken.SYMBOL, symbol)) {
            throw error(token, "'" + symbol + "' is expected, not " + describe(token));
        }
    }

    /**
     * Built and returned rather than thrown, so callers write throw error(...) or pass the result
     * to report.
     */
    private static ParseException error(ScriptToken token, String message) {
        return new ParseException(token.line, message);
    }
}
