/*
 * Client callback that calls discoverableStarted on a remote registrar callbacks interface with
 * the wrapped discovery service's name. A failure to connect is only logged with its code under
 * the RegistrarService tag, and nothing is retried.
 */
package app.device;

import api.RegistrarCallbacks;
import rpc.RpcException;
import util.Logger2;
import util.RemoteCallbacks;

public final class DiscoverableStartedCallback implements RemoteCallbacks.ClientCallback {
    public final DiscoveryService2 service;

    public DiscoverableStartedCallback(final DiscoveryService2 service) {
        this.service = service;
    }

    @Override
    public final void invoke(final Object o) throws RpcException {
        ((RegistrarCallbacks.Iface)o).discoverableStarted(this.service.getName());
    }

    @Override
    public final void onConnectFailure(final int i) throws RpcException {
        Logger2.error("RegistrarService", "Failed to connect to discoverable complete callback: " + i, null);
    }
}
