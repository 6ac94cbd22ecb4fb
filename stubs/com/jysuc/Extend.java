// Stand-in for the channel SDK.
package com.jysuc;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() { return INSTANCE; }

    /** The channel this stand-in plays. */
    public int getChannelType() { return 1; }
}
