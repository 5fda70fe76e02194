/*
 * Supplies the numeric values of formula variables for the FormulaContext interface. lookupNumber
 * upper-cases the name and first tries a fixed set of built-in names. A to D, AB and ABCD read
 * bytes of owner.lastResponse. The remaining built-ins read the owner's counter, sensor and
 * location fields or GaugeView frame statistics. Any other name is looked up in
 * owner.commandsByName, then in owner.commandsByShortName, returning that command's value. A null
 * name, an unknown name or a response too short for the requested byte yields NaN instead of
 * throwing, and lookupText returns "Undefined" for every name.
 */
package com.evvelix.obdii;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.expr.FormulaContext;

class ValueResolver implements FormulaContext {
    private final ObdDataCollector owner;

    ValueResolver(final ObdDataCollector owner) {
        this.owner = owner;
    }

    @Override
    public double lookupNumber(
            final String varName) {
        // NaN is the default, so any path that never sets found returns "no value" rather than a
        // stale number.
        double result = Double.NaN;
        boolean found = false;

        if (varName != null) {
            // The command maps are queried with this upper-cased name, so their keys must be
            // stored in upper case to match. The built-in checks use equalsIgnoreCase and match in
            // any case.
            final String mnemonic = varName.toUpperCase();
            ObdCommand command;

            try {
                // Data bytes start at index 2 of lastResponse. For the bytes {0x41, 0x0C, 0x1A,
                // 0xF8}, A is 0x1A = 26 and B is 0xF8 = 248. The 0xff mask turns the signed byte
                // -8 into 248.
                if ("A".equalsIgnoreCase(mnemonic)) {
                    // Unsigned byte
                    result = owner.lastResponse[2] & 0xff;
                    found = true;
                } else if ("B".equalsIgnoreCase(mnemonic)) {
                    // Unsigned byte
                    result = owner.lastResponse[3] & 0xff;
                    found = true;
                } else if ("C".equalsIgnoreCase(mnemonic)) {
                    // Unsigned byte
                    result = owner.lastResponse[4] & 0xff;
                    found = true;
                } else if ("D".equalsIgnoreCase(mnemonic)) {
                    // Unsigned byte
                    result = owner.lastResponse[5] & 0xff;
                    found = true;
                } else if ("AB".equalsIgnoreCase(mnemonic)) {
                    // Two bytes starting at A
                    result = owner.readUint16(owner.lastResponse, 2);
                    found = true;
                } else if ("ABCD".equalsIgnoreCase(mnemonic)) {
                    // Four bytes starting at A
                    result = owner.readInt32(owner.lastResponse, 2);
                    found = true;
                } else if ("COUNTER".equalsIgnoreCase(mnemonic)) {
                    result = owner.counter;
                    found = true;
                } else if ("FPS".equalsIgnoreCase(mnemonic)) {
                    // Frame rate and draw count come from static GaugeView state, not from the
                    // owner, so they are shared by all gauges.
                    result = GaugeView.getFps();
                    found = true;
                } else if ("FRAME_COUNTER".equalsIgnoreCase(mnemonic)) {
                    result = GaugeView.getDrawCount();
                    found = true;
                } else if ("ACCEL_X".equalsIgnoreCase(mnemonic)) {
                    result = owner.accelX;
                    found = true;
                } else if ("ACCEL_Y".equalsIgnoreCase(mnemonic)) {
                    result = owner.accelY;
                    found = true;
                } else if ("ACCEL_Z".equalsIgnoreCase(mnemonic)) {
                    result = owner.accelZ;
                    found = true;
                } else if ("LINEAR_ACCEL_X".equalsIgnoreCase(mnemonic)) {
                    result = owner.linearAccelX;
                    found = true;
                } else if ("LINEAR_ACCEL_Y".equalsIgnoreCase(mnemonic)) {
                    result = owner.linearAccelY;
                    found = true;
                } else if ("LINEAR_ACCEL_Z".equalsIgnoreCase(mnemonic)) {
                    result = owner.linearAccelZ;
                    found = true;
                } else if ("LATITUDE".equalsIgnoreCase(mnemonic)) {
                    result = owner.latitude;
                    found = true;
                } else if ("LONGITUDE".equalsIgnoreCase(mnemonic)) {
                    result = owner.longitude;
                    found = true;
                } else if ("ALTITUDE".equalsIgnoreCase(mnemonic)) {
                    result = owner.altitude;
                    found = true;
                } else if ("BEARING".equalsIgnoreCase(mnemonic)) {
                    result = owner.bearing;
                    found = true;
                } else if ("SPEED".equalsIgnoreCase(mnemonic)) {
                    result = owner.speed;
                    found = true;
                } else if ("ACCURACY".equalsIgnoreCase(mnemonic)) {
                    result = owner.accuracy;
                    found = true;
                } else {
                    if (owner.commandsByName != null) {
                        // The full-name map is searched first, so a name present in both maps
                        // resolves to its commandsByName entry. Either map may be null and is then
                        // skipped.
                        command = (ObdCommand) owner.commandsByName.get(mnemonic);
                        if (command != null) {
                            result = command.getValue();
                            found = true;
                        }
                    }

                    if (!found && (owner.commandsByShortName != null)) {
                        command = (ObdCommand) owner.commandsByShortName.get(mnemonic);
                        if (command != null) {
                            result = command.getValue();
                            found = true;
                        }
                    }

                    // Identifier not found.
                    if (!found) {
                        // An unknown name produces NaN and a warning on every lookup, so a formula
                        // that repeats the name logs repeatedly.
                        result = Double.NaN;
                        try {
                            Logger.warn(owner.tag, String.format("Unsupported Identifier: %s", mnemonic));
                        } catch (final ArrayIndexOutOfBoundsException e) {
                        }
                    }
                }
            }
            catch (final ArrayIndexOutOfBoundsException e) {
                // Reached when the response is shorter than the byte needed, for example a
                // three-byte lastResponse asked for B at index 3.
                result = Double.NaN;
            }
        } else {
            // A null name returns NaN without logging a warning.
            result = Double.NaN;
        }
        return result;
    }

    @Override
    public String lookupText(
            final String varName) {
        // No text variables are supported: every call logs the name and returns the literal
        // "Undefined".
        Logger.warn(owner.tag, String.format("Unsupported Identifier: %s", varName));

        return "Undefined";
    }

}
