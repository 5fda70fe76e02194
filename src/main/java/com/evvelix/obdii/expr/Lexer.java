/*
 * Turns formula text read from a CharStream into Tokens, one per nextToken call, always keeping
 * the longest match. Each call skips whitespace, then jjMoveStringLiteralDfa0_0 and its follow-on
 * steps walk the fixed operators and case-insensitive keywords one character at a time. They hand
 * off to the NFA in jjMoveNfa_0 for quoted text and the other multi-character kinds (46 to 51),
 * and also when a keyword attempt breaks off. All steps share curChar, jjmatchedKind and
 * jjmatchedPos, each overwriting them with the best kind and end offset found so far. nextToken
 * then pushes back any characters read past that end, and jjFillToken builds the token. Input that
 * matches nothing raises a LexException carrying the line, the column and the text seen so far.
 */
package com.evvelix.obdii.expr;

import java.io.IOException;
import java.io.PrintStream;

/**
 * One Lexer serves one stream: curChar, the match fields and the NFA arrays carry scan state from
 * one call to the next.
 */
public class Lexer implements ParserConstants {
    /**
     * Mask words for characters at or above 128, picked by hiByte in the last branch of
     * jjMoveNfa_0; each word covers 64 character codes.
     */
    static final long[] jjbitVec2 = {0L, 0L, -1L, -1L};
    /**
     * NFA state numbers addressed by index ranges; jjCheckNAddStates(5, 7), for example, adds the
     * entries at 5, 6 and 7, which are states 16, 17 and 19.
     */
    static final int[] jjnextStates = {25, 26, 27, 32, 33, 16, 17, 19, 3, 4, 6, 16, 17, 21, 19, 13, 14, 18, 20, 22, 30, 31, 34, 35};
    /**
     * Fixed text per token kind, indexed by kind, so kind 16 is "**" and kind 17 is "*"; a null
     * entry means the text varies and jjFillToken takes it from the stream instead.
     */
    public static final String[] jjstrLiteralImages = {"", null, null, null, null, null, "(", ")", null, null, "=", "<>", ">", ">=", "<", "<=", "**", "*", "/", "%", "+", "-", "~", "<<", ">>", "&", "|", "^", null, null, null, null, null, null, null, null, null, null, null, null, null, ",", null, null, null, null, null, null, null, null, null, null};
    public static final String[] defaultLabels = {"DEFAULT"};
    public PrintStream debugStream = System.out;
    /**
     * Bitset over kinds: bit (kind & 63) of word (kind >> 6) is set when a match of that kind is
     * returned as a token, and nextToken keeps scanning past matches whose bit is clear.
     */
    static final long[] jjtoToken = {3377699720527809L};
    static final long[] jjtoSkip = {62L};
    /**
     * Character under examination; every read step stores the newly read character here before
     * branching on it.
     */
    protected char curChar;
    /**
     * For each of the 36 NFA states, the round in which it was last queued, so jjCheckNAdd queues
     * it at most once per character.
     */
    private final int[] jjrounds = new int[36];
    /**
     * Two halves of 36 slots: one holds the states active for the current character while the
     * other collects the states for the next one.
     */
    private final int[] jjstateSet = new int[72];
    protected CharStream input_stream;
    /**
     * Not changed anywhere in this class; it is only passed on to LexException.
     */
    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * Write index into jjstateSet for states queued during the current character.
     */
    int jjnewStateCnt;
    /**
     * Bumped once per character in jjMoveNfa_0 and compared against the stamps in jjrounds.
     */
    int jjround;
    /**
     * Best kind found so far; Integer.MAX_VALUE means nothing has matched yet.
     */
    int jjmatchedKind;
    /**
     * Offset from the token start of the last character of the best match, so the match is
     * jjmatchedPos + 1 characters long.
     */
    int jjmatchedPos;

