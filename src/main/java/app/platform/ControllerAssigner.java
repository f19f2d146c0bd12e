package app.platform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ControllerHub's controllers by device id and the ports (0 to 3) they drive. A controller keeps
 * its port; otherwise it takes the port Dart saved for it (setControllerAssignments) and, while
 * autoAssign is on (controls enabled), the lowest free port. Controllers beyond four, or without
 * a port while autoAssign is off, are pending.
 */
public final class ControllerAssigner {
    public final LinkedHashMap<Integer, NativeControllerConnection> connectionsByDeviceId = new LinkedHashMap<>();
    /** Connection id to port, from Dart's player assignments. */
    public Map savedPorts = new LinkedHashMap();
    public boolean autoAssign;

    public NativeControllerConnection createConnection(ControllerRequest request, Integer port) {
        return new NativeControllerConnection(request.deviceId, request.id, request.name, request.controllerNumber, request.deviceClass, port);
    }

    /** Adds or refreshes a device's connection; it keeps the port it had. */
    public NativeControllerConnection classify(ControllerRequest request) {
        NativeControllerConnection previous = this.connectionsByDeviceId.get(request.deviceId);
        NativeControllerConnection connection = createConnection(request, previous != null ? previous.port : null);
        this.connectionsByDeviceId.put(request.deviceId, connection);
        reconcile();
        return connection;
    }

    /** Assigns the given controllers afresh, in order; returns them sorted by port. */
    public List<NativeControllerConnection> reassignAll(List<ControllerRequest> requests) {
        this.connectionsByDeviceId.clear();
        for (ControllerRequest request : requests) {
            this.connectionsByDeviceId.put(request.deviceId, createConnection(request, null));
        }
        reconcile();
        return sortedConnections();
    }

    /**
     * A port held twice stays with its first holder. Controllers without a port then take their
     * saved port if it is free and, with autoAssign, the lowest free one.
     */
    public void reconcile() {
        Set<Integer> used = new HashSet<>();
        for (NativeControllerConnection connection : this.connectionsByDeviceId.values()) {
            if (connection.port != null && !used.add(connection.port)) {
                connection.port = null;
            }
        }
        for (NativeControllerConnection connection : this.connectionsByDeviceId.values()) {
            Integer saved = (Integer) this.savedPorts.get(connection.connectionKey());
            if (connection.port == null && saved != null && used.add(saved)) {
                connection.port = saved;
            }
        }
        for (NativeControllerConnection connection : this.connectionsByDeviceId.values()) {
            for (int port = 0; this.autoAssign && connection.port == null && port < 4; port++) {
                if (used.add(port)) {
                    connection.port = port;
                }
            }
        }
    }

    /** By port, pending ones last, then by device id. */
    public List<NativeControllerConnection> sortedConnections() {
        List<NativeControllerConnection> list = new ArrayList<>(this.connectionsByDeviceId.values());
        list.sort(Comparator.comparing((NativeControllerConnection c) -> c.port, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparingInt(c -> c.deviceId));
        return list;
    }

    public int assignedCount() {
        int count = 0;
        for (NativeControllerConnection connection : this.connectionsByDeviceId.values()) {
            count += connection.hasPort() ? 1 : 0;
        }
        return count;
    }

    public int pendingCount() {
        return this.connectionsByDeviceId.size() - assignedCount();
    }
}
