/*
 * Client callback that forwards a serviceAdded notification to a remote registrar callbacks
 * interface cast from the invoked object. It passes the device, its service description and a
 * uuid. A connection failure is only logged with its code, and nothing is retried.
 */
package app.device;

import device.Device2;
import api.RegistrarCallbacks;
import device.ServiceDescription;
import rpc.RpcException;
import util.Logger2;
import util.RemoteCallbacks;

public final class ServiceAddedCallback implements RemoteCallbacks.ClientCallback {
    public final Device2 device;
    public final ServiceDescription description;
    public final String uuid;

    /**
     * All three values are stored as given and sent unchanged on every invoke.
     */
    public ServiceAddedCallback(final Device2 device, final ServiceDescription description, final String uuid) {
        this.device = device;
        this.description = description;
        this.uuid = uuid;
    }

    @Override
    public final void invoke(final Object o) throws RpcException {
        ((RegistrarCallbacks.Iface)o).serviceAdded(this.device, this.description, this.uuid);
    }

    @Override
    public final void onConnectFailure(final int i) throws RpcException {
        Logger2.error("RegistrarService", "Failed to connect to service added callback: " + i, null);
    }
}
