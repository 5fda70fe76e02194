package com.evvelix.obdii;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A set of functions for working with XML attributes.
 */
public class XmlAttributes {
    /**
     * Returns the value of the named attribute stored as an integer within the given node.
     * @param node the node.
     * @param attributeName the name of the attribute.
     * @param defaultValue the value to use if the attribute does not exist, or if the value is not a valid integer.
     * @return the value or defaultValue.
     */
    static int getIntAttribute(Node node, String attributeName, int defaultValue) {
        int result = defaultValue;
        String str = getAttribute(node, attributeName);

        if (str != null) {
            // Surrounding whitespace is removed before parsing, so " 12 " reads as 12.
            str = str.trim();

            // Only a lowercase "0x" prefix selects hex. "0X1F" goes to parseInt, fails, and yields
            // defaultValue.
            if (str.startsWith("0x")) {
                try {
                    // Parsed as a long so that values up to 0xFFFFFFFF fit. A bare "0x" or a value
                    // beyond the long range throws and keeps defaultValue.
                    long value = Long.parseLong(str.substring(2), 16);

                    // The cast keeps only the low 32 bits, so "0xFFFFFFFF" and "0x1FFFFFFFF" both
                    // give -1.
                    result = (int)(value & 0xFFFFFFFF);
                }
                catch (NumberFormatException x) {
                    // Parse failures are only printed; the caller still gets defaultValue.
                    x.printStackTrace();
                }
            }
            else {
                try {
                    result = Integer.parseInt(str);
                }
                catch (NumberFormatException x) {
                    x.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Returns the value of the named attribute.
     * @param node the Dom XML node.
     * @param attributeName the name of the attribute (case sensitive).
     * @return the value of the attribute or null if no such attribute exists.
     */
    static String getAttribute(Node node, String attributeName) {
        String result = null;

        // Nodes other than elements have no attribute map and yield null here.
        NamedNodeMap namedNodeMap = node.getAttributes();

        if (namedNodeMap != null) {
            Node namedItem = namedNodeMap.getNamedItem(attributeName);

            if (namedItem != null) {
                String textContent = namedItem.getNodeValue();

                result = textContent;
            }
        }

        return result;
    }

    /**
     * Returns the trimmed value of the named attribute from within the given node.
     * @param node the node.
     * @param attributeName the name of the attribute being retrieved.
     * @param defaultValue the value to use if the attribute does not exist.
     * @return the value or defaultValue.
     */
    static String getAttributeOrDefault(Node node, String attributeName, String defaultValue) {
        String result = defaultValue;
        String str = getAttribute(node, attributeName);

        if (str != null) {
            result = str.trim();
        }

        return result;
    }

}
