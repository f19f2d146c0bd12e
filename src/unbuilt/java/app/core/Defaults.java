/*
 * Sets NONE to 0 and, on class load, builds an s0.z_2 around ChannelProvider(1).
 */
package app.core;

import unnamed.ChannelProvider;

public abstract class Defaults {

    public static final int NONE;

    static {
        NONE = 0;
        ChannelProvider channelProvider = new ChannelProvider(1);
        new s0.z_2(channelProvider);
    }
}
