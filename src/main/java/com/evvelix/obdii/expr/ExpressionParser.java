/*
 * Builds an Expression tree from formula text by recursive descent with one token of lookahead.
 * Each precedence level has a method that parses the next tighter level. While that level's
 * operators follow, it folds what it has read into a left-grouped BinaryOperation, but parsePower
 * recurses into itself, so its chains group to the right. peek fetches a token lazily into next,
 * and accept moves it into current. ParseException reports current, which is the last token
 * consumed.
 */
package com.evvelix.obdii.expr;

import java.io.InputStream;

/**
 * Parses a calibration formula read from the stream: an optional leading "=", then one expression.
 * From the loosest to the tightest binding: OR; AND; the comparisons = &lt;&gt; &lt; &lt;= &gt;
 * &gt;=; | ^ &amp;; the shifts &lt;&lt; &gt;&gt;; + -; * / %; ** (to the right); unary - and ~.
 * Operands are numbers, characters, strings, parameter names, the constants G and PI, IF(c, a, b),
 * POLY(x, a0, ..., an) and the functions ACOS to TAN of one operand, and parenthesised expressions.
 */
public class ExpressionParser implements ParserConstants {
    private final Lexer lexer;
    /**
     * Starts as a made-up EOF token with empty text, so an error raised before anything is
     * consumed still has a token to report.
     */
    private Token current;
    /**
     * The lookahead token. It is null until peek reads one and goes back to null when accept
     * consumes it.
     */
    private Token next;

    public ExpressionParser(InputStream stream) {
        lexer = new Lexer(new InputCharStream(stream));
        current = Token.create(EOF, "");
    }

    public Expression parseRoot() throws ParseException {
        // The leading "=" is the same EQ kind as the comparison. So "= 1 = 1" takes the first "="
        // as the prefix and then parses 1 = 1, which evaluates to 1.
        accept(EQ);
        Expression expression = parseOr();
        // Input left over after a whole expression is an error, so "1 2" fails with "unexpected
        // 2".
        if (peek().kind != EOF) {
            throw new ParseException(current, "unexpected " + peek().image);
        }
        return expression;
    }

    private Token peek() {
        if (next == null) {
            next = lexer.nextToken();
        }
        return next;
    }

    /**
     * Consumes the lookahead only when its kind matches, and otherwise leaves it for the next
     * check.
     */
    private boolean accept(int kind) {
        if (peek().kind == kind) {
            current = next;
            next = null;
            return true;
        }
        return false;
    }

    private void expect(int kind) throws ParseException {
        if (!accept(kind)) {
            // The message quotes the kind's fixed text from the lexer's literal table.
            String wanted = Lexer.jjstrLiteralImages[kind];
            throw new ParseException(current, "\"" + wanted + "\" expected");
        }
    }

    /** The kind of the next token when it is one of the given kinds, which is then read; else -1. */
    private int acceptAny(int... kinds) {
        for (int kind : kinds) {
            if (accept(kind)) {
                return kind;
            }
        }
        return -1;
    }

    /**
     * "a OR b OR c" becomes ((a OR b) OR c).
     */
    private Expression parseOr() throws ParseException {
        Expression left = parseAnd();
        while (accept(OR)) {
            left = new BinaryOperation(OR, left, parseAnd());
        }
        return left;
    }

    private Expression parseAnd() throws ParseException {
        Expression left = parseComparison();
        while (accept(AND)) {
            left = new BinaryOperation(AND, left, parseComparison());
        }
        return left;
    }

    private Expression parseComparison() throws ParseException {
        Expression left = parseBitOr();
        // Comparisons chain to the left, so 1 < 2 < 3 is read as (1 < 2) < 3, which is 1 < 3,
        // which is 1.
        for (int kind; (kind = acceptAny(EQ, NE, LT, LE, GT, GE)) >= 0; ) {
            left = new BinaryOperation(kind, left, parseBitOr());
        }
        return left;
    }

    private Expression parseBitOr() throws ParseException {
        Expression left = parseBitXor();
        while (accept(BIT_OR)) {
            left = new BinaryOperation(BIT_OR, left, parseBitXor());
        }
        return left;
    }

    private Expression parseBitXor() throws ParseException {
        Expression left = parseBitAnd();
        while (accept(BIT_XOR)) {
            left = new BinaryOperation(BIT_XOR, left, parseBitAnd());
        }
        return left;
    }

    private Expression parseBitAnd() throws ParseException {
        Expression left = parseShift();
        while (accept(BIT_AND)) {
            left = new BinaryOperation(BIT_AND, left, parseShift());
        }
        return left;
    }

    private Expression parseShift() throws ParseException {
        Expression left = parseAdditive();
        for (int kind; (kind = acceptAny(SHIFT_LEFT, SHIFT_RIGHT)) >= 0; ) {
            left = new BinaryOperation(kind, left, parseAdditive());
        }
        return left;
    }

    private Expression parseAdditive() throws ParseException {
        Expression left = parseMultiplicative();
        for (int kind; (kind = acceptAny(PLUS, MINUS)) >= 0; ) {
            left = new BinaryOperation(kind, left, parseMultiplicative());
        }
        return left;
    }

    private Expression parseMultiplicative() throws ParseException {
        Expression left = parsePower();
        for (int kind; (kind = acceptAny(MULTIPLY, DIVIDE, MODULO)) >= 0; ) {
            left = new BinaryOperation(kind, left, parsePower());
        }
        return left;
    }

