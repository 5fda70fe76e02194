/*
 * Parses integer text with a radix prefix or a binary size suffix: % means binary, 0x or $ means
 * hex, a leading 0 means octal, and k, m or g multiply by 1024, 1024² or 1024³. The int version
 * swallows errors and returns a default, while the long version lets NumberFormatException
 * through.
 */
package com.evvelix.obdii;

public class NumberParser {
	public static int parseIntWithSuffix(String input, int defaultValue) {
		if (input != null) {
			// Any parse failure, including empty input, "08" as octal or a product past the int range,
			// returns defaultValue.
			int value = defaultValue;
			input = input.trim();
			try {
				if (input.startsWith("%")) {  // Binary
					value = Integer.parseInt(input.substring(1), 2);
				}
				else if (input.startsWith("0x") || input.startsWith("0X")) {  // Hex
					value = Integer.parseInt(input.substring(2), 16);
				}
				else if (input.startsWith("$")) {  // Hex
					value = Integer.parseInt(input.substring(1), 16);
				}
				else if (input.startsWith("0")) { // Octal
					value = Integer.parseInt(input, 8);
				}
				else if (input.endsWith("k") || input.endsWith("K")) {
					// Suffixes are only reached without a leading 0, e.g. 2k gives 2048, while 3g
					// overflows int and returns defaultValue.
					value = Math.multiplyExact(Integer.parseInt(input.substring(0, input.length() - 1)), 1024);
				}
				else if (input.endsWith("m") || input.endsWith("M")) {
					value = Math.multiplyExact(Integer.parseInt(input.substring(0, input.length() - 1)), 1024 * 1024);
				}
				else if (input.endsWith("g") || input.endsWith("G")) {
					value = Math.multiplyExact(Integer.parseInt(input.substring(0, input.length() - 1)), 1024 * 1024 * 1024);
				}
				else {
					value = Integer.parseInt(input);
				}
			}
			catch (NumberFormatException | ArithmeticException e) {
			}
			return value;
		}
		return defaultValue;
	}
	
	
	/**
	 * Same prefix and suffix rules on long; null throws NumberFormatException and any parse error
	 * propagates, e.g. 4M gives 4194304.
	 */
	public static long parseLongWithSuffix(String input) {
		if (input != null) {
			long value = 0;
			input = input.trim();
			if (input.startsWith("%")) {  // Binary
				value = Long.parseLong(input.substring(1), 2);
			}
			else if (input.startsWith("0x") || input.startsWith("0X")) {  // Hex
				value = Long.parseLong(input.substring(2), 16);
			}
			else if (input.startsWith("$")) {  // Hex
				value = Long.parseLong(input.substring(1), 16);
			}
			else if (input.startsWith("0")) { // Octal
				value = Long.parseLong(input, 8);
			}
			else if (input.endsWith("k") || input.endsWith("K")) {
				value = Long.parseLong(input.substring(0, input.length() - 1)) * 1024L;
			}
			else if (input.endsWith("m") || input.endsWith("M")) {
				value = Long.parseLong(input.substring(0, input.length() - 1)) * (1024 * 1024L);
			}
			else if (input.endsWith("g") || input.endsWith("G")) {
				value = Long.parseLong(input.substring(0, input.length() - 1)) * (1024 * 1024 * 1024L);
			}
			else {
				value = Long.parseLong(input);
			}
			return value;
		}
		throw new NumberFormatException("null");
	}
}