    /**
     * Runs the NFA from startState, with curChar already read at offset curPos, reading on until
     * no state survives or input ends. It returns the offset one past the last character examined.
     * Whenever a character completes a kind, that kind and curPos overwrite jjmatchedKind and
     * jjmatchedPos, so the last and therefore longest match wins.
     */
    private int jjMoveNfa_0(int startState, int curPos) {
        int startsAt = 0;
        // New states go into the upper half first, while the start state sits in slot 0 of the
        // lower half.
        this.jjnewStateCnt = 36;
        int stateIndex = 1;
        this.jjstateSet[0] = startState;
        // Lowest kind accepted by any state on this character; Integer.MAX_VALUE means none yet.
        int kind = Integer.MAX_VALUE;

        while (true) {
            // The round changes with every character so that the previous character's stamps don't
            // block re-adding a state. When the counter reaches Integer.MAX_VALUE, all stamps are
            // reset rather than letting it wrap.
            if (++this.jjround == Integer.MAX_VALUE) {
                this.ReInitRounds();
            }

            long bit;
            int hiByte;
            // Characters below 64 test bit curChar of a 64-bit mask directly.
            if (this.curChar < '@') {
                bit = 1L << this.curChar;

                // Visits each active state from the top of the current half down to startsAt.
                do {
                    --stateIndex;
                    switch (this.jjstateSet[stateIndex]) {
                        case 0:
                            if ((287948901175001088L & bit) != 0L) {
                                // Where several states accept on one character, the smaller kind
                                // number is kept; the same test recurs in every accepting case.
                                if (kind > 48) {
                                    kind = 48;
                                }

                                this.jjCheckNAddStates(0, 4);
                            } else if (this.curChar == '"') {
                                // A double quote opens quoted text; states 16, 17 and 19 read its
                                // body, backslash escapes and closing quote.
                                this.jjCheckNAddStates(5, 7);
                            } else if (this.curChar == '.') {
                                this.jjCheckNAdd(11);
                            } else if (this.curChar == '\'') {
                                // A single quote opens text that state 6 closes as kind 47 on the
                                // next single quote.
                                this.jjCheckNAddTwoStates(3, 4);
                            }

                            // This test is separate from the chain above, so a '0' also enters
                            // state 8 whatever the branch above did.
                            if (this.curChar == '0') {
                                this.jjstateSet[this.jjnewStateCnt++] = 8;
                            }
                            break;
                        case 1:
                            if ((287948969894477824L & bit) != 0L) {
                                if (kind > 46) {
                                    kind = 46;
                                }

                                // State 1 re-queues itself, so it keeps accepting kind 46 for as
                                // long as characters pass its mask.
                                this.jjstateSet[this.jjnewStateCnt++] = 1;
                            }
                            break;
                        case 2:
                            if (this.curChar == '\'') {
                                this.jjCheckNAddTwoStates(3, 4);
                            }
                            break;
                        case 3:
                            if ((-549755813889L & bit) != 0L) {
                                this.jjCheckNAddStates(8, 10);
                            }
                            break;
                        case 5:
                            this.jjCheckNAddStates(8, 10);
                            break;
                        case 6:
                            // A closing single quote completes kind 47; this state queues nothing
                            // further, so that path ends here.
                            if (this.curChar == '\'' && kind > 47) {
                                kind = 47;
                            }
                            break;
                        case 7:
                            if (this.curChar == '0') {
                                this.jjstateSet[this.jjnewStateCnt++] = 8;
                            }
                            break;
                        case 9:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 48) {
                                    kind = 48;
                                }

                                this.jjstateSet[this.jjnewStateCnt++] = 9;
                            }
                            break;
                        case 10:
                            if (this.curChar == '.') {
                                this.jjCheckNAdd(11);
                            }
                            break;
                        case 11:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 49) {
                                    kind = 49;
                                }

                                // State 11 repeats itself and also arms state 12, from which
                                // jjAddStates(15, 16) opens states 13 and 14, a tail that again
                                // ends in kind 49.
                                this.jjCheckNAddTwoStates(11, 12);
                            }
                            break;
                        case 13:
                            if ((43980465111040L & bit) != 0L) {
                                this.jjCheckNAdd(14);
                            }
                            break;
                        case 14:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 49) {
                                    kind = 49;
                                }

