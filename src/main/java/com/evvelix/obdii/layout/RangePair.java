/*
 * Tracks a row range (the first pair) and a column range (the second pair) whose endpoints may be
 * stored in either order, and checks their inclusive lengths against the lengths given to the
 * constructor. Code in the package sets starts and ends through the package-private setters, and
 * the getters then report the smaller endpoint as the start and the larger as the end. Endpoints
 * not yet set read as zero.
 */
package com.evvelix.obdii.layout;

public class RangePair {

    private int firstStart;
    private int secondStart;
    private int firstEnd;
    private int secondEnd;
    private int expectedFirstLength;
    private int expectedSecondLength;

    public RangePair(int expectedFirstLength, int expectedSecondLength) {
        this.expectedFirstLength = expectedFirstLength;
        this.expectedSecondLength = expectedSecondLength;
    }

    public int firstLength() {
        // Inclusive count over the normalized rows: a start of 5 and an end of 2 give rows 2 to 5,
        // so (5 - 2) + 1 = 4.
        return (getEndRow() - getStartRow()) + 1;
    }

    void setFirstStart(int firstStart) {
        this.firstStart = firstStart;
    }

    void setStarts(int firstStart, int secondStart) {
        setFirstStart(firstStart);
        setSecondStart(secondStart);
    }

    public int secondLength() {
        return (getEndColumn() - getStartColumn()) + 1;
    }

    void setSecondStart(int secondStart) {
        this.secondStart = secondStart;
    }

    void setEnds(int firstEnd, int secondEnd) {
        setFirstEnd(firstEnd);
        setSecondEnd(secondEnd);
    }

    void setFirstEnd(int firstEnd) {
        this.firstEnd = firstEnd;
    }

    public boolean hasExpectedFirstLength() {
        return firstLength() == expectedFirstLength;
    }

    void setSecondEnd(int secondEnd) {
        this.secondEnd = secondEnd;
    }

    public boolean hasExpectedSecondLength() {
        return secondLength() == expectedSecondLength;
    }

    public boolean matchesNeitherLength() {
        // True only when both lengths differ from their expected values.
        return !(hasExpectedFirstLength() || hasExpectedSecondLength());
    }

    public int getStartColumn() {
        // Endpoint order is normalized here, and equal endpoints give a one-column range.
        return (secondStart <= secondEnd) ? secondStart : secondEnd;
    }

    public int getEndColumn() {
        return (secondStart <= secondEnd) ? secondEnd : secondStart;
    }

    public int getStartRow() {
        return (firstStart <= firstEnd) ? firstStart : firstEnd;
    }

    public int getEndRow() {
        return (firstStart <= firstEnd) ? firstEnd : firstStart;
    }

}
