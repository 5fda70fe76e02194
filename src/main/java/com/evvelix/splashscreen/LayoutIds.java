package com.evvelix.splashscreen;

/** Layout resource identifiers. */
public final class LayoutIds {
    public static final int splash_screen=0x7f040013;
}
