/*
 * Discovery service for one transport type and name. It keeps the DeviceManager and registrar
 * given to connect and uses them when it stops through ServiceLifecycle. A network status change
 * that reports no connection stops it.
 */
package app.device;

import java.util.HashMap;

import api.RegistrarIface;
import lifecycle.ServiceLifecycle;
import util.NetworkState;
import util.ServiceException;

public final class TransportService extends CastAudioAction {
    /**
     * Two fixed entries keyed by transport type, filled once in the static block.
     */
    public static final HashMap TRANSPORT_PREFIXES;
    public DiscoveryManager client;
    public RegistrarIface registrarConnection;
    public final String type;
    public final String name;

    static {
        (TRANSPORT_PREFIXES = new HashMap()).put("inet", "icinet");
        TransportService.TRANSPORT_PREFIXES.put("cloud", "ictcomm");
    }

    public TransportService(final String type, final String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public final void onStatusChange(final NetworkState state) {
        if (!state.connected) {
            this.stop();
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final void connect(final DeviceManager client, final RegistrarService registrarConnection) throws ServiceException {
        this.client = client;
        this.registrarConnection = registrarConnection;
    }

    /**
     * Before connect, both references are null and are passed on as null.
     */
    @Override
    public final void stop() {
        ServiceLifecycle.stop(this, this.client, this.registrarConnection);
    }
}