    private Expression parsePower() throws ParseException {
        Expression base = parseUnary();
        // Right grouping: 2 ** 3 ** 2 is 2 ** (3 ** 2), which is 2 ** 9 = 512. The base comes from
        // parseUnary, so -2 ** 2 is (-2) ** 2 = 4.
        if (accept(POWER)) {
            return new BinaryOperation(POWER, base, parsePower());
        }
        return base;
    }

    private Expression parseUnary() throws ParseException {
        // Unary operators can stack, as in --x or ~-x, because each one recurses.
        int kind = acceptAny(MINUS, TILDE);
        if (kind >= 0) {
            return new UnaryOperation(kind, parseUnary());
        }
        return parsePrimary();
    }

    private Expression parsePrimary() throws ParseException {
        Token token = peek();
        // EOF is checked before anything is consumed, so the error points at the last real token.
        if (token.kind == EOF) {
            throw new ParseException(current, "operand expected");
        }
        // The token is consumed before the switch, so the code below starts at the token after it.
        accept(token.kind);
        switch (token.kind) {
            case INTEGER_LITERAL:
                // Long.decode accepts a sign and the 0x, # and leading-0 octal forms once a
                // trailing L is stripped. For example "0x1FL" gives 31 and "010" gives 8.
                return new NumberLiteral(Long.decode(token.image.replaceAll("[lL]$", "")));
            case FLOATING_POINT_LITERAL:
                return new NumberLiteral(Double.parseDouble(token.image));
            case CHARACTER_LITERAL:
                // A character becomes its code as a number, so 'A' gives 65.
                return new NumberLiteral(unquote(token.image).charAt(0));
            case STRING_LITERAL:
                return new StringLiteral(unquote(token.image));
            case IDENTIFIER:
                return new GetValueFunction(token.image);
            case GRAVITY:
                return new GravityConstant();
            case PI:
                return new PiConstant();
            case SPEED_OF_LIGHT:
                return new SpeedOfLight();
            case EULER:
                return new EulerNumber();
            case LPAREN:
                // Inside parentheses parsing restarts at the loosest level, OR.
                Expression inner = parseOr();
                expect(RPAREN);
                return inner;
            case IF:
                Expression[] choice = parseArguments(3);
                return new IfFunction(choice[0], choice[1], choice[2]);
            case POLY:
                // -2 means at least two operands, x and a0. POLY(x) alone fails.
                return new PolynomialFunction(parseArguments(-2));
            default:
                // The function kinds from ACOS to TAN form one contiguous range of constants. Any
                // other token, such as ")", ends up in the throw below.
                if (token.kind >= ACOS && token.kind <= TAN) {
                    return function(token.kind, parseArguments(1)[0]);
                }
                throw new ParseException(current, "unexpected " + token.image);
        }
    }

    /** A parenthesised list of exactly count expressions, or of at least -count. */
    private Expression[] parseArguments(int count) throws ParseException {
        expect(LPAREN);
        java.util.List<Expression> arguments = new java.util.ArrayList<Expression>();
        // At least one argument is always parsed, so an empty list such as IF() fails in
        // parsePrimary on the ")".
        do {
            arguments.add(parseOr());
        } while (accept(COMMA));
        // The count is checked before the closing parenthesis is read.
        if (count >= 0 ? arguments.size() != count : arguments.size() < -count) {
            throw new ParseException(current, "wrong number of operands");
        }
        expect(RPAREN);
        return arguments.toArray(new Expression[0]);
    }

    private static Expression function(int kind, Expression operand) {
        switch (kind) {
            case ACOS: return new AcosFunction(operand);
            case ASIN: return new AsinFunction(operand);
            case ATAN: return new AtanFunction(operand);
            case COS: return new CosFunction(operand);
            case EXP: return new ExpFunction(operand);
            case EXP10: return new Exp10Function(operand);
            case LOG: return new LogFunction(operand);
            case LOG10: return new Log10Function(operand);
            case SIN: return new SinFunction(operand);
            case SQRT: return new SqrtFunction(operand);
            // TAN lands here. The only caller passes kinds from ACOS to TAN.
            default: return new TanFunction(operand);
        }
    }

    /** The text between the quotes, with its escapes (\n, \t, \\, \", octal \101 and so on) read. */
    private static String unquote(String image) {
        StringBuilder text = new StringBuilder();
        // The first and last characters are the quotes and are skipped.
        for (int i = 1; i < image.length() - 1; i++) {
            char c = image.charAt(i);
            if (c == '\\') {
                // The octal loop below starts at this same character after the backslash.
                c = image.charAt(++i);
                int octal = 0;
                int digits = 0;
                // It reads at most three octal digits and stops before the closing quote. For \101
                // the value goes 1, then 8, then 65, which is 'A'.
                while (digits < 3 && i < image.length() - 1 && image.charAt(i) >= '0' && image.charAt(i) <= '7') {
                    octal = octal * 8 + image.charAt(i++) - '0';
                    digits++;
                }
                if (digits > 0) {
                    // The loop leaves i one past the last digit, and the for loop steps i again.
                    i--;
                    c = (char) octal;
                } else {
                    int escape = "ntbrf".indexOf(c);
                    // Only n, t, b, r and f are mapped. Any other escaped character, such as \\ or
                    // \", stays as itself.
                    c = escape >= 0 ? "\n\t\b\r\f".charAt(escape) : c;
                }
            }
            text.append(c);
        }
        return text.toString();
    }
}
