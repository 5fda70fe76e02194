/*
 * Two integer constants, one per view resource identifier, grouped in a final class.
 */
package com.evvelix.splashscreen;

/** View resource identifiers. */
public final class ViewIds {
    public static final int imageView=0x7f0c0068;
    public static final int linearLayout=0x7f0c0000;
}
