/*
 * When j runs, it calls e(9), then pings the connection under its lock, but only if H has caught
 * up with G. k turns a true i() into a SocketTimeoutException.
 */
package ug;

import java.net.SocketTimeoutException;

public final class v_2 extends ah.e_2 {

    public final w_2 m;

    public v_2(w_2 m) {
        this.m = m;
    }

    @Override
    public final void j() {
        w_2 stream = this.m;
        stream.e(9);
        o_2 connection = stream.b;
        synchronized (connection) {
            long received = connection.H;
            long sent = connection.G;
            // A previous ping is still unanswered.
            if (received < sent) {
                return;
            }
            // For example, H=3 and G=3 pass and G becomes 4. A later call while H is still 3
            // returns early.
            connection.G = sent + 1;
            // The deadline is 1,000,000,000 ns, one second, from now.
            connection.I = System.nanoTime() + 1000000000;
        }
        qg.c_2 queue = connection.B;
        String name = h1.q_2.n(new StringBuilder(), connection.w, " ping");
        queue.c(new qg.b_2(2, connection, name), 0L);
    }

    public final void k() throws SocketTimeoutException {
        if (i()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
