/*
 * Checks Gauge BASIC by writing small programs to a file and loading them into a ScriptGauge, or
 * by handing them to ScriptParser to collect its messages. run wraps the caller's lines in SUB
 * INIT and adds a LOAD block that counts calls in n and writes the count to property 9, so later
 * runs of that block show which variables survive. value reads property 0 after INIT has run, and
 * error joins the parser's messages one per line.
 */
package com.evvelix.obdii;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of Gauge BASIC, as a gauge runs its program. */
@RunWith(RobolectricTestRunner.class)
public class GaugeBasicTest {
    /** Runs the lines as the INIT block of a gauge's program; each result goes to a property. */
    private static ScriptGauge run(String... lines) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "test.bas");
        // Each call of LOAD raises n by one and writes it to property 9, which
        // variablesAreKeptBetweenBlocks reads.
        ParameterFile.write(file, "SUB INIT\n" + String.join("\n", lines) + "\nEND SUB\nSUB LOAD\n  n = n + 1\n"
                + "  SETPROPERTYVALUE 9, STR$(n)\nEND SUB\n");
        // The tests read values right after loadProgram, so loading is what runs INIT and its
        // SETPROPERTYVALUE calls.
        ScriptGauge gauge = new ScriptGauge(null, null);
        gauge.loadProgram(file.getPath());
        return gauge;
    }

    private static String value(String expression) {
        return run("  SETPROPERTYVALUE 0, " + expression).values[0];
    }

    /** The messages the parser gives for the lines as a block, one a line, or "" for none. */
    private static String error(String... lines) throws Exception {
        String program = "SUB INIT\n" + String.join("\n", lines) + "\nEND SUB\n";
        java.util.Vector<com.evvelix.script.ScriptMessage> messages =
                new ScriptParser(new ByteArrayInputStream(program.getBytes())).parse(true).getMessages();
        // No messages join to "", which the tests use for a program that parses cleanly.
        return messages.stream().map(Object::toString).collect(java.util.stream.Collectors.joining("\n"));
    }

    @Test
    public void operatorsBindAsUsualAndConvertBetweenStringsAndNumbers() {
        // Power binds before product before sum: 3 ^ 2 = 9, 2 * 9 = 18, 1 + 18 = 19.
        assertEquals("19", value("STR$(1 + 2 * 3 ^ 2)"));
        // Power binds tighter than the unary minus, so this is -(2 ^ 2).
        assertEquals("-4", value("STR$(-2 ^ 2)"));
        // Same-rank operators go left to right: 10 / 4 = 2.5, then 2.5 * 2 = 5, printed with no
        // decimals.
        assertEquals("5", value("STR$(10 / 4 * 2)"));
        assertEquals("1", value("STR$(7 MOD 3)"));
        assertEquals("3.5", value("STR$(7 / 2)"));
        // Truth is 1: 1 + 2 = 3 gives 1, NOT (2 > 3) gives 1, 1 AND 1 is 1, and OR 0 keeps 1.
        assertEquals("1", value("STR$(1 + 2 = 3 AND NOT 2 > 3 OR 0)"));
        // Once the left side is a string, + joins: "a" + 1 is "a1", then "a1" + 2 is "a12".
        assertEquals("a12", value("\"a\" + 1 + 2"));
        assertEquals("4", value("STR$(VAL(\"3\") + 1)"));
        assertEquals("1", value("STR$(\"b\" > \"a\")"));
    }

    @Test
    public void ifAndForTakeTheirBranches() {
        ScriptGauge gauge = run(
                "  IF 1 > 2 THEN a$ = \"then\" ELSE a$ = \"else\"",
                "  IF a$ = \"else\" THEN",
                "    b$ = \"block\"",
                "  ELSE",
                "    b$ = \"other\"",
                "  END IF",
                "  FOR i = 3 TO 1 STEP -1",
                "    FOR j = 0 TO 1 STEP 0.5",
                "      s = s + i",
                "    NEXT j",
                "  NEXT i",
                "  FOR k = 5 TO 1",
                "    s = s + 100",
                "  NEXT",
                "  SETPROPERTYVALUE 0, a$ + b$ + STR$(s) + STR$(i)");
        // s sums i over three j steps (0, 0.5, 1): 3 × (3 + 2 + 1) = 18; FOR k = 5 TO 1 with the
        // default step runs no times, and i ends at 0, one step past its last value.
        assertEquals("elseblock180", gauge.values[0]);
    }

    @Test
    public void variablesAreKeptBetweenBlocks() {
        ScriptGauge gauge = run("  n = 40");
        // Each load runs LOAD once more after INIT set n to 40: 41, then 42.
        gauge.loadFromXml("<gauge/>");
        gauge.loadFromXml("<gauge/>");
        assertEquals("42", gauge.values[9]);
    }

    @Test
    public void eachFamilyChecksItsArguments() throws Exception {
        assertEquals("Line 2: DRAWLINE expects 4 arguments, found 2", error("  DRAWLINE 1, 2"));
        assertEquals("Line 2: DRAWSTRING argument 1 must be a string", error("  DRAWSTRING 1, 2, 3"));
        assertEquals("Line 2: SETCOLOR expects at least 3 arguments, found 2", error("  SETCOLOR 1, 2"));
        assertEquals("Line 2: SETCOLOR expects at most 4 arguments, found 5", error("  SETCOLOR 1, 2, 3, 4, 5"));
        assertEquals("Line 2: SETFONT argument 1 must be a string", error("  SETFONT 5"));
        assertEquals("Line 2: DRAWIMAGE argument 4 must be a number", error("  DRAWIMAGE \"face\", 1, 2, \"wide\", 4"));
        // ROTATE takes one or three arguments, and INVALIDATE accepts empty brackets.
        assertEquals("", error("  ROTATE 45", "  ROTATE 45, 10, 10", "  GSAVE", "  INVALIDATE()"));
        assertEquals("Line 2: FIND$ argument 2 must be a string", error("  x = FIND$(\"a\", 1, 1)"));
        assertEquals("Line 2: SPLIT$ expects 3 arguments, found 1", error("  x$ = SPLIT$(\"a\")"));
        // Families with a set of allowed counts say "does not take"; a count of zero reads "no
        // arguments".
        assertEquals("Line 2: GETVALUE does not take 2 arguments", error("  x = GETVALUE(1, 2)"));
        assertEquals("Line 2: PRINT does not take no arguments", error("  PRINT"));
        assertEquals("Line 2: MID$ expects at least 2 arguments, found 1", error("  x$ = MID$(\"a\")"));
        assertEquals("Line 2: LEN argument 1 must be a string", error("  x = LEN(5)"));
        // MID$ takes its length as optional, RND needs no brackets, and ROUND takes one argument.
        assertEquals("", error("  x$ = MID$(\"abc\", 2)", "  x = RND", "  x = ROUND(1.5)"));
    }

    @Test
    public void parseErrorsNameTheirLine() throws Exception {
        assertEquals("Line 4: a value is expected, not the end of the line", error("  x = 1", "  y = 2", "  z = (3 +"));
        // x is numeric because it has no $, and the message names it in capitals.
        assertEquals("Line 2: cannot assign a string to X", error("  x = \"s\""));
        assertEquals("Line 4: unexpected 'END'\nLine 5: END IF is missing\nLine 5: END SUB is missing",
                error("  IF 1 THEN", "  x = 1"));
        // With no SUB wrapper, the very first line is rejected.
        assertEquals("Line 1: statements must stand inside SUB name ... END SUB", new ScriptParser(
                new ByteArrayInputStream("x = 1\n".getBytes())).parse(true).getMessages().firstElement().toString());
    }

    @Test
    public void degreeAndGradVariants() {
        // ATAN2(0, -1) is pi, so pi radians is 200 grads, GRAD2RAD(200) is pi to 4 places and
        // DEG2RAD(180) / pi is 1; ROUND with a second argument keeps that many decimals.
        assertEquals("1|90|45|200|1|3.1416|1", value(
                "STR$(SIND(90)) + \"|\" + STR$(ACOSD(0)) + \"|\" + STR$(ATAN2D(1, 1)) + \"|\" + STR$(ROUND(RAD2GRAD(ATAN2(0, -1)), 6))"
                        + " + \"|\" + STR$(ROUND(COTD(45), 6)) + \"|\" + STR$(ROUND(GRAD2RAD(200), 4)) + \"|\" + STR$(ROUND(DEG2RAD(180) / ATAN2(0, -1), 6))"));
    }
}