                                this.jjCheckNAdd(14);
                            }
                            break;
                        case 15:
                            if (this.curChar == '"') {
                                this.jjCheckNAddStates(5, 7);
                            }
                            break;
                        case 16:
                            // Body character of double-quoted text: any character passing the mask
                            // keeps states 16, 17 and 19 alive.
                            if ((-17179878401L & bit) != 0L) {
                                this.jjCheckNAddStates(5, 7);
                            }
                            break;
                        case 18:
                            if ((566935683072L & bit) != 0L) {
                                this.jjCheckNAddStates(5, 7);
                            }
                            break;
                        case 19:
                            // The closing double quote completes kind 51.
                            if (this.curChar == '"' && kind > 51) {
                                kind = 51;
                            }
                            break;
                        case 20:
                            if ((71776119061217280L & bit) != 0L) {
                                this.jjCheckNAddStates(11, 14);
                            }
                            break;
                        case 21:
                            if ((71776119061217280L & bit) != 0L) {
                                this.jjCheckNAddStates(5, 7);
                            }
                            break;
                        case 22:
                            if ((4222124650659840L & bit) != 0L) {
                                this.jjstateSet[this.jjnewStateCnt++] = 23;
                            }
                            break;
                        case 23:
                            if ((71776119061217280L & bit) != 0L) {
                                this.jjCheckNAdd(21);
                            }
                            break;
                        case 24:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 48) {
                                    kind = 48;
                                }

                                this.jjCheckNAddStates(0, 4);
                            }
                            break;
                        case 25:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 48) {
                                    kind = 48;
                                }

                                this.jjCheckNAdd(25);
                            }
                            break;
                        case 26:
                            if ((287948901175001088L & bit) != 0L) {
                                this.jjCheckNAddTwoStates(26, 27);
                            }
                            break;
                        case 27:
                            // A '.' after the run of state 26 completes kind 49 and carries on
                            // into states 28 and 29.
                            if (this.curChar == '.') {
                                if (kind > 49) {
                                    kind = 49;
                                }

                                this.jjCheckNAddTwoStates(28, 29);
                            }
                            break;
                        case 28:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 49) {
                                    kind = 49;
                                }

                                this.jjCheckNAddTwoStates(28, 29);
                            }
                            break;
                        case 30:
                            if ((43980465111040L & bit) != 0L) {
                                this.jjCheckNAdd(31);
                            }
                            break;
                        case 31:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 49) {
                                    kind = 49;
                                }

                                this.jjCheckNAdd(31);
                            }
                            break;
                        case 32:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 49) {
                                    kind = 49;
                                }

                                this.jjCheckNAddTwoStates(32, 33);
                            }
                            break;
                        case 34:
                            if ((43980465111040L & bit) != 0L) {
                                this.jjCheckNAdd(35);
                            }
                            break;
                        case 35:
                            if ((287948901175001088L & bit) != 0L) {
                                if (kind > 49) {
                                    kind = 49;
                                }

                                this.jjCheckNAdd(35);
                            }
                    }
                } while (stateIndex != startsAt);
            } else if (this.curChar < 128) {
                // Characters 64 to 127 reuse bit positions 0 to 63 through curChar & 63, so the
                // masks in this branch form a separate table from those above.
                bit = 1L << (this.curChar & 63);

                do {
                    --stateIndex;
                    switch (this.jjstateSet[stateIndex]) {
                        // States 0 and 1 share this branch: such a character both starts and
                        // continues a kind 46 run.
                        case 0:
                        case 1:
                            if ((576460745995190270L & bit) != 0L) {
                                if (kind > 46) {
                                    kind = 46;
                                }

                                this.jjCheckNAdd(1);
                            }
                            break;
                        case 3:
                        case 5:
                            this.jjCheckNAddStates(8, 10);
                            break;
                        case 4:
                            // A backslash inside single-quoted text leads to state 5, which in the
                            // first two branches accepts the next character with no mask test, so
                            // an escaped quote doesn't close the text.
                            if (this.curChar == '\\') {
                                this.jjstateSet[this.jjnewStateCnt++] = 5;
                            }
                            break;
                        case 8:
                            if ((72057594054705152L & bit) != 0L) {
                                this.jjCheckNAdd(9);
                            }
                            break;
                        case 9:
                            if ((541165879422L & bit) != 0L) {
                                if (kind > 48) {
                                    kind = 48;
                                }

                                this.jjCheckNAdd(9);
                            }
                            break;
                        case 12:
                            if ((137438953504L & bit) != 0L) {
                                this.jjAddStates(15, 16);
                            }
                            break;
                        case 16:
                            if ((-268435457L & bit) != 0L) {
                                this.jjCheckNAddStates(5, 7);
                            }
                            break;
                        case 17:
                            // A backslash in double-quoted text opens states 18, 20 and 22 for the
                            // escape that follows.
                            if (this.curChar == '\\') {
                                this.jjAddStates(17, 19);
                            }
                            break;
                        case 18:
                            if ((5700160605929540L & bit) != 0L) {
                                this.jjCheckNAddStates(5, 7);
                            }
                            break;
                        case 29:
                            if ((137438953504L & bit) != 0L) {
                                this.jjAddStates(20, 21);
                            }
                            break;
                        case 33:
                            if ((137438953504L & bit) != 0L) {
                                this.jjAddStates(22, 23);
                            }
                    }
                } while (stateIndex != startsAt);
            } else {
                // Only the low byte of a wider character is consulted: for char 489, 489 & 255 is
                // 233, so 233 >> 6 picks jjbitVec2 word 3, and 489 & 63 picks the bit.
                hiByte = (this.curChar & 255) >> 6;
                bit = 1L << (this.curChar & 63);

                do {
                    --stateIndex;
                    switch (this.jjstateSet[stateIndex]) {
                        case 3:
                        case 5:
                            if ((jjbitVec2[hiByte] & bit) != 0L) {
                                this.jjCheckNAddStates(8, 10);
                            }
                            break;
                        case 16:
                            if ((jjbitVec2[hiByte] & bit) != 0L) {
                                // Unlike the other branches, this uses jjAddStates, so states 16,
                                // 17 and 19 may be queued again even if already queued this round.
                                this.jjAddStates(5, 7);
                            }
                    }
                } while (stateIndex != startsAt);
            }

            // The match is recorded only after every state has seen this character, so the kind is
            // the smallest among them and the position is this character's.
            if (kind != Integer.MAX_VALUE) {
                this.jjmatchedKind = kind;
                this.jjmatchedPos = curPos;
                kind = Integer.MAX_VALUE;
            }

            ++curPos;
            // swap the two halves of the state set for the next character
            stateIndex = this.jjnewStateCnt;
            this.jjnewStateCnt = startsAt;
            // Example: in the first round startsAt goes from 0 to 36, stateIndex becomes 36 plus
            // the number of states queued, and writing restarts at 0. If nothing was queued,
            // stateIndex equals 36 and the scan stops.
            startsAt = 36 - startsAt;
            if (stateIndex == startsAt) {
                return curPos;
            }

            try {
                // End of input also ends the scan, returning the count of characters examined.
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                return curPos;
            }
        }
    }

    /**
     * Matches from the token's first character. Single-character operators finish at once with
     * jjStopAtPos. Operators that may take a second character record the one-character kind and
     * then try to extend it. Letters, in either case, start keyword attempts. The result is the
     * number of characters consumed, which nextToken compares with jjmatchedPos + 1. Any other
     * character goes straight to the NFA from state 0.
     */
    private int jjMoveStringLiteralDfa0_0() {
        switch (this.curChar) {
            case '%':
                return this.jjStopAtPos(0, 19);
            case '&':
                return this.jjStopAtPos(0, 25);
            case '(':
                return this.jjStopAtPos(0, 6);
            case ')':
                return this.jjStopAtPos(0, 7);
            case '*':
                // "*" (kind 17) is recorded first, so it stands if no second '*' follows. "**"
                // ends as kind 16 with jjmatchedPos 1 and returns 2, so nextToken backs up
                // nothing.
                this.jjmatchedKind = 17;
                return this.jjMoveStringLiteralDfa1_0(65536L);
            case '+':
                return this.jjStopAtPos(0, 20);
            case ',':
                return this.jjStopAtPos(0, 41);
            case '-':
                return this.jjStopAtPos(0, 21);
            case '/':
                return this.jjStopAtPos(0, 18);
            case '<':
                this.jjmatchedKind = 14;
                return this.jjMoveStringLiteralDfa1_0(8423424L);
            case '=':
                return this.jjStopAtPos(0, 10);
            case '>':
                this.jjmatchedKind = 12;
                return this.jjMoveStringLiteralDfa1_0(16785408L);
            case 'A':
            case 'a':
                // Letters pass a set of candidate kinds, one bit per kind, which the following
                // characters narrow down.
                return this.jjMoveStringLiteralDfa1_0(7516193024L);
            case 'C':
            case 'c':
                // A lone C already counts as kind 42 at position 0 before any longer keyword is
                // tried.
                this.jjmatchedKind = 42;
                return this.jjMoveStringLiteralDfa1_0(8589934592L);
            case 'E':
            case 'e':
                this.jjmatchedKind = 43;
                return this.jjMoveStringLiteralDfa1_0(51539607552L);
            case 'G':
            case 'g':
                // G is a complete kind 44 by itself; reading goes on in NFA state 1, where any
                // further characters it accepts overwrite the match with a longer kind 46.
                return this.jjStartNfaWithStates_0(0, 44, 1);
            case 'I':
            case 'i':
                return this.jjMoveStringLiteralDfa1_0(536870912L);
            case 'L':
            case 'l':
                return this.jjMoveStringLiteralDfa1_0(206158430208L);
            case 'O':
            case 'o':
                return this.jjMoveStringLiteralDfa1_0(512L);
            case 'P':
            case 'p':
                return this.jjMoveStringLiteralDfa1_0(35184640524288L);
            case 'S':
            case 's':
                return this.jjMoveStringLiteralDfa1_0(824633720832L);
            case 'T':
            case 't':
                return this.jjMoveStringLiteralDfa1_0(1099511627776L);
            case '^':
                return this.jjStopAtPos(0, 27);
            case '|':
                return this.jjStopAtPos(0, 26);
            case '~':
                return this.jjStopAtPos(0, 22);
            default:
                return this.jjMoveNfa_0(0, 0);
        }
    }

    /**
     * Reads the second character and keeps only the candidates that character can continue. At end
     * of input the candidates go to jjStopStringLiteralDfa_0, which may still settle on kind 46,
     * and one character is reported as consumed.
     */
    private int jjMoveStringLiteralDfa1_0(long active) {
        try {
            this.curChar = this.input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(0, active);
            return 1;
        }

        switch (this.curChar) {
            case '*':
                // Each test here asks whether the wanted kind's bit survived from the first
                // character; if it didn't, the break falls through to the NFA hand-off at the end.
                if ((65536L & active) != 0L) {
                    return this.jjStopAtPos(1, 16);
                }
                break;
            case '<':
                if ((8388608L & active) != 0L) {
                    return this.jjStopAtPos(1, 23);
                }
                break;
            case '=':
                if ((8192L & active) != 0L) {
                    return this.jjStopAtPos(1, 13);
                }

                if ((32768L & active) != 0L) {
                    return this.jjStopAtPos(1, 15);
                }
                break;
            case '>':
                if ((2048L & active) != 0L) {
                    return this.jjStopAtPos(1, 11);
                }

                if ((16777216L & active) != 0L) {
                    return this.jjStopAtPos(1, 24);
                }
                break;
            case 'A':
            case 'a':
                return this.jjMoveStringLiteralDfa2_0(active, 1099511627776L);
            case 'C':
            case 'c':
                return this.jjMoveStringLiteralDfa2_0(active, 1073741824L);
            case 'F':
            case 'f':
                if ((536870912L & active) != 0L) {
                    // Keyword matches that text may run on from go to NFA state 1 instead of
                    // stopping, unlike operators, which stop at once.
                    return this.jjStartNfaWithStates_0(1, 29, 1);
                }
                break;
            case 'I':
            case 'i':
                if ((35184372088832L & active) != 0L) {
                    return this.jjStartNfaWithStates_0(1, 45, 1);
                }

                return this.jjMoveStringLiteralDfa2_0(active, 274877906944L);
            case 'N':
            case 'n':
                return this.jjMoveStringLiteralDfa2_0(active, 256L);
            case 'O':
            case 'o':
                return this.jjMoveStringLiteralDfa2_0(active, 215016800256L);
            case 'Q':
            case 'q':
                return this.jjMoveStringLiteralDfa2_0(active, 549755813888L);
            case 'R':
            case 'r':
                if ((512L & active) != 0L) {
                    return this.jjStartNfaWithStates_0(1, 9, 1);
                }
                break;
            case 'S':
            case 's':
                return this.jjMoveStringLiteralDfa2_0(active, 2147483648L);
            case 'T':
            case 't':
                return this.jjMoveStringLiteralDfa2_0(active, 4294967296L);
            case 'X':
            case 'x':
                return this.jjMoveStringLiteralDfa2_0(active, 51539607552L);
        }

        // No candidate continued with this character: jjStartNfa_0 picks a resume state from the
        // position-0 candidates and lets the NFA carry on from the second character.
        return this.jjStartNfa_0(0, active);
    }

    /**
     * Same pattern one character deeper: oldActive is the candidate set so far and active the
     * kinds this character could continue. An empty intersection ends the keyword attempt, and the
     * NFA resumes from the earlier set.
     */
    private int jjMoveStringLiteralDfa2_0(long oldActive, long active) {
        if ((active &= oldActive) == 0L) {
            return this.jjStartNfa_0(0, oldActive);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                jjStopStringLiteralDfa_0(1, active);
                return 2;
            }

            switch (this.curChar) {
                case 'A':
                case 'a':
                    return this.jjMoveStringLiteralDfa3_0(active, 4294967296L);
                case 'D':
                case 'd':
                    if ((256L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(2, 8, 1);
                    }
                    break;
                case 'G':
                case 'g':
                    if ((68719476736L & active) != 0L) {
                        // A three-character keyword is recorded at position 2 while the scan goes
                        // on to try a longer one, so a failed longer attempt still leaves this
                        // match.
                        this.jjmatchedKind = 36;
                        this.jjmatchedPos = 2;
                    }

                    return this.jjMoveStringLiteralDfa3_0(active, 137438953472L);
                case 'I':
                case 'i':
                    return this.jjMoveStringLiteralDfa3_0(active, 2147483648L);
                case 'L':
                case 'l':
                    return this.jjMoveStringLiteralDfa3_0(active, 268435456L);
                case 'N':
                case 'n':
                    if ((274877906944L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(2, 38, 1);
                    }

                    if ((1099511627776L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(2, 40, 1);
                    }
                    break;
                case 'O':
                case 'o':
                    return this.jjMoveStringLiteralDfa3_0(active, 1073741824L);
                case 'P':
                case 'p':
                    if ((17179869184L & active) != 0L) {
                        this.jjmatchedKind = 34;
                        this.jjmatchedPos = 2;
                    }

                    return this.jjMoveStringLiteralDfa3_0(active, 34359738368L);
                case 'R':
                case 'r':
                    return this.jjMoveStringLiteralDfa3_0(active, 549755813888L);
                case 'S':
                case 's':
                    if ((8589934592L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(2, 33, 1);
                    }
            }

            // The character matched no candidate: the NFA resumes with the candidates left after
            // position 1.
            return this.jjStartNfa_0(1, active);
        }
    }

    /**
     * Fourth character of a keyword attempt; only the digit '1' case leads on to a fifth
     * character.
     */
    private int jjMoveStringLiteralDfa3_0(long oldActive, long active) {
        if ((active &= oldActive) == 0L) {
            return this.jjStartNfa_0(1, oldActive);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                jjStopStringLiteralDfa_0(2, active);
                return 3;
            }

            switch (this.curChar) {
                case '1':
                    // A '1' followed by '0' in jjMoveStringLiteralDfa4_0 extends a keyword
                    // recorded at position 2 into kind 35 or 37.
                    return this.jjMoveStringLiteralDfa4_0(active, 171798691840L);
                case 'N':
                case 'n':
                    if ((2147483648L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(3, 31, 1);
                    }

                    if ((4294967296L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(3, 32, 1);
                    }
                    break;
                case 'S':
                case 's':
                    if ((1073741824L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(3, 30, 1);
                    }
                    break;
                case 'T':
                case 't':
                    if ((549755813888L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(3, 39, 1);
                    }
                    break;
                case 'Y':
                case 'y':
                    if ((268435456L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(3, 28, 1);
                    }
            }

            return this.jjStartNfa_0(2, active);
        }
    }

    /**
     * Queues a state for the next character unless it was already queued this round; comparing the
     * jjrounds stamp makes that check constant time.
     */
    private void jjCheckNAdd(int state) {
        if (this.jjrounds[state] != this.jjround) {
            this.jjstateSet[this.jjnewStateCnt++] = state;
            this.jjrounds[state] = this.jjround;
        }

    }

    /**
     * Queues jjnextStates[start] through jjnextStates[end], both ends included, with no duplicate
     * check; the do-while with start++ != end stops after end.
     */
    private void jjAddStates(int start, int end) {
        do {
            this.jjstateSet[this.jjnewStateCnt++] = jjnextStates[start];
        } while (start++ != end);

    }

    private void jjCheckNAddTwoStates(int state1, int state2) {
        this.jjCheckNAdd(state1);
        this.jjCheckNAdd(state2);
    }

    /**
     * Last keyword step: only a '0' can complete a match here, as kind 35 or 37; otherwise the NFA
     * resumes with the candidates left after position 3.
     */
    private int jjMoveStringLiteralDfa4_0(long oldActive, long active) {
        if ((active &= oldActive) == 0L) {
            return this.jjStartNfa_0(2, oldActive);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                jjStopStringLiteralDfa_0(3, active);
                return 4;
            }

            switch (this.curChar) {
                case '0':
                    if ((34359738368L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(4, 35, 1);
                    }

                    if ((137438953472L & active) != 0L) {
                        return this.jjStartNfaWithStates_0(4, 37, 1);
                    }
            }

            return this.jjStartNfa_0(3, active);
        }
    }

    /**
     * Same inclusive index range as jjAddStates, but each state goes through jjCheckNAdd, so it is
     * queued at most once per round.
     */
    private void jjCheckNAddStates(int start, int end) {
        do {
            this.jjCheckNAdd(jjnextStates[start]);
        } while (start++ != end);

    }

    /**
     * Only stores the stream. jjround is incremented before any stamp is compared, so the first
     * round is 1 and the all-zero jjrounds never match it.
     */
    public Lexer(CharStream stream) {
        this.input_stream = stream;
    }

    /**
     * Falls back from a broken-off keyword attempt, with pos + 1 as the offset of the current
     * character. The NFA runs from the state jjStopStringLiteralDfa_0 picks; that may be -1, which
     * no case handles, so the NFA stops after one round and returns pos + 2.
     */
    private final int jjStartNfa_0(int pos, long active) {
        return this.jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active), pos + 1);
    }

    /**
     * Maps the candidate set at which a keyword attempt stopped to an NFA start state: 1 when some
     * candidate can run on in state 1, otherwise -1. For some candidates, the characters read so
     * far are also recorded as kind 46, so a keyword prefix still comes back as that kind.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active) {
        switch (pos) {
            case 0:
                if ((30786325577728L & active) != 0L) {
                    return 1;
                }

                if ((37383126909696L & active) != 0L) {
                    this.jjmatchedKind = 46;
                    return 1;
                }

                return -1;
            case 1:
                if ((35184908960256L & active) != 0L) {
                    return 1;
                }

                if ((2198217949440L & active) != 0L) {
                    this.jjmatchedKind = 46;
                    this.jjmatchedPos = 1;
                    return 1;
                }

                return -1;
            case 2:
                if ((1640677507328L & active) != 0L) {
                    return 1;
                }

                if ((557540442112L & active) != 0L) {
                    // Keeps a keyword already recorded at position 2 by jjMoveStringLiteralDfa2_0
                    // instead of replacing it with kind 46.
                    if (this.jjmatchedPos != 2) {
                        this.jjmatchedKind = 46;
                        this.jjmatchedPos = 2;
                    }
                    return 1;
                }

                return -1;
            case 3:
                if ((557540442112L & active) != 0L) {
                    return 1;
                }

                if ((171798691840L & active) != 0L) {
                    this.jjmatchedKind = 46;
                    this.jjmatchedPos = 3;
                    return 1;
                }

                return -1;
            default:
                return -1;
        }
    }

    /**
     * Ends a fixed-text match with no look-ahead; the return value is the count of characters
     * consumed.
     */
    private int jjStopAtPos(int pos, int kind) {
        this.jjmatchedKind = kind;
        this.jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Records a keyword match, then reads one more character so the NFA from the given state may
     * extend it; at end of input the keyword stands, with pos + 1 characters consumed.
     */
    private int jjStartNfaWithStates_0(int pos, int kind, int state) {
        this.jjmatchedKind = kind;
        this.jjmatchedPos = pos;

        try {
            this.curChar = this.input_stream.readChar();
        } catch (IOException e) {
            return pos + 1;
        }

        return this.jjMoveNfa_0(state, pos + 1);
    }

    /**
     * Restarts the counter at Integer.MIN_VALUE + 1 and sets every stamp to Integer.MIN_VALUE, so
     * no stamp equals a round until the counter next reaches Integer.MAX_VALUE.
     */
    private void ReInitRounds() {
        this.jjround = -2147483647;
        int i = 36;

        while (i-- > 0) {
            this.jjrounds[i] = Integer.MIN_VALUE;
        }

    }

    /**
     * Builds the token for jjmatchedKind: the fixed text from jjstrLiteralImages where there is
     * one, else the stream's current image, together with begin and end line and column.
     */
    protected Token jjFillToken() {
        String literalImage = jjstrLiteralImages[this.jjmatchedKind];
        String image = literalImage == null ? this.input_stream.getImage() : literalImage;
        int beginLine = this.input_stream.getBeginLine();
        int beginColumn = this.input_stream.getBeginColumn();
        int endLine = this.input_stream.getEndLine();
        int endColumn = this.input_stream.getEndColumn();
        Token token = Token.create(this.jjmatchedKind, image);
        token.beginLine = beginLine;
        token.endLine = endLine;
        token.beginColumn = beginColumn;
        token.endColumn = endColumn;
        return token;
    }

    /**
     * Returns the next token, skipping whitespace and any matched kind whose jjtoToken bit is
     * clear. If input runs out before a token starts, it returns a kind 0 token; input that
     * matches nothing raises LexException.
     */
    public Token nextToken() {
        int curPos;

        do {
            try {
                while (true) {
                    this.curChar = this.input_stream.beginToken();

                    try {
                        this.input_stream.backup(0);

                        // skip tabs, line breaks, form feeds and spaces
                        while (this.curChar <= ' ' && (4294981120L & 1L << this.curChar) != 0L) {
                            this.curChar = this.input_stream.beginToken();
                        }
                        break;
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
                // Input ran out before any token began, so the result is a kind 0 token.
                this.jjmatchedKind = 0;
                return this.jjFillToken();
            }

            // Reset so the check below can tell whether any step recorded a match at all.
            this.jjmatchedKind = Integer.MAX_VALUE;
            this.jjmatchedPos = 0;
            curPos = this.jjMoveStringLiteralDfa0_0();
            // Still Integer.MAX_VALUE means no step matched even one character.
            if (this.jjmatchedKind == Integer.MAX_VALUE) {
                int errorLine = this.input_stream.getEndLine();
                int errorColumn = this.input_stream.getEndColumn();
                boolean eofSeen;
                String errorAfter;
                try {
                    // Reads one more character only to tell end of input apart from a bad
                    // character; the backup returns it to the stream.
                    this.input_stream.readChar();
                    this.input_stream.backup(1);
                    eofSeen = false;
                    errorAfter = null;
                } catch (IOException e) {
                    if (curPos <= 1) {
                        errorAfter = "";
                    } else {
                        errorAfter = this.input_stream.getImage();
                    }

                    // At end of input the reported position moves one column past the last
                    // character, or to column 0 of the next line when that character was a line
                    // break.
                    if (this.curChar != '\n' && this.curChar != '\r') {
                        errorColumn++;
                        eofSeen = true;
                    } else {
                        errorLine++;
                        eofSeen = true;
                        errorColumn = 0;
                    }
                }

                if (!eofSeen) {
                    // The probe found more input, so one more character is backed up before the
                    // text read so far is taken for the message.
                    this.input_stream.backup(1);
                    if (curPos <= 1) {
                        errorAfter = "";
                    } else {
                        errorAfter = this.input_stream.getImage();
                    }
                }

                // curChar is the character at which matching stopped; curLexState is passed as the
                // lexical state.
                throw new LexException(eofSeen, this.curLexState, errorLine, errorColumn, errorAfter, this.curChar, 0);
            }

            // Pushes back characters read beyond the longest match; a match ending at jjmatchedPos
            // 0 after curPos 2 backs up 1 character, which then starts the next token.
            if (this.jjmatchedPos + 1 < curPos) {
                this.input_stream.backup(curPos - this.jjmatchedPos - 1);
            }
        } while ((jjtoToken[this.jjmatchedKind >> 6] & 1L << (this.jjmatchedKind & 63)) == 0L);

        return this.jjFillToken();
    }
}
