/*
 * Maps each Justification ordinal to a fixed case number from 1 to 3; unlisted ordinals stay 0.
 * Each entry has its own guard, so a missing constant leaves only its own slot at 0.
 */
package com.evvelix.obdii.layout;

// Ordinal lookup table for switches over Justification.
class JustifySwitchMap {
    static final int[] $SwitchMap = new int[Justification.values().length];

    static
    {
        try {
            $SwitchMap[Justification.LeftJustify.ordinal()] = 1;
        } catch(NoSuchFieldError err) {

        }
        try {
            $SwitchMap[Justification.CenterJustify.ordinal()] = 2;
        } catch(NoSuchFieldError err) {

        }
        try {
            $SwitchMap[Justification.RightJustify.ordinal()] = 3;
        } catch(NoSuchFieldError err) {

        }
    }

}
