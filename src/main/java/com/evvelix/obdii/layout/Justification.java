/*
 * Names three alignment choices: left, center and right justification.
 */
package com.evvelix.obdii.layout;

public enum Justification {
    LeftJustify,
    CenterJustify,
    RightJustify
}
