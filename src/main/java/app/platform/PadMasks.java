package app.platform;

/**
 * The pad masks ControllerHub last merged for the core: one per port 0 to 3, and the default
 * pad's, which joins port 0.
 */
public final class PadMasks {
    public final int[] ports = new int[4];
    public int fallback;

    /** The mask for a port; port 0 also carries the default pad's buttons. */
    public int forPort(int port) {
        return port == 0 ? ports[0] | fallback : ports[port];
    }
}
